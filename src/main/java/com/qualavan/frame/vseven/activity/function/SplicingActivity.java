/*
 * Joins up to five videos end to end into one MP4. The screen keeps a horizontal strip of clip
 * thumbnails in ll_splicing and a parallel list from getVideoPaths. The first clip is the opened
 * video and the others come from the media picker. Each strip item is a row of extracted frames,
 * and every added clip has a remove button placed just before it, so clip k sits at child position
 * 2k. Tapping a clip, removing one, or reaching the end of playback goes through highlightItem,
 * which moves the border, updates currentIndex and plays that path. Export scales every clip to
 * the first clip's size, then concatenates the video, and the audio only when every clip has an
 * audio track.
 */
package com.qualavan.frame.vseven.activity.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.util.FileUtils;
import com.qualavan.frame.vseven.util.FrameExtractor;
import com.qualavan.frame.vseven.util.MediaFileUtils;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * 首尾拼接逻辑
 * 1. 显示视频列表时，除第一个视频有移除按钮
 * 2. 点击添加后，校验列表总长度，选择视频后添加到列表
 * 3. 点击列表视频后高亮显示，切换预览
 */
public final class SplicingActivity extends BaseFunctionActivity {

    /**
     * These three sizes start as dp values and are turned into pixels once in initViews.
     */
    private int itemWidth = 24;
    private int itemHeight = 42;
    private int removeButtonSize = 22;

    // 基准视频宽高
    private int videoWidth;
    /**
     * Base size taken from the player; every clip is scaled to it on export, because concat needs
     * inputs of the same size.
     */
    private int videoHeight;

