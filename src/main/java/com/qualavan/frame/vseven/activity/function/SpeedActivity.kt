/*
 * Changes a video's playback speed: a wheel picks one of five factors, and the chosen factor in
 * `speed` drives both the estimated-duration label and the export. The export builds an ffmpeg
 * command list that scales video timestamps by 1/speed and audio tempo by speed, writes it to a
 * new file in the app's save directory, and subscribes the observer from `createExportObserver`.
 * The `onExportSuccess` and `showExportError` overrides define how success and failure are
 * reported.
 */
package com.qualavan.frame.vseven.activity.function

import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.qualavan.frame.vseven.view.WheelView
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

/**
 * @desc 视频变速
 *
 */
@SuppressLint("SetTextI18n")
class SpeedActivity : BaseFunctionActivity() {

    /**
     * This is the speed factor; 1.0 means unchanged, and export is then refused.
     */
    private var speed = 1.0F
    override fun getLayoutId(): Int {
        return R.layout.activity_fun_speed
    }

    override fun initViews() {
        super.initViews()
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("视频变速")
        initBannerView(findViewById<FrameLayout>(R.id.flVideoBefore), findViewById<FrameLayout>(R.id.flVideoAfter))

        val speedWheel = findViewById<WheelView>(R.id.wheel_view_speed)
        speedWheel.setItems(arrayListOf("1/4", "1/2", "1", "2", "4"))
        // Index 2 is the "1" entry, which matches the starting speed of 1.0.
        findViewById<WheelView>(R.id.wheel_view_speed).selectIndex(2)
        findViewById<WheelView>(R.id.wheel_view_speed).setOnWheelItemSelectedListener(object :
            WheelView.OnWheelItemSelectedListener {
            override fun onWheelItemSelected(position: Int) {
                // Wheel indices map to the factors of the labels; index 2 and any other index fall
                // back to 1.0.
                speed = when (position) {
                    0 -> 0.25f
                    1 -> 0.5f
                    3 -> 2.0f
                    4 -> 4.0f
                    else -> 1.0f
                }
                // The new duration is the player duration divided by speed, so 60000 at speed 2
                // shows 30000 formatted and at 0.25 shows 240000.
                findViewById<TextView>(R.id.tv_time_change).text =
                    "时长" + MediaFileUtils.formatTime((findViewById<NiceVideoFilterPlayer>(R.id.video_player).duration / speed).toLong())
            }
        })
    }

    override fun initPlayer() {
        findViewById<TextView>(R.id.tv_time_count).text =
            "时长" + MediaFileUtils.formatTime((findViewById<NiceVideoFilterPlayer>(R.id.video_player).duration).toLong())

        // This uses the current `speed`, so the label agrees with whatever the wheel last chose.
        findViewById<TextView>(R.id.tv_time_change).text =
            "时长" + MediaFileUtils.formatTime((findViewById<NiceVideoFilterPlayer>(R.id.video_player).duration / speed).toLong())
    }

    override fun exportVideo() {
        // At 1.0 there is nothing to change, so only a tip is shown and ffmpeg is not run.
        if (speed == 1.0F) showTip(findViewById(R.id.topbar), "未变速，无需导出")
        else {
            showLoading("正在导出")
            val rootDir: String = App.getContext().getSaveDir()
            val newName: String = FileUtils.createDefaultUniqueName()
            val suffix = FileUtils.getSuffix(videoPath)
            // The output keeps the input's suffix, so its extension matches the source file.
            val destinationPath = "$rootDir/VID_$newName$suffix"

            //  加速视频：ffmpeg -i SpeedX -filter_complex "[0:v]setpts=1/X*PTS[v];[0:a]atempo=X[a]" -map "[v]" -map "[a]" res.mp4
            //  减速视频：ffmpeg -i SpeedY -filter_complex "[0:v]setpts=1/Y*PTS[v];[0:a]atempo=Y[a]" -map "[v]" -map "[a]" res.mp4
            val commands = RxFFmpegCommandList()
            commands.append("-i").append(videoPath)
            // 速度超出 0.5~2.0 时拆成两级 atempo
            var concat = StringBuilder()
             // The two stages multiply to the target: 0.25 becomes 0.5 then 0.5, and 4.0 becomes
             // 2.0 then 2.0; speeds from 0.5 to 2.0 use a single stage.
             if (speed < 0.5f) {
                  concat.append("atempo=0.5,atempo=").append(speed / 0.5f)
              } else if (speed <= 2.0f) {
                  concat.append("atempo=").append(speed)
              } else {
                  concat.append("atempo=2.0,atempo=").append(speed / 2.0f)
              }
            // `setpts` multiplies timestamps by 1/speed, so speed 2 gives 0.5*PTS and halves the
            // length; the two labelled outputs are mapped into the file, and the graph reads
            // stream `[0:a]`.
            commands.append("-filter_complex").append("[0:v]setpts=" + 1 / speed + "*PTS[v];[0:a]" + concat.toString() + "[a]")
                .append("-map")
                .append("[v]")
                .append("-map").append("[a]")
            // The encoder preset `superfast` trades compression for shorter encoding time.
            commands.append("-preset").append("superfast")
            commands.append(destinationPath)
            RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build())
                .subscribe(createExportObserver(destinationPath))
        }
    }

    override fun onExportSuccess(savePath: String) {
        // The new file is scanned so the media library sees it, and then the screen closes.
        MediaFileUtils.scanFile(activity, savePath)
        Toast.makeText(this@SpeedActivity, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showExportError(message: String?) {
        QMUIDialog.MessageDialogBuilder(activity).let {
            // A fixed message is used when ffmpeg reports none.
            it.setMessage(if (message.isNullOrEmpty()) "变速失败，视频有误或格式不支持！" else message)
            // The dialog can't be cancelled or touched away, so only the OK action closes it.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.addAction("确定", DismissListener)
            it.show()
        }
    }
}
