// Stand-in for the EpEditor library's OnEditorListener (not served by any registry).
package VideoHandle;

/** Called on the editor's worker thread, not on the main thread. */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** progress: the part of the duration written so far, 0 to 1. */
    void onProgress(float progress);
}
