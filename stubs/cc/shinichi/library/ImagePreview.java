// Stand-in for the image preview (BigImageViewer's ImagePreview, not served by a registry; the app also names it g.a.a.a):
// shows one image full screen in ImagePreviewActivity.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

public final class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private boolean enableClickClose;
    private boolean showCloseButton;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String path) {
        this.image = path;
        return this;
    }

    /** A tap on the image closes the preview. */
    public ImagePreview setEnableClickClose(boolean enable) {
        this.enableClickClose = enable;
        return this;
    }

    /** A "关闭" button over the image. */
    public ImagePreview setShowCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    public void start() {
        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.IMAGE, image)
                .putExtra(ImagePreviewActivity.CLICK_CLOSE, enableClickClose)
                .putExtra(ImagePreviewActivity.CLOSE_BUTTON, showCloseButton));
        context = null;
    }
}
