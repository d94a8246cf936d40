/*
 * Reports an existing target file as downloaded, passing its path, once posted to the activity's
 * UI thread.
 */
package com.qualavan.frame.vseven.util;

final class DownloadedRunnable implements Runnable {
    final DownloadListener listener;
    final String path;

    DownloadedRunnable(DownloadListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public final void run() {
        listener.onDownloaded(this.path);
    }
}
