/*
 * Lets the user pick a frame of a video and writes it into a copy of the video as its cover image.
 * The player plays videoPath while a horizontal strip of extracted frames moves with it, with 50dp
 * of scroll standing for one second. A main-thread handler drives that scroll during playback.
 * Scrolling the strip pauses playback, and when the strip settles it seeks and sets selectedIndex.
 * frames keeps the bitmaps in strip order, so doExport saves frames[selectedIndex] and runs ffmpeg
 * in a background coroutine, whose callback hides the loading view, scans the result and closes
 * the screen.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.FrameExtractor
import com.qualavan.frame.vseven.util.ImageUtils
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.qualavan.frame.vseven.view.MyHorizontalScrollView
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class ChangeCoverActivity : BaseVideoActivity() {

    companion object {
        /**
         * Does nothing when context is null. Otherwise it opens this screen with the path under
         * the extra key videoPath.
         */
        fun start(context: Context?, path: String) {
            if (context != null) {
                context.startActivity<ChangeCoverActivity>("videoPath" to path)
            }
        }
    }

    /**
     * Keeps the frame strip in step with playback on the main thread. Each tick scrolls the strip
     * to the playing position and, while playback goes on, posts the next tick with no delay.
     * Example: at 2500 ms with 50dp = 150 px, it scrolls to 2.5 × 150 = 375 px.
     */
    private inner class PlaybackProgressHandler : Handler(Looper.getMainLooper()) {
        fun sendNextTick() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // progressRunning is false while a non-idle scroll is under way, so ticks don't move
            // the strip during it.
            if (progressRunning) {
                val scrollX = (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).currentPosition / 1000.0 * QMUIDisplayHelper.dp2px(
                        activity,
                        50
                ))
                findViewById<MyHorizontalScrollView>(R.id.hsv_beautify_frame).smoothScrollTo(scrollX.toInt(), 0)
            }
            // The tick chain ends once the player is neither playing nor buffering while playing. A later
            // play state restarts it.
            if (!(findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying())) return
            sendNextTick()
        }
    }

    /**
     * Cleared by each non-idle scroll event and set again by the idle one. It gates the tick's
     * auto-scroll.
     */
    private var progressRunning = true
    /**
     * Level the voice button restores. It is set to half the maximum when the starting volume is
     * 0.
     */
    private var savedVolume = 0
    /**
     * Whole seconds of the last settled scroll position. Export uses it as the index into frames,
     * and it starts at 0.
     */
    private var selectedIndex = 0
    /**
     * Extracted bitmaps, in the same order as the thumbnails added to the strip.
     */
    private val frames = arrayListOf<Bitmap>()
    private var sizeReady = false//是否已经准备好视频的宽高信息
    private var videoWidth = 0
    private var videoHeight = 0
    private val progressHandler = PlaybackProgressHandler()

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_cover
    }

    override fun initViews() {
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topbar), "视频封面")
        if (checkVideoPath()) {
            initBannerView(findViewById<FrameLayout>(R.id.fl_banner), findViewById<FrameLayout>(R.id.fl_banner2))
        }
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setController(createPlayerController())
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setUpStart(videoPath)
        // Pauses while the player is playing or buffering during play. Otherwise restart resumes
        // playback.
        findViewById<QMUIAlphaImageButton>(R.id.ib_play).setOnClickListener {
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            } else {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).restart()
            }
        }
        initVolumeButtons()
        initThumbnails()
    }

    /**
     * Controller without visible controls. It mirrors player state onto this screen: the play
     * button icon, the tick chain, the progress timer and the size of the video area.
     */
    private fun createPlayerController() = object : NoneVideoPlayerController(this@ChangeCoverActivity) {
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                // Error and completion stop both the tick chain and the progress timer, and show
                // the play icon.
                NiceVideoPlayer.STATE_ERROR, NiceVideoPlayer.STATE_COMPLETED -> {//错误、完成
                    this@ChangeCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.ib_play).setImageResource(R.mipmap.ic_play)
                    this@ChangeCoverActivity.progressHandler.removeMessages(0)
                    cancelUpdateProgressTimer()
                }
                NiceVideoPlayer.STATE_PREPARED -> {//准备完成
                    startUpdateProgressTimer()
                }
                // 5 is handled like STATE_PLAYING. Pending ticks are removed before one new tick
                // is sent, so repeated play states never start a second chain.
                NiceVideoPlayer.STATE_PLAYING, 5 -> {//播放中
                    this@ChangeCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.ib_play).setImageResource(R.mipmap.ic_pause)
                    this@ChangeCoverActivity.progressHandler.removeMessages(0)
                    this@ChangeCoverActivity.progressHandler.sendNextTick()
                }
                // 6 is handled like STATE_PAUSED. Removing the pending tick ends the chain.
                NiceVideoPlayer.STATE_PAUSED, 6 -> {//暂停
                    this@ChangeCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.ib_play).setImageResource(R.mipmap.ic_play)
                    this@ChangeCoverActivity.progressHandler.removeMessages(0)
                }
                // Fits fl_beautify inside its current size while keeping the video's aspect ratio.
                // Example: a 1920×1080 video (1.78) in a 1080×1200 container (0.9) is wider, so it
                // becomes 1080×607. A 720×1280 video (0.5625) becomes 675×1200.
                NiceVideoPlayer.STATE_VIDEO_SIZE -> {//取视频的宽高，为当前的video设置宽高
                    val lp = this@ChangeCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams
                    val videoRatio = this@ChangeCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVideoWidth().toFloat() / this@ChangeCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVideoHeight()
                    videoWidth = this@ChangeCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVideoWidth()
                    videoHeight = this@ChangeCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVideoHeight()
                    sizeReady = true
                    val containerWidth = this@ChangeCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).width
                    val containerHeight = this@ChangeCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).height
                    if (videoRatio > containerWidth.toFloat() / containerHeight) {
                        lp.width = containerWidth
                        lp.height = (containerWidth / videoRatio).toInt()

                    } else {
                        lp.width = (videoRatio * containerHeight).toInt()
                        lp.height = containerHeight

                    }

                    this@ChangeCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams = lp
                }
            }
        }

        // Called by the progress timer started on STATE_PREPARED. It shows the position and the
        // duration as current/total.
        override fun updateProgress() {
            this@ChangeCoverActivity.findViewById<TextView>(R.id.tv_time).text = "${NiceUtil.formatTime(mNiceVideoPlayer.currentPosition)}/${NiceUtil.formatTime(mNiceVideoPlayer.getDuration())}"
        }
    }

    private fun initThumbnails() {
        findViewById<MyHorizontalScrollView>(R.id.hsv_beautify_frame).setScrollViewListener(object : MyHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollType: MyHorizontalScrollView.ScrollType?, x: Int) {
                // Each scroll event pauses playback while the player is playing or buffering
                // during play.
                if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying) {
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
                } else if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
                }
                // A non-idle scroll clears progressRunning so ticks leave the strip alone. The
                // idle event seeks and then sets it back.
                progressRunning = when (scrollType) {
                    MyHorizontalScrollView.ScrollType.IDLE -> {
                        // Converts scroll pixels to milliseconds at 50dp per second. Example: x =
                        // 330 px with 50dp = 150 px gives 2200 ms, and selectedIndex becomes 2.
                        val positionMs: Long = (x * 1.0 / QMUIDisplayHelper.dp2px(this@ChangeCoverActivity, 50) * 1000).toLong()
                        selectedIndex = (positionMs / 1000).toInt()
                        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).seekTo(positionMs)
                        findViewById<TextView>(R.id.tv_time).text = "${NiceUtil.formatTime(positionMs)}/${NiceUtil.formatTime(findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getDuration())}"
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        })
        // Right padding of half the screen width lets the strip scroll past its last thumbnail, so
        // positions up to the end of the strip can still be reached.
        findViewById<LinearLayout>(R.id.ll_beautify_frame).setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0)
        // Each extracted bitmap is handed on through post, so the views are added on the UI
        // thread.
        FrameExtractor.extractFrames(videoPath) {
            findViewById<LinearLayout>(R.id.ll_beautify_frame).post {
                addFrameThumbnail(it)
            }
        }
    }

    /**
     * Appends one thumbnail and adds its bitmap to frames in the same step, which keeps their
     * indices aligned.
     */
    private fun addFrameThumbnail(bitmap: Bitmap) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.item_baeutify, findViewById<LinearLayout>(R.id.ll_beautify_frame), false)
        view.findViewById<ImageView>(R.id.iv_item)!!.setImageBitmap(bitmap)
        val timeLabel = view.findViewById<TextView>(R.id.tv_item)!!
        // The new thumbnail becomes child number childCount and is labelled (childCount + 1)
        // seconds, so the first one reads 1000 ms.
        timeLabel.text = MediaFileUtils.formatTime((findViewById<LinearLayout>(R.id.ll_beautify_frame).childCount + 1) * 1000L)
        findViewById<LinearLayout>(R.id.ll_beautify_frame).addView(view)
        frames.add(bitmap)
    }

    /**
     * Highlights the button that matches the starting volume. It then wires mute and voice so that
     * each acts only when it would change the volume.
     */
    private fun initVolumeButtons() {
        val selectedTint = ContextCompat.getColor(this, R.color.colorPrimary)
        savedVolume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
        if (savedVolume == 0) {
            // A muted start has no level to restore, so half the maximum volume becomes the level
            // the voice button sets.
            savedVolume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getMaxVolume() / 2
            styleVolumeButton(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, selectedTint)
        } else {
            styleVolumeButton(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, selectedTint)
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_mute).setOnClickListener {
            val curVolume: Int = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
            // Remembers the current level before muting. A second press while already muted
            // changes nothing.
            if (curVolume != 0) {
                savedVolume = curVolume
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume = 0
                styleVolumeButton(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, selectedTint)
                styleVolumeButton(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, Color.WHITE)
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_voice).setOnClickListener {
            val curVolume: Int = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
            // Does nothing when the volume already equals savedVolume. Otherwise it restores that
            // level and swaps the highlight back to voice.
            if (curVolume != savedVolume) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume = savedVolume
                styleVolumeButton(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, Color.WHITE)
                styleVolumeButton(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, selectedTint)
            }
        }
    }

    /**
     * Puts the tinted icon above the text. setCompoundDrawables uses the drawable's own bounds, so
     * they are set to its minimum size first. A missing drawable leaves the button without a top
     * icon.
     */
    private fun styleVolumeButton(button: TextView, iconRes: Int, color: Int) {
        val drawable = ContextCompat.getDrawable(this, iconRes)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable?.setTint(color)
        button.setCompoundDrawables(null, drawable, null, null)
        button.setTextColor(color)
    }

    /**
     * Pauses playback and shows the loading view, which only the save callback's onError or
     * onComplete hides.
     */
    override fun doExport() {
        if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying) {
            findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
        } else if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
            findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
        }
        showLoading("")
        // Writes the frame at selectedIndex (the last one when the strip was scrolled past it) to an
        // image file. Its result is passed to ffmpeg as the second input.
        val coverPath = ImageUtils.saveBitmap(activity, frames[selectedIndex.coerceAtMost(frames.size - 1)])
        val outputPath = "${App.getContext().getSaveDir()}/video_${FileUtils.createDefaultUniqueName()}.mp4"
        // GlobalScope.launch with no dispatcher runs ffmpeg on Dispatchers.Default, off the main
        // thread. The callbacks switch back to the UI thread with runOnUiThread.
        GlobalScope.launch {
            // Input 0 is the video and input 1 the saved frame. Mapping 1 before 0 makes the image
            // output stream 0, and disposition marks it as the cover. -c copy avoids re-encoding
            // and -y overwrites the target. The arguments go one by one, so the paths may contain
            // spaces.
            FFmpegCommand.runCmd(arrayOf("ffmpeg", "-i", videoPath, "-i", coverPath, "-map", "1", "-map", "0", "-c", "copy",
                "-disposition:0", "attached_pic", "-y", outputPath), createSaveCallback("视频封面", outputPath))
        }
    }


    /**
     * Builds the ffmpeg callback. Start, cancel and progress only log or do nothing. Error and
     * completion switch to the UI thread to hide loading and show a toast, and completion also
     * scans the output file and closes the screen.
     */
    private fun createSaveCallback(key: String, outputPath: String?): CommonCallBack {
        return object : CommonCallBack() {
            override fun onStart() {
                Log.d("FFmpegCmd", "onStart")
            }

            override fun onProgress(progress: Int, pts: Long) {
            }

            override fun onCancel() {
                Log.d("FFmpegCmd", "Cancel")
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                runOnUiThread {
                    showToast("格式不支持或该视频已经是所转格式")
                    hideLoading()
                }
                Log.d("FFmpegCmd", "onError")

            }

            override fun onComplete() {
                Log.d("FFmpegCmd", "onComplete")

                runOnUiThread {
                    hideLoading()
                    // With a null path, loading is hidden and the screen stays open.
                    if (outputPath != null) {
                        MediaFileUtils.scanFile(activity, outputPath)
                        showToast("封面修改完成")
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Pauses the player whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
    }

}
