/*
 * Receives the OkHttp result for one audio download, writes the response body to the target path,
 * and then tells the listener on the activity's UI thread. Success yields onDownloaded with the
 * path; a network failure, an error status or any exception while writing yields onFailed. Both
 * streams are closed in finally whatever the outcome.
 */
package com.qualavan.frame.vseven.util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadCallback implements Callback {
    final DownloadListener listener;
    final String path;
    final Activity activity;

    DownloadCallback(DownloadListener listener, String path, Activity activity) {
        this.listener = listener;
        this.path = path;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls this on its own thread when no response arrives, so the listener call is
        // moved to the UI thread.
        activity.runOnUiThread(listener::onFailed);
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream input = null;
        FileOutputStream output = null;
        // The body is copied 2048 bytes at a time: a 5000-byte clip takes reads of 2048, 2048 and
        // 904, then -1.
        byte[] bytes = new byte[2048];
        File outputFile = new File(path);
        try {
            ResponseBody body = response.body();
            input = body != null ? body.byteStream() : null;
            // An error status (404, 500) carries no clip: it is reported as a failure, not saved.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            output = new FileOutputStream(outputFile);
            while (true) {
                Integer read = input != null ? input.read(bytes) : null;
                int readCount = read != null ? read : 0;
                // -1 marks the end of the body; the file is flushed before the listener is told it
                // is complete.
                if (read != null && read == -1) {
                    output.flush();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onDownloaded(path);
                        }
                    });
                    break;
                }
                output.write(bytes, 0, readCount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A part-written file would later be taken for a downloaded one.
            outputFile.delete();
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    DownloadCallback.this.listener.onFailed();
                }
            });
        } finally {
            // Runs on success, on failure and after the HTTP-status throw alike, so the body
            // stream is released in each case.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
    }
}
