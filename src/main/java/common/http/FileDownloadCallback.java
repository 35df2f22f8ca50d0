/*
 * An OkHttp callback that streams a response body into directory/fileName and reports to
 * subclasses on the main thread. onResponse creates the directory if needed, copies the body in
 * 2048-byte chunks, posts progress while the total length is known, then posts completion with the
 * written file. Any exception during the copy, or onFailure for a failed call, posts
 * onDownloadFailed instead, and both streams are closed in finally whatever the outcome.
 */
package common.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileDownloadCallback implements okhttp3.Callback {
    public String directory;
    public String fileName;
    public Handler handler;

    public FileDownloadCallback(String directory, String name) {
        this.directory = directory;
        this.fileName = name;
        // Bound to the main looper, so every callback below runs on the main thread whichever
        // thread calls onResponse or onFailure.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(this::onDownloadFailed);
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        InputStream is = null;
        byte[] buff = new byte[2048];
        int len = 0;
        long sum = 0;
        FileOutputStream fos = null;
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            is = response.body().byteStream();
            long length;
            File target = new File(directory, fileName);
            // An existing file is deleted first; FileOutputStream then creates or truncates the
            // target, so the file holds only this body.
            if (target.exists()) {
                target.delete();
            } else {
                target.createNewFile();
            }
            fos = new FileOutputStream(target);
            while ((len = is.read(buff)) != -1) {
                length = response.body().contentLength();
                int progress;
                fos.write(buff, 0, len);
                sum += len;
                // Percentage of bytes written so far over the Content-Length: 51200 of 204800
                // bytes gives 25.
                progress = (int) (sum * 1.0 / length * 100);
                // An unknown length is reported as -1, so progress is posted only for a positive
                // length, one update per chunk read.
                if (length > 0) handler.post(() -> onProgress(progress));
            }
            fos.flush();
            // Posted only after flush, so subclasses receive the fully written file together with
            // the call and response.
            handler.post(() -> onDownloadComplete(target, call, response));
        } catch (Exception e) {
            e.printStackTrace();
            // Covers every failure in the copy, including creating the file or reading the body;
            // no completion callback follows.
            handler.post(this::onDownloadFailed);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onProgress(int progress);

    public abstract void onDownloadComplete(File f, Call call, Response response);

    public abstract void onDownloadFailed();
}
