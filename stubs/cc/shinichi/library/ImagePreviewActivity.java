// Stand-in for the image preview's screen (BigImageViewer, not served by a registry): the image on black, fitted.
package cc.shinichi.library;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ImagePreviewActivity extends Activity {

    static final String IMAGE = "preview.image";
    static final String CLICK_CLOSE = "preview.clickClose";
    static final String CLOSE_BUTTON = "preview.closeButton";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decodes the whole file into one bitmap and shows it fitted with no zoom, unlike
        // BigImageViewer, whose preview can be zoomed.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(IMAGE)));
        if (getIntent().getBooleanExtra(CLICK_CLOSE, false)) image.setOnClickListener(v -> finish());
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> finish());
        close.setVisibility(getIntent().getBooleanExtra(CLOSE_BUTTON, false) ? View.VISIBLE : View.GONE);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setContentView(root);
    }
}
