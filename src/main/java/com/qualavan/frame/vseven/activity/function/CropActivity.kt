/*
 * Lets the user draw a rectangle over a playing video and exports that region as a new video file.
 * The player controller's state callbacks drive the screen. On the video-size event, the crop view
 * and preview frame are fitted to the video's aspect ratio and the ratio list is built. On play
 * and pause, the ProgressHandler loop starts or stops, keeping a strip of extracted frames
 * scrolled at 50 dp per second of playback. When the user lets the strip come to rest, the player
 * seeks to match it. doExport scales the crop window from view pixels to video pixels, using the
 * size recorded at the video-size event, and passes it to EpEditor.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.cropwindow.edge.Edge
import com.edmodo.cropper.AspectRatioAdapter
import com.edmodo.cropper.AspectRatioItem
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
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

import VideoHandle.EpEditor
import VideoHandle.EpVideo

import org.jetbrains.anko.startActivity

/**
 * The state is shared between the player callbacks, the scroll listener and doExport, and all of
 * it lives on the main thread.
 */
class CropActivity : BaseVideoActivity() {
    /**
     * Set together with videoWidth only when the player reports STATE_VIDEO_SIZE. Until then both
     * stay 0, so an earlier export computes a zero-sized crop.
     */
    private var videoHeight = 0
    /**
     * The four crop fields are written only in doExport, in video pixels, just before they are
     * passed to EpVideo.crop.
     */
    private var cropWidth = 0f
    private var cropHeight = 0f
    private var cropLeft = 0f
    private var cropTop = 0f
    /**
     * The level that the voice button restores. It is never left at 0 after setupVolumeButtons
     * runs.
     */
    private var savedVolume = 0
    /**
     * True while the frame strip is idle. It is false during a drag or fling, so the handler does
     * not fight the user's scroll.
     */
    private var isSyncing = true
    private val progressHandler = ProgressHandler()

