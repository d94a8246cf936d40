/*
 * Plays the video whose path arrives as the "path" extra in a VideoView with a MediaController,
 * and can move it into a picture-in-picture window on Android 8.0 and later. initViews wires the
 * back and start buttons, starts playback or closes the screen on an empty path, then sets up the
 * two banner containers. System bars are hidden in landscape and shown otherwise, and this is
 * rechecked on every configuration change and each time the window regains focus. Entering
 * picture-in-picture hides the start button and cl, and onResume shows them again.
 */
package com.qualavan.frame.vseven.activity;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class PipActivity extends BaseActivity {
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.start)
    Button start;

    private String videoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pip;
    }

    @Override
    protected void initViews() {
        back.setOnClickListener(this::onBackClicked);
        videoPath = getIntent().getStringExtra("path");
        start.setOnClickListener(this::onEnterPipClicked);
        // TextUtils.isEmpty covers both a missing extra and "", so either case shows the error
        // toast and finishes the screen instead of giving VideoView no path.
        if (!TextUtils.isEmpty(videoPath)) {
            startVideoPlayback();
        } else {
            showToast("视频错误");
            finish();
        }
        initBannerView(bannerView, bannerView2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSystemBars(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateSystemBars(getResources().getConfiguration());
        }
    }

    // Hides the system bars in landscape and shows them again otherwise.
    private void updateSystemBars(Configuration configuration) {
        WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        // The controller can be null, and then the bars are left as they are.
        if (insetsController == null) {
            return;
        }
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            insetsController.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    private void startVideoPlayback() {
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Linking in both directions lets the controller's play, pause and seek buttons act on
        // this view.
        mediaController.setMediaPlayer(videoView);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onEnterPipClicked(View view) {
        // Picture-in-picture parameters need API 26, so below it the button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPip();
            start.setVisibility(View.GONE);
            cl.setVisibility(View.GONE);
        }
    }

    private void enterPip() {
        PictureInPictureParams.Builder builder =
                new PictureInPictureParams.Builder();
        // The ratio is the view's current pixel size, e.g. a view 1080 by 608 pixels gives
        // 1080:608.
        Rational aspectRatio = new Rational(videoView.getWidth(), videoView.getHeight());
        builder.setAspectRatio(aspectRatio).build();
        enterPictureInPictureMode(builder.build());
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the views hidden on entering picture-in-picture; this also runs on first
        // display, so both start out visible.
        start.setVisibility(View.VISIBLE);
        cl.setVisibility(View.VISIBLE);
    }
}
