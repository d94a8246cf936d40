/*
 * Shows a video beside a horizontal strip of extracted frames, lets the user pick a moment by
 * scrolling the strip, and saves the frame for that second as an image. Frames arrive from
 * FrameExtractor and are appended to the strip and to bitmaps in the same order, so child index
 * and list index match. Scrolling pauses playback and, once the strip comes to rest, seeks the
 * player and records seekSecond. While the video plays, ProgressHandler scrolls the strip back to
 * the playback position. doExport later reads seekSecond to choose which bitmap to save.
 */
package com.qualavan.frame.vseven.activity.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.util.FrameExtractor;
import com.qualavan.frame.vseven.util.ImageUtils;
import com.qualavan.frame.vseven.util.MediaFileUtils;
import com.qualavan.frame.vseven.view.MyHorizontalScrollView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NoneVideoPlayerController;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToImageActivity extends BaseVideoActivity {
    /**
     * Every extracted frame in arrival order, one per strip item; doExport picks from it by
     * seekSecond.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Whole second of the last resting scroll position; it stays 0 until the strip has come to
     * rest once.
     */
    private int seekSecond;
    /**
     * Volume the voice button restores; it is refreshed each time mute is pressed while sound is
     * on.
     */
    private int savedVolume;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_image;
    }

    /**
     * Set by the scroll listener: false while the strip is moving under the user, true again once
     * it rests, so ticks don't fight a drag.
     */
    private boolean scrollSyncEnabled = true;
    /**
     * Bound to the main looper, so every tick touches views on the UI thread.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(Looper.getMainLooper());

    // Keeps the frame strip scrolled to the playback position while the video plays
    private final class ProgressHandler extends Handler {
        ProgressHandler(Looper looper) {
            super(looper);
        }

        /**
         * Posts with no delay, so while playing the handler runs again on every pass of the main
         * looper.
         */
        public final void sendTick() {
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            // Example: at 2500 ms with dp2px(50) = 150 px, the offset is 2.5 × 150 = 375 px.
            if (scrollSyncEnabled) {
                NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) ToImageActivity.this.findViewCached(R.id.video_filter_player);
                // one second of video takes 50dp of the strip
                double offset = player.getCurrentPosition() / 1000.0 * QMUIDisplayHelper.dp2px(activity, 50);
                ((MyHorizontalScrollView) ToImageActivity.this.findViewCached(R.id.scroll_frames)).smoothScrollTo((int) offset, 0);
            }
            // The player is looked up again here because the earlier lookup exists only inside the
            // if block.
            NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) ToImageActivity.this.findViewCached(R.id.video_filter_player);
            // The loop ends only when the player is not playing and isBufferingPlaying() is false.
            if (!player.isPlaying()) {
                if (!player.isBufferingPlaying()) {
                    return;
                }
            }
            // The controller also clears pending ticks on pause, completion or error, so this loop
            // never stacks with a second one.
            sendTick();
        }
    }

    @Override
    protected void initViews() {
        // The first two steps only set up chrome; the banner is shown only when checkVideoPath()
        // returns true.
        initTopBar((QMUITopBarLayout) findViewCached(R.id.topbar), "视频转图片");
        if (checkVideoPath()) {
            initBannerView((FrameLayout) findViewCached(R.id.fl_banner_first), (FrameLayout) findViewCached(R.id.fl_banner_second));
        }
        NiceVideoFilterPlayer niceVideoFilterPlayer = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
        niceVideoFilterPlayer.setController(createPlayerController());
        // The controller must be set before setUpStart so that the first state callbacks reach
        // createPlayerController's handlers.
        niceVideoFilterPlayer.setUpStart(videoPath);
        ((QMUIAlphaImageButton) findViewCached(R.id.qib_play)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
                // Works as a toggle: restart() runs only when the player is neither playing nor
                // buffering; otherwise it pauses.
                if (!player.isPlaying()) {
                    if (!player.isBufferingPlaying()) {
                        ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).restart();
                        return;
                    }
                }
                ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).pause();
            }
        });
        setupVolumeButtons();
        setupScrollAndPreview();
    }

    private final void setupVolumeButtons() {
        final int activeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        NiceVideoFilterPlayer player;
        QMUIAlphaTextView targetView;
        int iconRes;
        player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
        savedVolume = player.getVolume();
        // A silent start has nothing to restore, so half the maximum is used instead, e.g. max 15
        // gives 7 by integer division; the mute button is then highlighted.
        if (savedVolume == 0) {
            savedVolume = player.getMaxVolume() / 2;
            targetView = (QMUIAlphaTextView) findViewCached(R.id.qtv_mute);
            iconRes = R.mipmap.ic_beautify_mute;
        } else {
            targetView = (QMUIAlphaTextView) findViewCached(R.id.qtv_voice);
            iconRes = R.mipmap.ic_beautify_voice;
        }
        // Only the button matching the current state is recoloured here; the other one keeps its
        // look from the layout.
        updateVolumeIcon(targetView, iconRes, activeColor);
        ((QMUIAlphaTextView) findViewCached(R.id.qtv_mute)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
                int current = player.getVolume();
                // Pressing mute while already silent does nothing, so savedVolume is not
                // overwritten with 0.
                if (current != 0) {
                    savedVolume = current;
                    player.setVolume(0);
                    QMUIAlphaTextView muteView = (QMUIAlphaTextView) findViewCached(R.id.qtv_mute);
                    updateVolumeIcon(muteView, R.mipmap.ic_beautify_mute, activeColor);
                    QMUIAlphaTextView voiceView = (QMUIAlphaTextView) findViewCached(R.id.qtv_voice);
                    // White is used for the inactive button.
                    updateVolumeIcon(voiceView, R.mipmap.ic_beautify_voice, Color.WHITE);
                }
            }
        });
        ((QMUIAlphaTextView) findViewCached(R.id.qtv_voice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
                // No-op when the volume already equals savedVolume, so repeated presses don't
                // redraw the icons.
                if (player.getVolume() != savedVolume) {
                    player.setVolume(savedVolume);
                    QMUIAlphaTextView muteView = (QMUIAlphaTextView) findViewCached(R.id.qtv_mute);
                    updateVolumeIcon(muteView, R.mipmap.ic_beautify_mute, Color.WHITE);
                    QMUIAlphaTextView voiceView = (QMUIAlphaTextView) findViewCached(R.id.qtv_voice);
                    updateVolumeIcon(voiceView, R.mipmap.ic_beautify_voice, activeColor);
                }
            }
        });
    }

    private final void updateVolumeIcon(TextView target, int iconRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(this, iconRes);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so without this call the icon
            // would get whatever bounds it already has and may not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        if (drawable != null) {
            drawable.setTint(color);
        }
        // The icon goes in the top slot, above the label, and the text takes the same colour as
        // the tint.
        target.setCompoundDrawables(null, drawable, null, null);
        target.setTextColor(color);
    }

    private int videoWidth;
    private int videoHeight;

    private boolean layoutReady;

    private void setupScrollAndPreview() {
        ((MyHorizontalScrollView) findViewCached(R.id.scroll_frames)).setScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {

            @Override
            public final void onScrollChanged(MyHorizontalScrollView.ScrollType scrollType, int scrollX) {
                // Pauses for any scroll event, including those from programmatic scrolling; the
                // pause state then clears pending ticks.
                NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
                if (!player.isPlaying()) {
                    if (player.isBufferingPlaying()) {
                        ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).pause();
                    }
                } else {
                    ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).pause();
                }
                boolean handled = false;
                if (scrollType != null) {
                    switch (scrollType) {
                        case IDLE:
                            // scroll offset to milliseconds, 50dp per second
                            long seekMillis = (long) (((double) scrollX) / ((double) QMUIDisplayHelper.dp2px(ToImageActivity.this, 50)) * 1000);
                            // Integer division truncates, so 2999 ms gives second 2.
                            seekSecond = (int) (seekMillis / 1000);
                            Log.d("89757", "滑动: " + seekMillis);
                            Log.d("89757", "checkPos: " + seekSecond);
                            ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).seekTo(seekMillis);
                            TextView tv_time = (TextView) findViewCached(R.id.tv_time);
                            String format = NiceUtil.formatTime(seekMillis);
                            tv_time.setText(format + "/" + NiceUtil.formatTime(player.getDuration()));
                            handled = true;
                            break;
                        default:
                            handled = false;
                            break;
                    }
                }
                // A null type or any type other than IDLE turns sync off; only a resting strip
                // turns it back on.
                scrollSyncEnabled = handled;
            }
        });
        LinearLayout ll_beautify_frame = (LinearLayout) findViewCached(R.id.ll_beautify_frame);
        // Right padding of half the screen width lengthens the scroll range, so the strip can
        // scroll well past its last frame.
        ll_beautify_frame.setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0);
        FrameExtractor.INSTANCE.extractFrames(videoPath, new Function1<Bitmap, Unit>() {
            @Override
            public Unit invoke(Bitmap frame) {
                onFrameExtracted(frame);
                return Unit.INSTANCE;
            }

            public final void onFrameExtracted(final Bitmap it) {
                LinearLayout ll_beautify_frame = (LinearLayout) ToImageActivity.this.findViewCached(R.id.ll_beautify_frame);
                // post queues the insertion on the UI thread, whatever thread the extractor calls
                // back on, and keeps frames in callback order.
                ll_beautify_frame.post(new Runnable() {
                    @Override
                    public final void run() {
                        addBitmapItem(it);
                    }
                });
            }
        });
    }

    private void addBitmapItem(Bitmap bitmap) {
        // Inflating with the parent but attachToRoot false gives the item the parent's layout
        // params without adding it yet; addView below attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_baeutify, (LinearLayout) findViewCached(R.id.ll_beautify_frame), false);
        ((ImageView) view.findViewById(R.id.iv_item)).setImageBitmap(bitmap);
        LinearLayout ll_beautify_frame = (LinearLayout) findViewCached(R.id.ll_beautify_frame);
        // The label counts from one second: the first frame is marked 1000 ms, the third 3000 ms,
        // since child count is read before the add.
        long millis = (ll_beautify_frame.getChildCount() + 1) * 1000;
        TextView tv_item = view.findViewById(R.id.tv_item);
        tv_item.setText(MediaFileUtils.formatTime(millis));
        ((LinearLayout) findViewCached(R.id.ll_beautify_frame)).addView(view);
        // Added after the view so list size and child count stay equal after each call.
        bitmaps.add(bitmap);
    }

    @Override
    protected void doExport() {
        NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
        if (!player.isPlaying()) {
            if (player.isBufferingPlaying()) {
                ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).pause();
            }
        } else {
            ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).pause();
        }
        // Saving is deferred by a fixed 2500 ms behind the loading dialog, not tied to any work
        // finishing.
        showLoading("正在转换");
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findViewCached(R.id.topbar);
        topBarLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                hideLoading();
                // save the frame at the seek position, or the last one when the strip was scrolled past it
                if (!bitmaps.isEmpty()) {
                    ImageUtils.saveBitmap(activity, bitmaps.get(Math.min(seekSecond, bitmaps.size() - 1)));
                    showSuccessTip(topBarLayout, "转化完成");
                }
            }
        }, 2500L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player)).pause();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String path) {
            // A null context starts nothing; otherwise the path goes in the "videoPath" extra.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, ToImageActivity.class, new Pair[]{TuplesKt.to("videoPath", path)});
            }
        }
    }

    public static final ToImageActivity.Companion Companion = new ToImageActivity.Companion();

    private NoneVideoPlayerController createPlayerController() {
        // The controller drives both the time label and the tick loop from player state changes.
        return new NoneVideoPlayerController(this) {
            @Override
            protected void updateProgress() {
                TextView tv_time = (TextView) findViewCached(R.id.tv_time);
                // Shows current position over duration, both formatted by NiceUtil; the same
                // format is used after a scroll seek.
                String format = NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition());
                tv_time.setText(format + "/" + NiceUtil.formatTime(mNiceVideoPlayer.getDuration()));
            }

            @Override
            protected void onPlayStateChanged(int playState) {
                switch (playState) {
                    case NiceVideoPlayer.STATE_PREPARED:
                        // The progress timer that calls updateProgress starts only once the video
                        // is prepared, and stops on completion or error.
                        startUpdateProgressTimer();
                        break;
                    case NiceVideoPlayer.STATE_VIDEO_SIZE:
                        FrameLayout fl_beautify = (FrameLayout) findViewCached(R.id.fl_beautify);
                        android.view.ViewGroup.LayoutParams params = fl_beautify.getLayoutParams();
                        //获取视频的宽度
                        NiceVideoFilterPlayer video_filter_player = (NiceVideoFilterPlayer) findViewCached(R.id.video_filter_player);
                        float videoWidth = video_filter_player.getVideoWidth();
                        //计算长宽比
                        float videoRatio = videoWidth / video_filter_player.getVideoHeight();
                        ToImageActivity.this.videoWidth = video_filter_player.getVideoWidth();
                        ToImageActivity.this.videoHeight = video_filter_player.getVideoHeight();// 获取视频的高度
                        // These three fields are only written here and are not read in the rest of
                        // the class.
                        layoutReady = true;
                        float containerWidth = fl_beautify.getWidth();
                        float containerHeight = fl_beautify.getHeight();
                        float containerRatio = containerWidth / containerHeight;
                        // Fits the video inside the container's current size. Example: a 1920×1080
                        // video (1.78) in a 1080×1200 box (0.9) becomes 1080×607. A 720×1280 video
                        // (0.5625) becomes 675×1200.
                        if (videoRatio > containerRatio) {
                            //视频按容器宽度显示
                            params.width = fl_beautify.getWidth();
                            params.height = (int) (fl_beautify.getWidth() / videoRatio);

                        } else {
                            //视频按容器高度显示
                            params.width = (int) (videoRatio * fl_beautify.getHeight());
                            params.height = fl_beautify.getHeight();
                        }

                        fl_beautify.setLayoutParams(params);
                        break;

                    // State 5 is handled the same way as STATE_PLAYING, and state 6 below the same
                    // way as STATE_PAUSED.
                    case 5:
                    case NiceVideoPlayer.STATE_PLAYING:
                        ((QMUIAlphaImageButton) findViewCached(R.id.qib_play)).setImageResource(R.mipmap.ic_pause);
                        // Removing first keeps a single tick chain alive even when playing is
                        // reported more than once.
                        progressHandler.removeMessages(0);
                        progressHandler.sendTick();
                        break;

                    case 6:
                    case NiceVideoPlayer.STATE_PAUSED:
                        ((QMUIAlphaImageButton) findViewCached(R.id.qib_play)).setImageResource(R.mipmap.ic_play);
                        progressHandler.removeMessages(0);
                        break;

                    case NiceVideoPlayer.STATE_COMPLETED:
                    case NiceVideoPlayer.STATE_ERROR:
                        ((QMUIAlphaImageButton) findViewCached(R.id.qib_play)).setImageResource(R.mipmap.ic_play);
                        progressHandler.removeMessages(0);
                        // Unlike a pause, these states also stop the progress timer started on
                        // prepare.
                        cancelUpdateProgressTimer();
                        break;
                }
            }
        };
    }

    /**
     * Keyed by boxed view id; lives as long as the activity and is never cleared.
     */
    private HashMap viewCache;

    // findViewById with results cached by id
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        // A null lookup is stored too, but get then returns null, so a missing view is searched
        // again on each call.
        if (cachedView != null) return cachedView;
        View view = findViewById(id);
        viewCache.put(id, view);
        return view;
    }
}
