/*
 * Stand-in for the SVGA player's view (com.opensource.svgaplayer.SVGAImageView), an ImageView used
 * in layouts. The real view plays the decoded animation; this one shows a plain placeholder for the
 * video item: a solid gold circle (a violet one for ticket effects), faded in by startAnimation.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(videoItem.getName().contains("ticket") ? 0xFF8E6CEF : 0xFFFFC107);
        setImageDrawable(shape);
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        animating = true;
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).withEndAction(() -> animating = false).start();
    }

    public void stopAnimation() {
        animate().cancel();
        setAlpha(1f);
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
