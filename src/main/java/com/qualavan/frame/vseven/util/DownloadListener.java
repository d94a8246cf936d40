/*
 * Callbacks for a download: file already present, downloaded to path, or failed.
 */
package com.qualavan.frame.vseven.util;

public interface DownloadListener {
    void onCached();

    void onDownloaded(String path);

    void onFailed();
}
