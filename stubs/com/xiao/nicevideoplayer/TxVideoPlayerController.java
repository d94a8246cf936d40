// Stand-in for NiceVideoPlayer's TxVideoPlayerController (not served by a registry): title, duration and size,
// a play/pause button and a full-screen button over the player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Only text labels here: the library's controller also draws a seek bar and a cover image, which
 * this one lacks.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {

    private final TextView title;
    private final TextView info;
    private final TextView playPause;
    private final TextView fullScreen;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = text(context);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x80000000);
        playPause = text(context);
        playPause.setOnClickListener(v -> {
            if (player().isPlaying()) player().pause();
            else player().start();
        });
        info = text(context);
        fullScreen = text(context);
        fullScreen.setOnClickListener(v -> {
            if (!player().exitFullScreen()) player().enterFullScreen();
        });
        bar.addView(playPause);
        bar.addView(info, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(fullScreen);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private NiceVideoPlayer player() {
        return (NiceVideoPlayer) mNiceVideoPlayer;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        playPause.setText(player().isPlaying() ? "暂停" : "播放");
        fullScreen.setText(player().isFullScreen() ? "退出全屏" : "全屏");
        long seconds = player().getDuration() / 1000;
        info.setText(playState == NiceVideoPlayer.STATE_ERROR ? "播放失败"
                : String.format(Locale.ROOT, "%02d:%02d  %.2fMB", seconds / 60, seconds % 60, player().getFileSize() / 1048576.0));
    }
}
