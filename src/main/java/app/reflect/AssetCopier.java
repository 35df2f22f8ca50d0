/*
 * Copies one asset into the app's private files directory under the same name, overwriting any
 * file there. IOExceptions are printed and swallowed, so callers learn of a failure only by
 * checking the file.
 */
package app.reflect;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    public static void copyAssetToFile(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assetManager.open(filename);
            // getFileStreamPath rejects a name that contains a path separator with
            // IllegalArgumentException. The IOException catch does not handle that exception.
            File outFile = context.getFileStreamPath(filename);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

}