    // Keeps the frame strip scrolled to the playback position while the player runs
    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (isSyncing) {
                val video = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player)
                // The strip shows 50 dp per second. At 2500 ms with dp2px(50) = 150, it scrolls to
                // 2.5 × 150 = 375 px.
                val positionPx = video.currentPosition / 1000.0 * QMUIDisplayHelper.dp2px(activity, 50).toDouble()
                findViewById<MyHorizontalScrollView>(R.id.hsv_frame)
                    .smoothScrollTo(positionPx.toInt(), 0)
            }
            // The handler reposts itself with no delay, so it reruns on every main-loop turn. The
            // loop ends once neither isPlaying nor isBufferingPlaying() holds.
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying
                || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                scheduleNext()
            }
        }

        // removeMessages(0) in the controller clears this what-code before a new chain starts, so
        // only one loop runs at a time.
        fun scheduleNext() {
            sendEmptyMessage(0)
        }
    }
    private var beautifyReady = false
    private var resumePosition = 0
    private var videoWidth = 0

    /**
     * Adds one extracted frame to the end of the strip, labeled with its time in seconds.
     */
    private fun createFrameView(bitmap: Bitmap) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_baeutify,
            findViewById<android.widget.LinearLayout>(R.id.ll_beautify_frame), false)
        view.findViewById<ImageView>(R.id.iv_item)!!.setImageBitmap(bitmap)
        val container = findViewById<android.widget.LinearLayout>(R.id.ll_beautify_frame)
        // Counted before addView, so the first frame (0 children) is labeled 1000 ms and the third
        // is labeled 3000 ms.
        val timeMs = ((container.childCount + 1) * 1000).toLong()
        view.findViewById<TextView>(R.id.tv_item)!!.text = MediaFileUtils.formatTime(timeMs)
        findViewById<android.widget.LinearLayout>(R.id.ll_beautify_frame).addView(view)
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_crop

    /**
     * The banner is shown only when checkVideoPath passes. The player, play button, volume buttons
     * and frame strip are set up every time.
     */
    override fun initViews() {
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topbar), "视频裁剪")
        if (checkVideoPath()) initBannerView(findViewById(R.id.banner_container), findViewById(R.id.banner_layout))
        // The controller is attached before setUpStart, so its state callbacks below are in place
        // when playback begins.
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setController(createPlayerController())
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setUpStart(videoPath)
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            // The button counts buffering as playing, so a tap during buffering pauses instead of
            // restarting.
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            } else {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).restart()
            }
        }
        setupVolumeButtons()
        setupScrollAndFrames()
    }

    /**
     * Shows playback time, switches the play icon, and starts or stops the strip-sync loop as the
     * player changes state.
     */
    private fun createPlayerController() = object : NoneVideoPlayerController(this@CropActivity) {
        override fun updateProgress() {
            // Called by the controller's progress timer, which starts on STATE_PREPARED and is
            // cancelled on error or completion.
            this@CropActivity.findViewById<TextView>(R.id.tv_time).text = "${NiceUtil.formatTime(mNiceVideoPlayer.currentPosition)}/${NiceUtil.formatTime(mNiceVideoPlayer.duration)}"
        }

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                NiceVideoPlayer.STATE_PREPARED -> startUpdateProgressTimer()
                NiceVideoPlayer.STATE_PLAYING, 5 -> {
                    this@CropActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                    // Pending messages are cleared before scheduling, so repeated playing states
                    // do not stack several self-reposting loops.
                    progressHandler.removeMessages(0)
                    progressHandler.scheduleNext()
                }
                NiceVideoPlayer.STATE_PAUSED, 6 -> {
                    this@CropActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    progressHandler.removeMessages(0)
                }
                NiceVideoPlayer.STATE_ERROR, NiceVideoPlayer.STATE_COMPLETED -> {
                    this@CropActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    progressHandler.removeMessages(0)
                    cancelUpdateProgressTimer()
                }
                NiceVideoPlayer.STATE_VIDEO_SIZE -> {
                    // Fit the crop view and the preview frame to the video's aspect ratio
                    val params = this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams
                    val ratio = this@CropActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth.toFloat() / this@CropActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                    videoWidth = this@CropActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth
                    videoHeight = this@CropActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                    val cropParams = this@CropActivity.findViewById<CropImageView>(R.id.crop_view).layoutParams
                    // Fits the video inside the crop view's current box. For a 1920×1080 video
                    // (ratio about 1.78) in a 1000×1000 view, the width limits, giving 1000×562. A
                    // 1080×1920 video would give 562×1000 instead.
                    if (ratio > this@CropActivity.findViewById<CropImageView>(R.id.crop_view).width.toFloat() / this@CropActivity.findViewById<CropImageView>(R.id.crop_view).height.toFloat()) {
                        cropParams.width = this@CropActivity.findViewById<CropImageView>(R.id.crop_view).width
                        params.width = this@CropActivity.findViewById<CropImageView>(R.id.crop_view).width
                        cropParams.height = (this@CropActivity.findViewById<CropImageView>(R.id.crop_view).width / ratio).toInt()
                        params.height = (this@CropActivity.findViewById<CropImageView>(R.id.crop_view).width / ratio).toInt()
                    } else {
                        cropParams.width = (this@CropActivity.findViewById<CropImageView>(R.id.crop_view).height * ratio).toInt()
                        cropParams.height = this@CropActivity.findViewById<CropImageView>(R.id.crop_view).height
                        params.width = (this@CropActivity.findViewById<CropImageView>(R.id.crop_view).height * ratio).toInt()
                        params.height = this@CropActivity.findViewById<CropImageView>(R.id.crop_view).height
                    }
                    this@CropActivity.findViewById<CropImageView>(R.id.crop_view).layoutParams = cropParams
                    // The blank bitmap is sized to the fitted area, which params still holds at
                    // this point before it is overwritten below.
                    this@CropActivity.findViewById<CropImageView>(R.id.crop_view).setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888))
                    beautifyReady = true
                    // The same fit is repeated against fl_beautify's own box. This replaces the
                    // crop-sized values in params, so the preview frame and crop view can end up
                    // with different sizes.
                    if (ratio > this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).width.toFloat() / this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).height.toFloat()) {
                        params.width = this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).width
                        params.height = (this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).width / ratio).toInt()
                    } else {
                        params.width = (this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).height * ratio).toInt()
                        params.height = this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).height
                    }
                    this@CropActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams = params
                    this@CropActivity.findViewById<RecyclerView>(R.id.recycler_crop).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    this@CropActivity.findViewById<RecyclerView>(R.id.recycler_crop).adapter = AspectRatioAdapter().apply {
                        setNormalColor(Color.WHITE)
                        setSelectedColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        setOnRatioSelectedListener(
                            object : AspectRatioAdapter.OnRatioSelectedListener {
                                // When isFixed is false the crop window is freeform, and the
                                // aspect values are not read.
                                override fun onRatioSelected(model: AspectRatioItem) {
                                    // With isFixed true, the window is locked to aspectX:aspectY.
                                    // For example, 16 and 9 keep a 16:9 rectangle while resizing.
                                    this@CropActivity.findViewById<CropImageView>(R.id.crop_view).setFixedAspectRatio(model.isFixed)
                                    if (model.isFixed) this@CropActivity.findViewById<CropImageView>(R.id.crop_view)
                                        .setAspectRatio(model.aspectX, model.aspectY)
                                }
                            })
                    }
                }
            }
        }
    }

    private fun setupScrollAndFrames() {
        // Seeks the player when scrolling stops; playback follows the strip only while idle
        findViewById<MyHorizontalScrollView>(R.id.hsv_frame).setScrollViewListener(object : MyHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollType: MyHorizontalScrollView.ScrollType?, scrollX: Int) {
                // Any non-idle scroll type clears isSyncing, so the handler stops moving the strip
                // until the next IDLE.
                isSyncing = when (scrollType) {
                    MyHorizontalScrollView.ScrollType.IDLE -> {
                        // This is the inverse of the handler's mapping. With dp2px(50) = 150,
                        // scrollX 375 gives 375 / 150 × 1000 = 2500 ms.
                        val positionMs = (scrollX * 1.0 / QMUIDisplayHelper.dp2px(this@CropActivity, 50) * 1000).toLong()
                        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).seekTo(positionMs)
                        // The time label is set straight away from the target position rather than
                        // waiting for the controller's next progress update.
                        findViewById<TextView>(R.id.tv_time).text = "${NiceUtil.formatTime(positionMs)}/${NiceUtil.formatTime(findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).duration)}"
                        true
                    }
                    else -> false
                }
            }
        })

        // The right padding of half the screen width lets the strip scroll that far past its last
        // frame.
        findViewById<android.widget.LinearLayout>(R.id.ll_beautify_frame).setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0)
        FrameExtractor.extractFrames(videoPath) { bitmap ->
            findViewById<android.widget.LinearLayout>(R.id.ll_beautify_frame).post {
                createFrameView(bitmap)
            }
        }
    }

    private fun setupVolumeButtons() {
        val accentColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // If the player starts muted, unmuting falls back to half of maxVolume. For example, a
        // maximum of 15 gives 7 through integer division.
        savedVolume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
        if (savedVolume == 0) {
            savedVolume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).maxVolume / 2
            // Only the option matching the starting state is tinted with the accent. The other
            // keeps its layout styling until first clicked.
            styleIconText(findViewById(R.id.qtv_mute), R.mipmap.ic_beautify_mute, accentColor)
        } else {
            styleIconText(findViewById(R.id.qtv_voice), R.mipmap.ic_beautify_voice, accentColor)
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_mute).setOnClickListener {
            val current = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
            // Muting an already silent player does nothing, so savedVolume is never overwritten
            // with 0 here.
            if (current != 0) {
                savedVolume = current
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume = 0
                styleIconText(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, accentColor)
                styleIconText(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, Color.WHITE)
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_voice).setOnClickListener {
            // Restores the level saved at the last mute, or the startup default, and skips the
            // work when it is already at that level.
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume != savedVolume) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume = savedVolume
                styleIconText(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, Color.WHITE)
                styleIconText(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, accentColor)
            }
        }
    }

    /**
     * Tints one icon and its label. Color.WHITE is used for the inactive option.
     */
    private fun styleIconText(container: TextView, iconRes: Int, color: Int) {
        // setCompoundDrawables uses the drawable's existing bounds, so setBounds to the minimum
        // size is needed for the icon to appear. It is placed above the text.
        val drawable = ContextCompat.getDrawable(this, iconRes)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable?.setTint(color)
        container.setCompoundDrawables(null, drawable, null, null)
        container.setTextColor(color)
    }

    /**
     * Stops playback, shows the loading UI, and starts a crop of the rectangle from the crop
     * window; createSaveCallback receives the result for outputPath.
     */
    override fun doExport() {
        if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying) {
            findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
        } else if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying()) {
            findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
        }
        showLoading("")
        // Edge coordinates are crop-view pixels and are scaled by the video-to-view ratio. With
        // videoWidth 1920, a view width of 1000, LEFT 100 and RIGHT 600, cropLeft is 192 and
        // cropWidth is 1152 − 192 = 960.
        cropLeft = videoWidth.toFloat() * Edge.LEFT.coordinate / findViewById<CropImageView>(R.id.crop_view).width
        cropTop = videoHeight.toFloat() * Edge.TOP.coordinate / findViewById<CropImageView>(R.id.crop_view).height
        cropWidth = videoWidth.toFloat() * Edge.RIGHT.coordinate / findViewById<CropImageView>(R.id.crop_view).width - cropLeft
        // Width and height are the scaled far edge minus the scaled near edge. They assume the
        // crop view still has the size fitted at STATE_VIDEO_SIZE.
        cropHeight = videoHeight.toFloat() * Edge.BOTTOM.coordinate / findViewById<CropImageView>(R.id.crop_view).height - cropTop
        val app = App.getContext()
        val saveDir = app.saveDir
        val fileName = FileUtils.createDefaultUniqueName()
        // The output keeps the extension of the input's file name, so /x/a.mp4 gives .mp4.
        val videoFormat = FileUtils.getSuffix(videoPath)
        // For example, saveDir/video_<name>.mp4. The unique name comes from
        // FileUtils.createDefaultUniqueName.
        val outputPath = "$saveDir/video_$fileName$videoFormat"

        val video = EpVideo(videoPath)
        // Arguments are passed as width, height, x, y, all in video pixels.
        video.crop(cropWidth, cropHeight, cropLeft, cropTop)
        EpEditor.exec(video, EpEditor.OutputOption(outputPath), createSaveCallback(outputPath))
    }

    override fun onPause() {
        super.onPause()
        // Pausing in onPause also ends the ProgressHandler loop through the controller's paused
        // state.
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
    }

    override fun onResume() {
        super.onResume()
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).seekTo(resumePosition)
            findViewById<VideoView>(R.id.video_view).start()
        }
    }

    companion object Launcher {
        /**
         * Passes the path as the "videoPath" extra. A null context starts nothing.
         */
        fun start(context: Context?, path: String) { context?.startActivity<CropActivity>("videoPath" to path) }
    }
}
