/*
 * Gets an audio track as "<title>.mp3" in the app's download folder, reusing a file already there
 * and otherwise fetching it with OkHttp. A match in the folder is reported through onCached on the
 * calling thread; the other outcomes reach the listener on the activity's UI thread, via
 * DownloadedRunnable or DownloadCallback.
 */
package com.qualavan.frame.vseven.util;

import android.app.Activity;
import android.util.Log;

import com.qualavan.frame.vseven.App;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class AudioDownloader {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void download(Activity activity, String sourceUrl, String title, DownloadListener listener) {
            // Title "rain" becomes "rain.mp3", the name compared against the folder listing and
            // used in the target path.
            String fileName = String.format("%s.mp3", title);
            String targetPath = App.getContext().getDownloadPath() + "/" + fileName;
            String folder = App.getContext().getDownloadPath();
            String[] files = new File(folder).list(Mp3Filter.INSTANCE);
            for (String name : files) {
                Log.d("TAG", "initList: " + name);
                if (name.equals(fileName)) {
                    listener.onCached();
                    return;
                }
            }
            if (new File(targetPath).exists()) {
                activity.runOnUiThread(new DownloadedRunnable(listener, targetPath));
                return;
            }
            Request request = new Request.Builder().url(sourceUrl).build();
            // enqueue returns at once; DownloadCallback handles the response on an OkHttp
            // background thread.
            new OkHttpClient().newCall(request).enqueue(new DownloadCallback(listener, targetPath, activity));
        }
    }

    public AudioDownloader() {
    }
}
