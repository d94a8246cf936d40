/*
 * Plays a video above a scrollable strip of one-second thumbnails. Once the user picks an image,
 * it writes a copy of the video with that image embedded as its cover, using an FFmpeg command.
 * Playback drives the strip: a main-thread handler loop scrolls it 50dp per second of playing
 * position. When the user finishes scrolling, the offset is mapped back to a seek position. Both
 * paths share the progressActive flag, so the loop stops moving the strip while the user is
 * dragging it. Export needs imagePath to have been set by the picker callback; otherwise it only
 * shows a tip.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.FrameExtractor
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.qualavan.frame.vseven.view.MyHorizontalScrollView
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhotoCoverActivity : BaseVideoActivity() {

    /**
     * Path of the picked cover image. It stays null until the picker returns a result, and
     * doExport does not run FFmpeg while it is null.
     */
    private var imagePath: String? = null
    private var seekSeconds = 0

    // ---- 缩略图帧 ----
    private val frameBitmaps = mutableListOf<Bitmap>()
    private var progressActive = true
    private val progressHandler = ProgressHandler()

    // 视频尺寸
    private var sizeReady = false
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Last non-zero volume, which the voice button restores after muting.
     */
    private var savedVolume = 0

    override fun getLayoutId(): Int = R.layout.activity_fun_photo

    /**
     * Wires up the player, the play/pause button, the image picker, the volume buttons and the
     * thumbnail strip. An activity result launcher must be registered before the activity is
     * started, so it is created here rather than inside the click handler.
     */
    override fun initViews() {
        initTopBar(findViewById(R.id.topbar), "LivePhoto")
        if (checkVideoPath()) initBannerView(findViewById(R.id.EXPORT_AD), findViewById(R.id.EXPORT_AD_CONTAINER))
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setController(createPlayerController())
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setUpStart(videoPath);
        // Pausing shows the cover preview over the video. Resuming hides the preview and restarts
        // playback one second later, through a delayed post on the button.
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying() || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
                findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.img).visibility = View.GONE
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).postDelayed({
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).restart()
                }, 1000)
            }
        }

        // On a successful pick, the path is stored and the image is loaded into the preview view,
        // so the preview shows the same image that export will embed.
        val launcher = registerForActivityResult(
            MediaPickerContract()
        ) { result: MediaPickerResult ->
            if (result.isPicker) {
                imagePath = result.firstPath
                findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
                Glide.with(activity).load(imagePath).into(findViewById<ImageView>(R.id.img))
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.PICKER_COVER_IMG).setOnClickListener(
            PickerClickListener(launcher)
        )

        initVolumeButtons()
        initFrameStrip()
    }


    /**
     * Sets the initial highlight and the mute and voice toggles. If the player starts at volume 0,
     * savedVolume falls back to half the maximum by integer division, for example 7 when the
     * maximum is 15, so the voice button has a level to restore.
     */
    private fun initVolumeButtons() {
        val activeColor = ContextCompat.getColor(this, R.color.colorPrimary)
        savedVolume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVolume()
        if (savedVolume == 0) {
            savedVolume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getMaxVolume() / 2
            setIconAndTint(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, activeColor)
        } else {
            setIconAndTint(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, activeColor)
        }
        // Muting acts only when sound is on. It saves the current level before setting the volume
        // to 0, then swaps which button is highlighted.
        findViewById<QMUIAlphaTextView>(R.id.qtv_mute).setOnClickListener {
            val volume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVolume()
            if (volume != 0) {
                savedVolume = volume
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setVolume(0)
                setIconAndTint(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, activeColor)
                setIconAndTint(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, Color.WHITE)
            }
        }
        // Restores savedVolume unless it is already the current volume, and moves the highlight
        // back to the voice button.
        findViewById<QMUIAlphaTextView>(R.id.qtv_voice).setOnClickListener {
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getVolume() != savedVolume) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setVolume(savedVolume)
                setIconAndTint(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, Color.WHITE)
                setIconAndTint(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, activeColor)
            }
        }
    }

    // 设置顶部图标，并将图标与文字统一着色
    private fun setIconAndTint(textView: android.widget.TextView, resId: Int, tint: Int) {
        // setCompoundDrawables uses the bounds already set on the drawable, so they are set here
        // to its minimum size. The icon goes above the text, and the text takes the same tint.
        val icon = ContextCompat.getDrawable(this, resId)
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        icon?.setTint(tint)
        textView.setCompoundDrawables(null, icon, null, null)
        textView.setTextColor(tint)
    }

    /**
     * Pauses playback if it is playing or buffering, then shows a loading indicator and runs
     * FFmpeg in a coroutine, so the UI thread is not blocked while the file is written.
     */
    override fun doExport() {
        if (imagePath != null) {
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying()) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            } else if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            }
            showLoading("")
            val uniqueName = FileUtils.createDefaultUniqueName()
            // Output goes into the app's save directory as video_ plus a unique name plus .mp4, so
            // each export creates a new file instead of replacing the source video.
            val savePath = App.getContext().saveDir + "/video_$uniqueName" + ".mp4"
            Log.d("89757", "图片: $imagePath")
            // Input 0 is the video and input 1 is the image. Mapping 1 before 0 makes the image
            // output stream 0, which -disposition:0 attached_pic marks as the cover. -c copy keeps
            // every stream without re-encoding, and -y overwrites an existing file.
            // GlobalScope.launch with no dispatcher runs on Dispatchers.Default.
            GlobalScope.launch {
                // 参数逐个传入，路径中的空格不会拆分出额外参数
                val cmds = arrayOf(
                    "ffmpeg", "-i", videoPath, "-i", imagePath.toString(),
                    "-map", "1", "-map", "0", "-c", "copy",
                    "-disposition:0", "attached_pic",
                    "-y", savePath
                )
                // FFmpeg reports back through a callback built with the output path, and that
                // callback moves completion and error handling onto the UI thread.
                FFmpegCommand.runCmd(cmds, createConvertCallback("视频封面", savePath))
            }
        } else {
            showTip(findViewById(R.id.topbar), "未修改")
        }
    }


    private class PickerClickListener(private val launcher: ActivityResultLauncher<MediaPickerParameter>) : View.OnClickListener {
        override fun onClick(view: View) {
            launcher.launch(MediaPickerParameter().image().statusThemeDark().pageColor(Color.parseColor("#232323")))
        }
    }


    /**
     * Builds the callback for one FFmpeg run. dstFile is the file to hand to the media scanner
     * once the run succeeds.
     */
    private fun createConvertCallback(key: String?, dstFile: String?): CommonCallBack {
        return object : CommonCallBack() {
            /**
             * Runs on the UI thread because it touches views and closes the activity. With a
             * non-null dstFile, the new file is scanned so other apps can list it, and then the
             * activity finishes. With a null dstFile, only the loading indicator is hidden.
             */
            override fun onComplete() {
                Log.d("FFmpegCmd", "onComplete")
                runOnUiThread {
                    hideLoading()
                    if (dstFile != null) {
                        MediaFileUtils.scanFile(activity, dstFile)
                        showToast("封面修改完成")
                        finish()
                    }
                }
            }

            /**
             * On failure, the loading indicator is hidden and a message is shown. The activity
             * stays open, so the user can pick another image or export again.
             */
            override fun onError(errorCode: Int, errorMsg: String) {
                runOnUiThread {
                    showToast("格式不支持或该视频已经是所转格式")
                    hideLoading()
                }
                Log.d("FFmpegCmd", "onError")
            }

            override fun onProgress(progress: Int, pts: Long) {}
            override fun onCancel() {
                Log.d("FFmpegCmd", "Cancel")
            }

            override fun onStart() {
                Log.d("FFmpegCmd", "onStart")
            }
        }
    }

    /**
     * A controller with no UI of its own that forwards player state to this activity's views. It
     * swaps the play/pause icon, starts or stops the strip-scrolling loop, and resizes the player
     * frame once the video size is known.
     */
    private fun createPlayerController() = object : NoneVideoPlayerController(this) {

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                NiceVideoPlayer.STATE_ERROR -> {
                    this@PhotoCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    // Error and completion stop both the strip loop and the controller's progress
                    // timer, whereas pause stops only the loop.
                    progressHandler.removeMessages(0)
                    cancelUpdateProgressTimer()
                }
                NiceVideoPlayer.STATE_PREPARED -> startUpdateProgressTimer()
                NiceVideoPlayer.STATE_PAUSED, 6 -> {
                    this@PhotoCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    progressHandler.removeMessages(0)
                }
                NiceVideoPlayer.STATE_PLAYING, 5 -> {
                    this@PhotoCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                    // Pending ticks are removed before a new one is scheduled, so repeated playing
                    // callbacks never leave two loops running at once.
                    progressHandler.removeMessages(0)
                    progressHandler.scheduleTick()
                }
                NiceVideoPlayer.STATE_VIDEO_SIZE -> {
                    val lp: ViewGroup.LayoutParams = this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams
                    val videoRatio: Float = this@PhotoCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth.toFloat() / this@PhotoCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                    videoWidth = this@PhotoCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth
                    videoHeight = this@PhotoCoverActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                    sizeReady = true
                    // Fits the video inside the frame without stretching it. For example, a
                    // 1920x1080 video (ratio about 1.78) in a 1080x1200 frame (ratio 0.9) takes
                    // the first branch: it becomes 1080 wide and 1080 / 1.78, about 607, high.
                    if (videoRatio > this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).width.toFloat() / this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).height) {
                        // 视频宽高比大于显示框宽高比，以框的宽度为准算出高度，这样才不会被拉伸
                        lp.width = this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).width
                        lp.height = (this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).width / videoRatio).toInt()
                    } else {
                        // 否则以框的高度为准算出宽度，这样才不会被拉伸
                        lp.width = (videoRatio * this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).height).toInt()
                        lp.height = this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).height
                    }
                    this@PhotoCoverActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams = lp
                }
                NiceVideoPlayer.STATE_COMPLETED -> {
                    this@PhotoCoverActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    progressHandler.removeMessages(0)
                    cancelUpdateProgressTimer()
                }
                else -> {
                }
            }
        }

        // Called by the controller's progress timer; shows the current position and the duration
        // as formatted times.
        override fun updateProgress() {
            this@PhotoCoverActivity.findViewById<TextView>(R.id.tv_time).text =
                (NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition()) +
                        "/" + NiceUtil.formatTime(mNiceVideoPlayer.getDuration()))
        }
    }

    /**
     * A tick loop on the main looper that uses message code 0. Each tick scrolls the strip to the
     * playing position and, while the player is playing, sends the next tick.
     */
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        fun scheduleTick() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // Skipped while the user is scrolling the strip, so the loop does not pull the strip
            // away from their finger; the loop itself keeps running.
            if (progressActive) {
                val pos = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).currentPosition
                val seconds = pos / 1000.0
                // Each second of playback covers 50dp of strip. For example, at 2500 ms, with 50dp
                // equal to 150 px, the strip scrolls to 375 px.
                val distance = seconds * QMUIDisplayHelper.dp2px(activity, 50)
                findViewById<MyHorizontalScrollView>(R.id.scroll_beautify_frame).smoothScrollTo(distance.toInt(), 0)
            }
            // The tick reschedules itself with no delay only while the player reports playing or
            // isBufferingPlaying(). Otherwise the loop ends until a state change schedules it again.
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying() || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                scheduleTick()
            }
        }
    }

    private fun initFrameStrip() {
        // Only a scroll that has come to rest triggers a seek. Any other scroll state clears
        // progressActive, so the playback loop stops moving the strip until the scroll ends.
        findViewById<MyHorizontalScrollView>(R.id.scroll_beautify_frame).setScrollViewListener(object : MyHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollType: MyHorizontalScrollView.ScrollType?, position: Int) {
                when (scrollType) {
                    MyHorizontalScrollView.ScrollType.IDLE -> {
                        // The reverse of the tick mapping: with 50dp equal to 150 px, an offset of
                        // 375 px gives 2.5 s, that is 2500 ms, which is sought and shown as the
                        // current time.
                        val positionMs = (position * 1.0 / QMUIDisplayHelper.dp2px(this@PhotoCoverActivity, 50) * 1000).toLong()
                        seekSeconds = (positionMs / 1000).toInt()
                        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).seekTo(positionMs)
                        findViewById<TextView>(R.id.tv_time).text =
                            (NiceUtil.formatTime(positionMs) + "/" + NiceUtil.formatTime(findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).getDuration()))
                        progressActive = true
                    }
                    else -> progressActive = false
                }
            }
        })
        // Right padding of half the screen width lets the strip scroll that much further past its
        // last thumbnail.
        findViewById<LinearLayout>(R.id.ll_beautify_frame).setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0)
        // Thumbnails are added in the order the extractor delivers them. Each one is posted to the
        // strip's UI thread, because views may only be changed on the main thread.
        FrameExtractor.extractFrames(videoPath) { bitmap ->
            findViewById<LinearLayout>(R.id.ll_beautify_frame).post { addFrameThumbnail(bitmap) }
        }
    }

    /**
     * Inflates one strip item without attaching it, fills in its image and label, then appends it
     * to the strip.
     */
    private fun addFrameThumbnail(bitmap: Bitmap) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.item_baeutify, findViewById<LinearLayout>(R.id.ll_beautify_frame), false)
        view.findViewById<ImageView>(R.id.iv_item)!!.setImageBitmap(bitmap)
        // The label comes from the child count before the item is added: the first item is labeled
        // 1000 ms, the second 2000 ms, and so on.
        val index = findViewById<LinearLayout>(R.id.ll_beautify_frame).childCount
        val timeMs = (index + 1).toLong() * 1000
        view.findViewById<TextView>(R.id.tv_item)!!.setText(MediaFileUtils.formatTime(timeMs))
        findViewById<LinearLayout>(R.id.ll_beautify_frame).addView(view)
        frameBitmaps.add(bitmap)
    }

    /**
     * Playback pauses whenever the activity leaves the foreground. The resulting pause state
     * reaches the controller, which stops the strip loop.
     */
    override fun onPause() {
        super.onPause()
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
    }

    companion object {
        /**
         * Does nothing for a null context. Otherwise it starts this activity with the video path
         * stored under the extra key videoPath.
         */
        fun start(context: Context?, videoPath: String) {
            if (context != null) {
                val intent = Intent(context, PhotoCoverActivity::class.java)
                intent.putExtra("videoPath", videoPath)
                context.startActivity(intent)
            }
        }
    }
}
