/*
 * Trims a video to one time range and exports that range with FFmpeg. initPlayer reads the
 * player's duration and passes it to the CutVideoView. The view's listener keeps startMs and endMs
 * in step with the user's selection and shows both times as text. exportVideo turns the range into
 * an FFmpeg command, and the result comes back through onExportSuccess or showExportError.
 */
package com.qualavan.frame.vseven.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.qualavan.frame.vseven.view.CutVideoView
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class CutActivity : BaseFunctionActivity() {

    companion object {
        /**
         * Opens the screen with the video path under the "Video" extra, and does nothing when
         * context is null.
         */
        fun start(context: Context?, media: String) {
            context?.startActivity<CutActivity>("Video" to media)
        }
    }

    /**
     * All three are in milliseconds and stay 0 until initPlayer runs, which is how exportVideo
     * tells that the video never loaded.
     */
    private var duration = 0
    private var startMs = 0
    private var endMs = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_fun_cut
    }

    override fun initViews() {
        super.initViews()
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("视频剪辑")
        initBannerView(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        // Posted so the view is laid out before it is refreshed with the video.
        findViewById<CutVideoView>(R.id.cut_video_view).post {
            findViewById<CutVideoView>(R.id.cut_video_view).refreshView(videoPath)
        }
    }

    override fun exportVideo() {
        // Both are zero when initPlayer has not set the range, or when the player reported a zero
        // duration.
        if (startMs == 0 && endMs == 0) {
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "视频加载失败")
            return
        }
        // A range that covers the whole video would only copy the file, so nothing is exported.
        if (startMs == 0 && endMs == duration) {
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "未裁剪，无需导出")
            return
        }
        showProgress("正在导出")
        // The output keeps the source file name's suffix, e.g. "clip.mp4" gives ".mp4".
        val savePath =
            App.getContext().saveDir +
                    "/VID_" +
                    FileUtils.createDefaultUniqueName() +
                    FileUtils.getSuffix(videoPath)
        val commandList = RxFFmpegCommandList()
        commandList.append("-i").append(videoPath)
        // FFmpeg takes the times in seconds. For example, start 1500 ms and end 4000 ms give "-ss
        // 1.5 -t 2.5", a 2.5-second clip. Because -ss comes after -i, FFmpeg applies it to the
        // output.
        commandList
            .append("-ss")
            .append((startMs / 1000f).toString()) // 开始时间
            .append("-t")
            .append(((endMs - startMs) / 1000f).toString()) // 执行多少秒
        commandList.append(savePath)
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build())
            .subscribe(createExportObserver(savePath))
    }

    override fun showExportError(message: String?) {
        // Falls back to a generic failure text when the message is null or empty, and the dialog
        // can only be closed with its button.
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage(if (message.isNullOrEmpty()) "裁剪失败，视频有误或格式不支持！" else message)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("确定") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onExportSuccess(savePath: String) {
        MediaFileUtils.scanFile(activity, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        // Closes the screen once the file is saved and handed to the media scanner.
        finish()
    }

    override fun initPlayer() {
        // Each time the player initialises, the selection is reset to the whole video, so endMs
        // equal to duration means the video is untrimmed.
        duration = findViewById<NiceVideoFilterPlayer>(R.id.video_player).duration.toInt()
        startMs = 0
        endMs = duration
        findViewById<CutVideoView>(R.id.cut_video_view).setListener(duration, object : CutVideoView.Listener {
            override fun onUpdateTime(start: Int, end: Int) {
                if (startMs != start) {
                    startMs = start
                }
                if (endMs != end) {
                    endMs = end
                }
                findViewById<TextView>(R.id.tv_time1).text = MediaFileUtils.formatTime(start)
                findViewById<TextView>(R.id.tv_time2).text = MediaFileUtils.formatTime(end)
            }
        })
    }
}
