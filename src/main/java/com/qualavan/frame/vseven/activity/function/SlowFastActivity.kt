/*
 * Changes playback speed: the range seek bar picks a step, and doExport maps it to a factor that
 * EpEditor.changePTS applies to a copy of the video. Progress 50 means unchanged and blocks
 * export. The VideoView plays the source and is paused for export and across activity pauses.
 */
package com.qualavan.frame.vseven.activity.function

import VideoHandle.EpEditor
import android.content.Context
import android.widget.Toast
import android.widget.VideoView
import com.jaygoo.widget.RangeSeekBar
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import org.jetbrains.anko.startActivity

class SlowFastActivity : BaseVideoActivity() {

    private var savedPosition = 0

    /**
     * 进度默认为50，即原速
     */
    private fun initVideoView() {
        playVideoLoop(findViewById(R.id.video_view), videoPath)
        findViewById<RangeSeekBar>(R.id.range_seek_bar).setProgress(50f)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_slow_fast
    }

    override fun initViews() {
        initTopBar(findViewById(R.id.topbar), "视频变速")
        if (checkVideoPath()) {
            initVideoView()
        }
        // Runs even when checkVideoPath fails, unlike the player setup above.
        initBannerView(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    override fun doExport() {
        // Adding 0.5 before truncating rounds a float such as 66.7 to 67, so it can match the
        // cases below.
        val progress = (findViewById<RangeSeekBar>(R.id.range_seek_bar).getLeftSeekBar().getProgress() + 0.5).toInt()
        println("doSave: progress=$progress")
        if (progress == 50) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).pause()
        }
        showProcessingDialog()
        val outputPath = "${App.getContext().getSaveDir()}/" +
                "video_${FileUtils.createDefaultUniqueName()}${FileUtils.getSuffix(videoPath)}"
        // Factors run from 0.25 at progress 0 up to 4. Progress 100 and any value not listed fall
        // to else and also get 4, while 50 never reaches here.
        val setpts = when (progress) {
            0 -> 0.25f
            17 -> 0.3334f
            33 -> 0.5f
            67 -> 2f
            83 -> 3f
            else -> 4f
        }
        println("doSave: setpts=$setpts")

        EpEditor.changePTS(videoPath, outputPath, setpts, EpEditor.PTS.ALL, createProcessCallback(outputPath))
    }

    override fun onPause() {
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            savedPosition = findViewById<VideoView>(R.id.video_view).currentPosition
            findViewById<VideoView>(R.id.video_view).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).seekTo(savedPosition)
            findViewById<VideoView>(R.id.video_view).start()
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            context.startActivity<SlowFastActivity>("videoPath" to path)
        }
    }
}
