/*
 * Helpers for sharing: they render a URL as a QR bitmap, capture a view into a bitmap, save
 * bitmaps as PNG files, turn files into URIs, and send an image to an external app or into the
 * device image collection. saveBitmapToCache writes to the app cache directory and returns a URI
 * from getFileUri, which shareToWeChat attaches to a send intent. saveBitmapToGallery writes a
 * temporary file, copies it into a new MediaStore entry and deletes the file. All paths resolve
 * against the application context from AppContext.
 */
package app.home.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import app.common2.AppContext;
import app.common2.AppUtils;
import app.ad.net.UrlUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

public final class ShareUtilsKt {

    @NotNull
    public static final Uri saveBitmapToCache(@NotNull Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 is ignored and the output is the same for any
        // value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
        // The name is the current time in milliseconds, so two saves in the same millisecond
        // target the same file.
        File file = new File(AppContext.Companion.getContext().getCacheDir(), System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        return getFileUri(file);
    }

    @Nullable
    public static final Bitmap createQrCode(@NotNull String url, int width, int height) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        try {
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 removes the quiet-zone border, so the code fills the whole requested width
            // and height.
            hashtable.put(EncodeHintType.MARGIN, "0");
            BitMatrix encode = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hashtable);
            // Pixels are stored row by row: with width 99, the module at x = 5, y = 2 goes to
            // index 2 * 99 + 5 = 203.
            int[] pixels = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        // Set modules become opaque black, since the mask constant has all alpha
                        // bits set and zero RGB; the rest become -1, which is opaque white in
                        // ARGB.
                        pixels[(y * width) + x] = ViewCompat.MEASURED_STATE_MASK;
                    }
                    else {
                        pixels[(y * width) + x] = -1;
                    }
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return createBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @NotNull
    public static final Uri getFileUri(@NotNull File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        Uri uri;
        // From API 24 a content URI is built through FileProvider with the package name plus
        // ".versionProvider" as authority; getUriForFile throws IllegalArgumentException if no
        // provider with that authority covers the file.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(AppContext.Companion.getContext(), AppContext.Companion.getContext().getPackageName() + ".versionProvider", file);
            Intrinsics.checkExpressionValueIsNotNull(uri, "FileProvider.getUriForFi…           file\n        )");
        }
        else {
            // Older versions get a plain file URI for the same path.
            uri = Uri.fromFile(file);
            Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(file)");
        }
        return uri;
    }

    public static final void saveBitmapToGallery(@NotNull Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        // Each call uses a time-stamped name, which serves as both the temporary file's name and
        // the gallery display name.
        String name = "fish_share" + System.currentTimeMillis() + ".png";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
        File file = new File(AppContext.Companion.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", "This is an qr image");
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.ImageColumns.TITLE, "Image.jpg");
        // RELATIVE_PATH and DATE_TAKEN are set only on API 29 and up, and RELATIVE_PATH places the
        // entry under the Pictures folder.
        if (Build.VERSION.SDK_INT >= 29) {
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/");
            contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
        }
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = AppContext.Companion.getContext().getContentResolver();
        Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
        // insert can return null. Then no output stream is opened, nothing is copied, and the file
        // is still closed and deleted.
        Uri insert = contentResolver.insert(contentUri, contentValues);
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                if (insert != null) {
                    outputStream = contentResolver.openOutputStream(insert);
                }
                if (outputStream != null) {
                    // Copies in 4096-byte chunks until read returns -1; each write sends only the
                    // bytes just read, so the final partial chunk is not padded.
                    byte[] buffer = new byte[4096];
                    Ref.IntRef bytesRead = new Ref.IntRef();
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        bytesRead.element = read;
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            } finally {
                if (outputStream != null) {
                    outputStream.flush();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                // Streams are closed in finally even when the copy throws, and the temporary file
                // is deleted afterwards.
                file.delete();
            }
        } catch (Throwable throwable) {
            // Anything thrown in the finally block, such as an IOException from close, leaves the
            // method through sneakyThrow, unwrapped and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    public static final void shareToWeChat(@NotNull Activity activity, @NotNull Bitmap bitmap, boolean z) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$shareWeChat");
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        Log.i("bitmap", "" + bitmap.getHeight() + bitmap.getWidth());
        Intent intent = new Intent();
        // A true flag targets the ShareImgUI component and false targets ShareToTimeLineUI, both
        // in the same external package.
        intent.setComponent(!z ? new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI") : new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        // The bitmap is saved to the cache before the resolvability check, so the file is written
        // even when no app can receive it.
        intent.putExtra("android.intent.extra.STREAM", saveBitmapToCache(bitmap));
        if (UrlUtils.isIntentResolvable(activity, intent)) {
            activity.startActivity(intent);
        }
        else {
            // When the component cannot be resolved, only a fixed toast is shown.
            AppUtils.showToast("请安装微信", null);
        }
    }

    @Nullable
    public static final Bitmap captureView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "$this$viewShot");
        // The bitmap matches the view's current size; a view not yet laid out has width or height
        // 0, for which Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails. At the call site T is inferred as
        // RuntimeException, and since the method always throws, no value is ever returned; the
        // caller's throw only satisfies flow analysis.
        throw (T) thrown;
    }
}