    /**
     * Position in the path list of the clip being previewed; it also selects child currentIndex *
     * 2 in the strip.
     */
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_splicing;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).setTitle("视频拼接");

        initBannerView((FrameLayout) getCachedView(R.id.bottom_bar_first),
                (FrameLayout) getCachedView(R.id.bottom_bar_second));

        itemWidth = QMUIDisplayHelper.dp2px(activity, itemWidth);
        itemHeight = QMUIDisplayHelper.dp2px(activity, itemHeight);
        removeButtonSize = QMUIDisplayHelper.dp2px(activity, removeButtonSize);

        // 把当前视频添加列表一项
        addVideoItem(false, getVideoPath());

        ActivityResultLauncher pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> {
            // A cancelled pick adds nothing; only the first picked path is used.
            if (result.isPicker()) {
                addVideoItem(true, result.getFirstPath());
            }
        });

        ((QMUIAlphaImageButton) getCachedView(R.id.btn_add)).setOnClickListener(v -> {
            // Clips are only added here, one at a time, so checking for exactly 5 keeps the list
            // at five or fewer.
            if (getVideoPaths().size() == 5) {
                showTip(getCachedView(R.id.topbar), "最多5个视频");
            } else {
                pickerLauncher.launch(new MediaPickerParameter()
                        .video()
                        .statusThemeDark()
                        .pageColor(Color.parseColor("#232323")));
            }
        });
    }

    @Override
    public void exportVideo() {
        // With only the opened clip there is nothing to join, so no command is built.
        if (getVideoPaths().size() == 1) {
            showTip(getCachedView(R.id.topbar), "未拼接视频，无需导出");
            return;
        }
        showProgress("正在导出");

        String outputPath = App.getContext().getVideoDir() + "/VID_" + FileUtils.createDefaultUniqueName() + ".mp4";

        // concat需要filter，使用以下命令
        // setdar按顺序设置各视频的分辨率比例，例 [0:v]setdar=1280/720[outv0]
        // scale按顺序设置各视频的分辨率，例 改为1280x720
        // concat按顺序将各视频按列表排序，例 concat=n=3:v=1:a=0[outv]
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();

        StringBuilder filterBuilder = new StringBuilder();

        // Each input adds its own -i and a labelled chain. For two 1280x720-based clips the filter
        // starts
        // "[0:v]scale=1280:720,setdar=1280/720[outv0];[1:v]scale=1280:720,setdar=1280/720[outv1];".
        for (int i = 0; i < getVideoPaths().size(); i++) {
            String inputPath = getVideoPaths().get(i);

            cmdList.append("-i").append(inputPath);
            // filter
            filterBuilder.append("[" + i + ":v]scale=" + videoWidth + ":" + videoHeight + ",");
            filterBuilder.append("setdar=" + videoWidth + "/" + videoHeight + "[outv" + i + "];");
        }

        // The labels are then listed in strip order, so the example goes on as
        // "[outv0][outv1]concat=n=2:v=1:a=0[outv]".
        for (int i = 0; i < getVideoPaths().size(); i++) {
            filterBuilder.append("[outv" + i + "]");
        }

        filterBuilder.append("concat=n=" + getVideoPaths().size() + ":v=1:a=0[outv]");

        // 只有全部视频有音频时，才合成音轨
        boolean isAllHaveAudio = allHaveAudio();
        // The audio concat needs an audio stream from every input; with two clips it adds
        // ";[0:a][1:a]concat=n=2:v=0:a=1[outa]".
        if (isAllHaveAudio) {
            filterBuilder.append(";");

            // 声音，分别选中第n个文件的音轨
            for (int i = 0; i < getVideoPaths().size(); i++) {
                filterBuilder.append("[");
                filterBuilder.append(i);
                filterBuilder.append(":a]");
            }
            filterBuilder.append("concat=n=" + getVideoPaths().size() + ":v=0:a=1[outa]");
        }

        cmdList.append("-filter_complex");
        cmdList.append(filterBuilder.toString());
        cmdList.append("-map").append("[outv]");
        // [outa] is mapped only when it was defined above; otherwise the output has video only.
        if (isAllHaveAudio) {
            cmdList.append("-map").append("[outa]");
        }
        // Encoder preset chosen for speed over file size.
        cmdList.append("-preset").append("superfast");
        cmdList.append(outputPath);


        for (String cmd : cmdList.build()) {
            System.out.println(cmd);
        }
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdList.build())
                .subscribe(createExportObserver(outputPath));
    }

    @Override
    protected void showExportError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "拼接失败，视频有误或格式不支持！";
        }
        new QMUIDialog.MessageDialogBuilder(activity).setMessage(errorMsg).setCancelable(false)
                .setCanceledOnTouchOutside(false).addAction("确定", DismissListener.INSTANCE).show();
    }

    @Override
    protected void onExportSuccess(String savePath) {
        MediaFileUtils.scanFile(activity, savePath);
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show();

        finish();
    }

    @Override
    protected boolean isLoopPlayback() {
        return false;
    }

    @Override
    protected void initPlayer() {
        // 读取基准视频宽高
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = ((NiceVideoFilterPlayer) getCachedView(R.id.video_player)).getVideoWidth();
            videoHeight = ((NiceVideoFilterPlayer) getCachedView(R.id.video_player)).getVideoHeight();
        }
    }

    @Override
    protected void playNextItem() {
        // 播放下一项，循环
        int index = currentIndex + 1;
        // Wraps around: with three clips and current index 2, playback goes back to clip 0.
        if (index >= getVideoPaths().size()) {
            index = 0;
        }
        highlightItem(index);
    }

    private void addVideoItem(boolean isNeedRemove, final String path) {
        QMUILinearLayout itemLayout = new QMUILinearLayout(activity);
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
        itemLayout.setRadius(QMUIDisplayHelper.dp2px(activity, 5));
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 切换预览
        itemLayout.setOnClickListener(v -> {
            // Dividing the child position by 2 gives the clip index, because remove buttons fill
            // the odd positions: child 4 is clip 2.
            int index = ((LinearLayout) getCachedView(R.id.ll_splicing)).indexOfChild(itemLayout) / 2;
            if (index != currentIndex) {
                highlightItem(index);
            }
        });

        // 提取视频帧用于展示，默认八帧
        FrameExtractor.extractFrames(path, 8, new FrameExtractor.FrameListener() {

            @Override
            public void loadItemFrame(final Bitmap bitmap) {
                // View changes go through runOnUiThread so frames delivered on another thread can
                // still be added.
                runOnUiThread(() -> {
                    ImageView image = new ImageView(activity);
                    image.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageBitmap(bitmap);
                    itemLayout.addView(image);
                });
            }

            @Override
            public void loadOver() {
                ((HorizontalScrollView) getCachedView(R.id.hsv_splicing)).postDelayed(
                        () -> ((HorizontalScrollView) getCachedView(R.id.hsv_splicing)).fullScroll(View.FOCUS_RIGHT), 200);
            }
        });

        if (isNeedRemove) {
            // 移除按钮
            QMUIAlphaImageButton removeButton = new QMUIAlphaImageButton(activity);
            removeButton.setLayoutParams(new LinearLayout.LayoutParams(removeButtonSize, removeButtonSize));
            removeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            removeButton.setImageResource(R.mipmap.ic_video_remove);
            removeButton.setOnClickListener(v -> {
                LinearLayout ll_splicing = (LinearLayout) getCachedView(R.id.ll_splicing);
                int index = ll_splicing.indexOfChild(itemLayout) / 2;
                // If the item being removed is the current one, the preview moves to item 0 first.
                // Item 0 has no remove button, so it always exists. A current item after it moves
                // one place down.
                if (currentIndex == index) {
                    highlightItem(0);
                } else if (currentIndex > index) {
                    currentIndex--;
                }
                // Both views and the path are removed together so the strip and the list stay
                // aligned for the divide-by-two lookup.
                ll_splicing.removeView(removeButton);
                ll_splicing.removeView(itemLayout);
                getVideoPaths().remove(index);
            });
            ((LinearLayout) getCachedView(R.id.ll_splicing)).addView(removeButton);
        } else {
            // 首个视频默认高亮选中
            itemLayout.setBorderColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            itemLayout.setBorderWidth(QMUIDisplayHelper.dp2px(activity, 1));
        }

        ((LinearLayout) getCachedView(R.id.ll_splicing)).addView(itemLayout);

        // The path is appended last, after the views, so its list index matches the item's
        // position in the strip.
        getVideoPaths().add(path);
    }

    /**
     * Opens each clip with a MediaExtractor and returns false at the first one that findAudioTrack
     * reports with -1. A clip whose check throws is released and passed over, so it does not make
     * the result false.
     */
    private boolean allHaveAudio() {
        for (String video : getVideoPaths()) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(video);
                int audioTrack = FrameExtractor.findAudioTrack(extractor);
                if (audioTrack == -1) {
                    extractor.release();
                    return false;
                }
                extractor.release();
            } catch (Exception e) {e.printStackTrace(); extractor.release();}
        }
        return true;
    }

    /**
     * Clears the border on every even child, then switches the preview and borders only the chosen
     * clip. The index must be valid in the path list because it is used for get before the border
     * is drawn.
     */
    private void highlightItem(int index) {
        // 高亮其他复原
        LinearLayout ll_splicing = (LinearLayout) getCachedView(R.id.ll_splicing);
        int count = ll_splicing.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                View child = ((LinearLayout) getCachedView(R.id.ll_splicing)).getChildAt(i);
                if (child instanceof QMUILinearLayout) {
                    QMUILinearLayout itemLayout = (QMUILinearLayout) child;
                    itemLayout.setBorderColor(Color.TRANSPARENT);
                    itemLayout.setBorderWidth(0);
                }
            }
        }

        currentIndex = index;
        ((NiceVideoFilterPlayer) getCachedView(R.id.video_player)).setUpStart(getVideoPaths().get(currentIndex));

        // 高亮当前
        View targetItem = ((LinearLayout) getCachedView(R.id.ll_splicing)).getChildAt(currentIndex * 2);
        if (targetItem instanceof QMUILinearLayout) {
            QMUILinearLayout itemLayout = (QMUILinearLayout) targetItem;
            itemLayout.setBorderColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            itemLayout.setBorderWidth(QMUIDisplayHelper.dp2px(activity, 1));
        }
    }

    public static final Companion companion = new Companion(null);
    /**
     * Static accessors give the lambdas and the listener explicit access to private state of a
     * given instance.
     */
    public static final int getItemHeight(SplicingActivity activity) {
        return activity.itemHeight;
    }

    public static final int getItemWidth(SplicingActivity activity) {
        return activity.itemWidth;
    }

    public static final int getCurrentIndex(SplicingActivity activity) {
        return activity.currentIndex;
    }

    public static final void highlightItem(SplicingActivity activity, int index) {
        activity.highlightItem(index);
    }

    public static final void showTip(SplicingActivity activity, View tipTarget, String message) {
        activity.showTip(tipTarget, message);
    }

    public static final class Companion {
        /**
         * A null context does nothing; otherwise the activity opens with the media path under the
         * "Video" extra.
         */
        public final void start(Context context, String media) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SplicingActivity.class, new Pair[]{TuplesKt.to("Video", media)});
            }

        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private HashMap viewCache;

    /**
     * Caches findViewById results by id. A null result is stored, but it counts as a miss and is
     * looked up again on the next call.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View item = (View) viewCache.get(viewId);
        if (item == null) {
            View view = findViewById(viewId);
            viewCache.put(viewId, view);
            return view;
        } else {
            return item;
        }
    }
}
