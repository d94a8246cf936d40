/*
 * Builds an ffmpeg command that turns the current video into a GIF and saves it to the app's GIF
 * folder. Two radio groups update frameRate and loopCount as the user picks them, and the quality
 * buttons are read only when exportVideo runs. That is when all three are combined into the
 * command. RxFFmpeg runs the command, and the observer from createExportObserver hands the result
 * to onExportSuccess or showExportError. getCachedView backs every view lookup here with a lazy
 * id-to-view map.
 */
package com.qualavan.frame.vseven.activity.function;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.util.FileUtils;

import com.qualavan.frame.vseven.util.MediaFileUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class GifActivity extends BaseFunctionActivity {

    /**
     * Frames per second for the GIF, kept as a string because it is pasted straight into the
     * filter text; "10" matches the default choice until a frame button is checked.
     */
    private String frameRate = "10";
    /**
     * Value for ffmpeg's -loop option; "0" is what the gif muxer treats as repeating forever.
     */
    private String loopCount = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_gif;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).setTitle("视频转GIF");

        initBannerView((FrameLayout) getCachedView(R.id.bottom_bar_first),
                (FrameLayout) getCachedView(R.id.bottom_bar_second));

        ((RadioGroup) getCachedView(R.id.rg_frame)).setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_frame5:
                    setFrameRate(GifActivity.this, "5");
                    break;
                case R.id.rb_frame10:
                    setFrameRate(GifActivity.this, "10");
                    break;
                case R.id.rb_frame15:
                    setFrameRate(GifActivity.this, "15");
                    break;
                case R.id.rb_frame30:
                    setFrameRate(GifActivity.this, "30");
                    break;
                default:
                    return;
            }
        });

        ((RadioGroup) getCachedView(R.id.rg_loop)).setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_loop1:
                    setLoopCount(GifActivity.this, "1");
                    break;
                case R.id.rb_loop3:
                    setLoopCount(GifActivity.this, "3");
                    break;
                case R.id.rb_loop5:
                    setLoopCount(GifActivity.this, "5");
                    break;
                case R.id.rb_loop_infinite:
                    // Infinite looping is written as "0", not as a count.
                    setLoopCount(GifActivity.this, "0");
                    break;
                default:
                    return;
            }
        });
    }

    @Override
    public void exportVideo() {
        showProgress("正在导出");

        // The output path is the GIF directory plus an "IMG_" prefix and a unique name from
        // FileUtils, so repeated exports do not overwrite each other.
        String gifPath = App.getContext().getGifDir() + "/IMG_" + FileUtils.createDefaultUniqueName() + ".gif";
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // 输入文件
        cmdList.append("-i").append(getVideoPath());
        // 循环次数
        cmdList.append("-loop").append(loopCount);
        // gif参数
        cmdList.append("-vf");
        String gifOptions;
        // The first checked quality button wins; if none of the three lower buttons is checked,
        // the full-size branch is used.
        if (((RadioButton) getCachedView(R.id.rb_quality_very_low)).isChecked()) {

            // Width becomes a third and -1 keeps the aspect ratio, so a 1920x1080 source becomes
            // 640x360 at the chosen fps.
            gifOptions = "scale=iw/3:-1:flags=lanczos,fps=" + frameRate;
        } else if (((RadioButton) getCachedView(R.id.rb_quality_low)).isChecked()) {

            gifOptions = "scale=iw/2:-1:flags=lanczos,fps=" + frameRate;
        } else if (((RadioButton) getCachedView(R.id.rb_quality_medium)).isChecked()) {
            // Same half-size scaling as the low setting, but the stream is split: one copy builds
            // a palette per frame and the other is drawn with it, which gives better colour than
            // the default GIF palette.
            gifOptions = "scale=iw/2:-1:flags=lanczos,fps="
                    + frameRate + ",split[s1][s2];[s1]palettegen=stats_mode=single[p];[s2][p]paletteuse=new=1";
        } else {

            // No scaling, so the GIF keeps the source resolution and uses the per-frame palette.
            gifOptions = "fps=" + frameRate + ",split[s1][s2];[s1]palettegen=stats_mode=single[p];[s2][p]paletteuse=new=1";
        }

        cmdList.append(gifOptions);
        // 输出文件
        cmdList.append(gifPath);

        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdList.build())
                .subscribe(createExportObserver(gifPath));
    }

    @Override
    protected void showExportError(String errorMsg) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        // A null or empty message from the export is replaced with a generic conversion-failed
        // message.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "视频转GIF失败，视频有误或格式不支持！";
        }
        builder.setMessage(errorMsg);
        // The dialog cannot be closed with back or by tapping outside, so its single action is the
        // only way to close it.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction("确定", DismissListener.INSTANCE);
        builder.show();
    }

    @Override
    protected void onExportSuccess(String savePath) {
        // Registers the saved GIF through MediaFileUtils before the toast, then the screen closes.
        MediaFileUtils.scanFile(activity, savePath);
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show();

        finish();
    }

    public static final Companion companion = new Companion(null);
    /**
     * Static setters let the radio-group lambdas write the private fields through an explicit
     * instance.
     */
    public static final void setFrameRate(GifActivity activity, String frameRate) {
        activity.frameRate = frameRate;
    }

    public static final void setLoopCount(GifActivity activity, String loopCount) {
        activity.loopCount = loopCount;
    }

    public static final class Companion {
        /**
         * A null context does nothing; otherwise the activity is opened with the media path under
         * the "Video" extra.
         */
        public final void start(Context context, String media) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, GifActivity.class, new Pair[]{TuplesKt.to("Video", media)});
            }

        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private HashMap views;

    /**
     * Looks up a view once with findViewById and caches it by id. A null result is stored too, but
     * because null is treated as a miss, the next call searches again.
     */
    public View getCachedView(int viewId) {
        if (this.views == null) {
            views = new HashMap();
        }
        View item = (View) views.get(viewId);
        if (item == null) {
            View view = findViewById(viewId);
            views.put(viewId, view);
            return view;
        } else {
            return item;
        }
    }
}
