/*
 * Stand-in for the SVGA player's decoded animation (com.opensource.svgaplayer.SVGAVideoEntity). It
 * holds only the asset name and the placeholder text read from it (the bundled .svga files are not
 * real animations); SVGAImageView draws a plain shape for it.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String name;
    private final String text;

    public SVGAVideoEntity(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
