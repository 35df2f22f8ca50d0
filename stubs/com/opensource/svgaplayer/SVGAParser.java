/*
 * Stand-in for the SVGA player's parser (com.opensource.svgaplayer.SVGAParser, from
 * com.github.yyued:SVGAPlayer-Android, served only from JitPack). The real parser decodes an .svga
 * animation; here the bundled .svga assets are one-line text placeholders, so decodeFromAssets only
 * reads the asset and hands back an SVGAVideoEntity holding its text. Like the real parser it
 * answers on the main thread; onError is called only when the asset cannot be read.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity = null;
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            entity = new SVGAVideoEntity(name, out.toString("UTF-8").trim());
        } catch (Exception e) {
            // Missing or unreadable asset: reported through onError below.
        }
        final SVGAVideoEntity result = entity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                callback.onComplete(result);
            } else {
                callback.onError();
            }
        });
    }
}
