/*
 * Plays a looping preview of the selected video and exports a reversed copy through EpEditor. The
 * two checkboxes choose whether the video track, the audio track or both are reversed, and each
 * choice builds a different command. The output keeps the source file's suffix. As in the other
 * preview screens, savedPosition carries the playback position across onPause and onResume.
 */
package com.qualavan.frame.vseven.activity.function

import Jni.VideoUitls
import VideoHandle.EpEditor

import android.content.Context
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class InvertedActivity : BaseVideoActivity() {

    /**
     * Milliseconds into the video, saved in onPause and restored in onResume.
     */
    private var savedPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_inverted
    }

    override fun initViews() {
        initTopBar(find<QMUITopBarLayout>(R.id.topbar), "视频倒放")
        if (checkVideoPath()) {
            playVideoLoop(find<VideoView>(R.id.video_view), videoPath)
            initBannerView(find<FrameLayout>(R.id.bannerView), find<FrameLayout>(R.id.bannerView2))
        }
    }

    override fun doExport() {
        // At least one box must be checked; otherwise a toast is shown and nothing runs.
        if (!find<CheckBox>(R.id.cb_inverted_audio).isChecked && !find<CheckBox>(R.id.cb_inverted_video).isChecked) {
            Toast.makeText(this, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show()
            return
        }
        if (find<VideoView>(R.id.video_view).isPlaying) {
            find<VideoView>(R.id.video_view).pause()
        }
        showLoading("")
        val outputPath = App.getContext().getVideoDir() + "/video_" + FileUtils.createDefaultUniqueName() + FileUtils.getSuffix(videoPath)
        // The default command is for both boxes checked: it reverses the frames and the audio,
        // with a fast encoder preset.
        var cmd = arrayOf("-i", videoPath, "-vf", "reverse", "-af", "areverse", "-preset", "superfast", outputPath)
        if (find<CheckBox>(R.id.cb_inverted_video).isChecked && !find<CheckBox>(R.id.cb_inverted_audio).isChecked) {
            // Video only: with no audio filter, the audio passes through in forward order.
            cmd = arrayOf("-i", videoPath, "-vf", "reverse", outputPath)
        }
        if (!find<CheckBox>(R.id.cb_inverted_video).isChecked && find<CheckBox>(R.id.cb_inverted_audio).isChecked) {
            // Audio only: -map 0 keeps every input stream, the video stream is copied without
            // re-encoding, and only the audio is reversed.
            cmd = arrayOf("-i", videoPath, "-map", "0", "-c:v", "copy", "-af", "areverse", outputPath)
        }
        // Unlike the drawing export, the command is started directly on the calling thread.
        EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createSaveCallback(outputPath))
    }

    override fun onPause() {
        if (find<VideoView>(R.id.video_view).isPlaying) {
            savedPosition = find<VideoView>(R.id.video_view).currentPosition
            find<VideoView>(R.id.video_view).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!find<VideoView>(R.id.video_view).isPlaying) {
            find<VideoView>(R.id.video_view).seekTo(savedPosition)
            find<VideoView>(R.id.video_view).start()
        }
    }

    companion object {

        /**
         * Starts this screen with the file path stored under the "videoPath" extra.
         */
        fun startActivity(context: Context, path: String) {
            context.startActivity<InvertedActivity>("videoPath" to path)
        }
    }
}
