/*
 * Edits one video, named by the PATH extra, and exports the result. A filter preview player, a
 * thumbnail strip that seeks it, and slide-in panels for filter, frame, sticker, text and graffiti
 * are wired in initViews, and a mosaic screen can replace the source path. Stickers and graffiti
 * are drawn live on their own views and reach the output only when flattened into the v_mask
 * background, which together with the v_frame background forms one overlay image. Export runs as a
 * chain: pause, resolve pending graffiti, resolve pending stickers, re-encode with VideoComposer
 * unless filter position 0 is selected, then merge the overlay with FFmpeg or copy the file.
 * Copying and font loading run on worker threads and post their UI work back with runOnUiThread.
 */
package com.qualavan.frame.vseven.activity.function

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.marvhong.videoeffect.composer.VideoComposer
import com.marvhong.videoeffect.filter.FilterFactory
import com.marvhong.videoeffect.stickers.StickerHelper
import com.marvhong.videoeffect.stickers.StickerView
import com.marvhong.videoeffect.stickers.TextInputDialog
import com.marvhong.videoeffect.stickers.TextSticker
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaUtils
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.FrameAdapter2
import com.qualavan.frame.vseven.adapter.ColorPaletteAdapter
import com.qualavan.frame.vseven.adapter.FilterAdapter
import com.qualavan.frame.vseven.adapter.TypefaceAdapter
import com.qualavan.frame.vseven.base.BaseActivity
import com.qualavan.frame.vseven.entity.FrameModel
import com.qualavan.frame.vseven.util.ColorLists
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.ImageUtils
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.qualavan.frame.vseven.util.FrameExtractor
import com.qualavan.frame.vseven.util.PermissionHelper
import com.qualavan.frame.vseven.view.GraffitiView
import com.qualavan.frame.vseven.view.MyHorizontalScrollView
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.util.ArrayList

import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class BeautifyActivity : BaseActivity() {
    /**
     * Kept only so onDestroy can cancel a filter re-encode still in progress; applyFilter assigns
     * it after start().
     */
    private var videoComposer: VideoComposer? = null
    private lateinit var filterAdapter: FilterAdapter
    private lateinit var frameAdapter: FrameAdapter2
    private lateinit var stickerAdapter: FrameAdapter2
    private lateinit var typefaceAdapter: TypefaceAdapter
    private lateinit var colorAdapter: ColorPaletteAdapter
    private lateinit var graffitiColorAdapter: ColorPaletteAdapter
    /**
     * Kept so onDestroy can dispose an FFmpeg merge that is still running; mergeOverlay assigns
     * it.
     */
    private var exportSubscriber: RxFFmpegSubscriber? = null
    /**
     * Set once the mosaic screen returns a new path. With it, onFilterPathReady copies the file
     * instead of reporting that nothing changed.
     */
    private var edited = false
    /**
     * Current source video: the PATH extra at first, then the mosaic result. saveCopy and
     * mergeOverlay compare their input against it to tell a filter intermediate, which they
     * delete, from the source.
     */
    private var path = ""
    /**
     * Last non-zero volume, which the voice button restores after mute.
     */
    private var volume = 0
    /**
     * Read from the type extra; the value 1 opens the sticker panel right after the panels are
     * wired.
     */
    private var type = 0
    /**
     * False while the user drags the thumbnail strip and true again once it rests, so the ticker
     * does not scroll against the finger.
     */
    private var autoScrollEnabled = true

    /**
     * Ticker on message 0. Each tick re-sends itself while isPlaying or isBufferingPlaying holds, so the loop
     * stops by itself once neither is true.
     */
    private val progressHandler = object : Handler(Looper.getMainLooper()) {
        // Posts message 0 with no delay. The PLAYING branch of the controller removes queued 0
        // messages before calling this, so a second chain is not started.
        fun scheduleTick() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // Skipped while the user is scrolling; the tick still reschedules below.
            if (autoScrollEnabled) {
                // The strip moves QMUIDisplayHelper.dp2px(activity, 50) pixels per second of playback, the inverse
                // of the seek mapping in initSeekAndCover. If that value is 150, position 2500 ms
                // scrolls to 375 px.
                val scrollX = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).currentPosition / 1000.0 * QMUIDisplayHelper.dp2px(activity, 50)
                findViewById<MyHorizontalScrollView>(R.id.hsv_beautify).smoothScrollTo(scrollX.toInt(), 0)
            }
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying || findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying) {
                scheduleTick()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_beautify

    override fun initViews() {
        path = intent.getStringExtra("PATH") ?: ""
        // An empty or missing PATH closes the screen. finish() does not stop this method, hence
        // the return.
        if (path.isEmpty()) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        // The export button passes startProcess as the callback of PermissionHelper.request for
        // MANAGE_EXTERNAL_STORAGE.
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightImageButton(R.mipmap.ic_export, R.id.top_bar_right_image).setOnClickListener {
            PermissionHelper.request(this, {
                startProcess()
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
        // The controller from createPlayerController receives the player's state changes, which
        // drive the play icon, the ticker and the preview size.
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setController(createPlayerController())
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setUpStart(path)
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            val player = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player)
            // Playing and buffering-while-playing both count as playing, so the button pauses in
            // either case; otherwise restart() resumes.
            if (player.isPlaying || player.isBufferingPlaying) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            } else {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).restart()
            }
        }
        initVolumeControl()
        initSeekAndCover()
        initFilterPanel()
        initFramePanel()
        initStickerPanel()
        initTextPanel()
        initGraffitiPanel()
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is created here and captured by the mosaic click listener. RESULT_OK with a non-empty
        // PATH replaces the source and marks it edited. RESULT_OK with an empty PATH does nothing,
        // and any other result calls start().
        val mosaicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val newPath = it.data!!.getStringExtra("PATH")
                if (!newPath.isNullOrEmpty()) {
                    this.edited = true
                    this.path = newPath
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setUpStart(this.path)
                }
            } else {
                // Playback was released with releasePlayer() when the mosaic screen was launched.
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).start()
            }
        }
        // releasePlayer() runs after the launch. The result callback above brings playback back,
        // through setUpStart with the new path or through start().
        findViewById<QMUIAlphaTextView>(R.id.qtv_mosaic).setOnClickListener {
            mosaicLauncher.launch(BeautifyMosaicActivity.createIntent(this, path))
            findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player)?.releasePlayer()
        }

        type = intent.getIntExtra("type", 0)
        // performClick needs the listener set in initStickerPanel, so it must stay after that
        // call; it still goes through pendingGraffitiAction.
        if (type == 1) {
            findViewById<QMUIAlphaTextView>(R.id.qtv_sticker).performClick()
        }

        initBannerView(findViewById<FrameLayout>(R.id.fl_container1), findViewById<FrameLayout>(R.id.fl_container2))
    }


    /**
     * Runs the export chain through topbar.post. Playback is paused first. Then pending graffiti
     * and pending stickers are resolved, each possibly through a dialog, and only after both does
     * the loading indicator show. Filter position 0 sends the source straight to
     * onFilterPathReady; any other position re-encodes first with applyFilter.
     */
    override fun onReady() {
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isPlaying) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            } else if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).isBufferingPlaying) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()
            }
            pendingGraffitiAction {
                pendingStickerAction {
                    showLoading("正在导出")
                    if (filterAdapter.selectedPosition == 0) {
                        onFilterPathReady(path)
                    } else {
                        applyFilter()
                    }
                }
            }
        }
    }

    /**
     * Stops everything that could still call back into this activity before super.onDestroy(): the
     * player, the ticker's queued message 0, a running FFmpeg subscriber and a running composer.
     */
    override fun onDestroy() {
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player)?.release()
        progressHandler.removeMessages(0)
        exportSubscriber?.dispose()
        videoComposer?.cancel()
        super.onDestroy()
    }

    /**
     * If the player then reports STATE_PAUSED, the controller also drops queued ticks.
     */
    override fun onPause() {
        super.onPause()
        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).pause()

    }

    /**
     * Closes only the first visible panel, checked in this order, then still calls super.onBackPressed().
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.cl_filter).visibility == View.VISIBLE) {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_filter))
        } else if (findViewById<ConstraintLayout>(R.id.cl_frame).visibility == View.VISIBLE) {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_frame))
        } else if (findViewById<ConstraintLayout>(R.id.cl_sticker).visibility == View.VISIBLE) {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_sticker))
        } else if (findViewById<ConstraintLayout>(R.id.cl_text).visibility == View.VISIBLE) {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_text))
        } else if (findViewById<ConstraintLayout>(R.id.cl_graffiti).visibility == View.VISIBLE) {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_graffiti))
        }
        super.onBackPressed()
    }

    /**
     * Labels each thumbnail by its position, not by a time read from the frame. childCount is read
     * before addView, so the first thumbnail shows 1000 ms formatted and the third shows 3000 ms.
     */
    private fun addItemView(bitmap: Bitmap) {
        val inflater = LayoutInflater.from(this)
        val itemView = inflater.inflate(R.layout.item_baeutify, findViewById<LinearLayout>(R.id.ll_beautify_frame), false)
        itemView.findViewById<ImageView>(R.id.iv_item)!!.setImageBitmap(bitmap)
        val time = (findViewById<LinearLayout>(R.id.ll_beautify_frame).childCount + 1) * 1000L
        itemView.findViewById<TextView>(R.id.tv_item)!!.text = MediaFileUtils.formatTime(time)
        findViewById<LinearLayout>(R.id.ll_beautify_frame).addView(itemView)
    }

    /**
     * Runs action at once when the graffiti view is hidden. Otherwise it asks, in a dialog that
     * back and outside touches cannot dismiss, whether to keep the drawing. Both answers clear and
     * hide the view, so the next call passes straight through; only apply adds the drawing to
     * v_mask. crossinline is needed because action is called from the dialog's lambdas.
     */
    private inline fun pendingGraffitiAction(crossinline action: () -> Unit) {
        if (findViewById<GraffitiView>(R.id.graffiti_view).visibility != View.VISIBLE) {
            action()
            return
        }
        QMUIDialog.MessageDialogBuilder(this)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setMessage("是否应用当前涂鸦")
            .addAction("不应用") { dialog, _ ->
                dialog.dismiss()
                findViewById<GraffitiView>(R.id.graffiti_view).clear()
                findViewById<GraffitiView>(R.id.graffiti_view).visibility = View.GONE
                action()
            }
            .addAction("应用") { dialog, _ ->
                dialog.dismiss()
                // The drawing is captured and merged into v_mask before clear() wipes it.
                val bitmapDraw = Bitmap.createBitmap(findViewById<GraffitiView>(R.id.graffiti_view).paintBit)
                applyMaskBitmap(bitmapDraw)
                findViewById<GraffitiView>(R.id.graffiti_view).clear()
                findViewById<GraffitiView>(R.id.graffiti_view).visibility = View.GONE
                action()
            }
            .show()
    }

    /**
     * When isEmpty is true nothing is pending and the action runs directly. Discard leaves the
     * stickers in place and just continues.
     */
    private inline fun pendingStickerAction(crossinline action: () -> Unit) {
        if (findViewById<StickerView>(R.id.sticker_view).isEmpty) {
            action()
            return
        }
        // Discard goes through DismissAndInvokeListener and leaves isEmpty false, so the next call
        // asks again.
        QMUIDialog.MessageDialogBuilder(this)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setMessage("是否应用当前修改")
            .addAction("不应用", DismissAndInvokeListener { action() })
            .addAction("应用") { dialog, _ ->
                dialog.dismiss()
                // Locked while rendering. After removeAllStickers() the stickers exist only inside v_mask.
                findViewById<StickerView>(R.id.sticker_view).setLocked(true)
                val bitmap = findViewById<StickerView>(R.id.sticker_view).createBitmap()
                applyMaskBitmap(bitmap)
                findViewById<StickerView>(R.id.sticker_view).removeAllStickers()
                findViewById<StickerView>(R.id.sticker_view).setLocked(false)
                action()
            }
            .show()
    }

    /**
     * Copies the video unchanged under a new name, and deletes it when it is the filter's
     * intermediate file. The copy runs on the caller's thread. UI updates and finish are posted to
     * the main thread.
     */
    private fun saveCopy(videoPath: String) {
        val dir = App.getContext().getVideoDir()
        val outputPath = "$dir/${FileUtils.createDefaultUniqueName()}.mp4"
        FileUtils.copyFile(videoPath, outputPath)
        if (videoPath != path) FileUtils.deleteFile(videoPath)
        MediaUtils.scanFile(this, outputPath)
        runOnUiThread {
            hideLoading()
            Toast.makeText(this, "导出成功", Toast.LENGTH_SHORT).show()
            // RESULT_OK tells the caller that an export file was written.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * FFmpeg's overlay filter with no position places the second input at the top-left.
     * composeFrameBitmap scales the image to video size, so it covers the whole frame. The
     * subscriber is kept so onDestroy can dispose it. The filter's intermediate file is deleted
     * once the merge ends.
     */
    private fun mergeOverlay(videoPath: String, overlayPath: String) {
        val dir = App.getContext().getVideoDir()
        val outputPath = "$dir/${FileUtils.createDefaultUniqueName()}.mp4"
        // Builds the equivalent of ffmpeg -i video -i image -filter_complex overlay output, where
        // image is the file returned by composeFrameBitmap.
        val commands = RxFFmpegCommandList().apply {
            append("-i")
            append(videoPath)
            append("-i")
            append(overlayPath)
            append("-filter_complex")
            append("overlay")
            append(outputPath)
        }
        //使用rxjava
        exportSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                println("beauty-onFinish")
                // The same delete runs in onError, so the filter intermediate is removed whether
                // the merge succeeds or fails.
                if (videoPath != path) FileUtils.deleteFile(videoPath)
                hideLoading()
                Toast.makeText(this@BeautifyActivity, "导出成功", Toast.LENGTH_SHORT).show()
                MediaUtils.scanFile(activity, outputPath)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("beauty-onProgress: $progress")
            }

            override fun onCancel() {
                println("beauty-onCancel")
            }

            override fun onError(message: String?) {
                println("beauty-onError")
                if (videoPath != path) FileUtils.deleteFile(videoPath)
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "导出失败，可能视频被处理过或格式支持")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(exportSubscriber!!)
    }

    /**
     * Re-encodes with the player's current filter into a fresh file, then continues through
     * onFilterPathReady with that file. On failure the partial output is deleted. The composer is
     * kept so onDestroy can cancel it.
     */
    private fun applyFilter() {
        // comproserParams carries the player's current filter. destPath is overwritten on that
        // object so the composer writes a new uniquely named file in the video directory.
        val params = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).comproserParams
        params.destPath = App.getContext().getVideoDir() + "/" + FileUtils.createDefaultUniqueName() + ".mp4"
        val composer = VideoComposer(params)
        composer.setListener(object : VideoComposer.Listener {
            override fun onCompleted() {
                println("doFilter---onCompleted")
                // onFilterPathReady posts its own UI work, so it can run on whatever thread the
                // composer calls back on.
                onFilterPathReady(params.destPath)
            }

            override fun onProgress(percent: Double) {
                println("doFilter---onProgress: $percent")
            }

            override fun onFailed(e: java.lang.Exception) {
                println("doFilter---onFailed()")
                runOnUiThread {
                    hideLoading()
                    FileUtils.deleteFile(params.destPath)
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "保存失败！视频格式不支持或被处理过")
                }
            }
        })
        composer.start()
        videoComposer = composer
    }

    /**
     * Any overlay forces an FFmpeg merge. Without one, an untouched source (same path, no mosaic
     * result) only shows a tip. Anything else is copied as it is, on a worker thread (filter 0 comes
     * here on the main thread). For example, filter 0 with no frame, no mask and no mosaic exports
     * nothing.
     */
    private fun onFilterPathReady(videoPath: String) {
        // Built first because whether any overlay exists decides the branch. Composing saves an
        // image file whenever a frame or mask bitmap is present.
        val frameBitmap = composeFrameBitmap()
        if (!frameBitmap.isNullOrEmpty()) {
            runOnUiThread { mergeOverlay(videoPath, frameBitmap) }
        } else if (videoPath == path && !edited) {
            runOnUiThread {
                hideLoading()
                showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "未修改视频，无需导出")
            }
        } else {
            // saveCopy does file I/O on this new thread and posts its UI updates back itself.
            thread { saveCopy(videoPath) }
        }
    }

    /**
     * The text palette and the graffiti palette are both built from ColorLists.getFilterColors().
     */
    private fun buildColorList(): ArrayList<Int> {
        return ColorLists.getFilterColors()
    }

    /**
     * Builds the single export overlay and returns its saved file path. It returns null when
     * neither v_frame nor v_mask has a BitmapDrawable background; a frame cleared to
     * Color.TRANSPARENT is a ColorDrawable and is ignored. When both exist they are merged by
     * ImageUtils.mergeBitmap at the video size. The result is scaled on each axis to videoWidth by
     * videoHeight: for example, a 1080x1920 bitmap for a 720x1280 video scales by 0.667 on both
     * axes.
     */
    private fun composeFrameBitmap(): String? {
        var mixBitmap: Bitmap? = null
        val frameDrawable = findViewById<View>(R.id.v_frame).background
        if (frameDrawable is BitmapDrawable) {
            mixBitmap = frameDrawable.bitmap
        }
        val maskDrawable = findViewById<View>(R.id.v_mask).background
        if (maskDrawable is BitmapDrawable) {
            val maskBitmap = maskDrawable.bitmap
            mixBitmap = if (mixBitmap != null) {
                ImageUtils.mergeBitmap(
                    mixBitmap,
                    maskBitmap,
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth,
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                )
            } else {
                maskBitmap
            }
        }
        if (mixBitmap != null) {
            val matrix = Matrix()
            val scaleX = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth * 1.0f / mixBitmap.width
            val scaleY = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight * 1.0f / mixBitmap.height
            matrix.postScale(scaleX, scaleY)
            val bitmap = Bitmap.createBitmap(
                mixBitmap,
                0,
                0,
                mixBitmap.width,
                mixBitmap.height,
                matrix,
                true
            )
            return ImageUtils.saveBitmap(this, bitmap, App.getContext().getImageDir())
        }
        return null
    }

    /**
     * Maps player states onto this screen: the play icon, the ticker, the controller's own
     * progress timer (which calls updateProgress) and the preview size. States 5 and 6 share
     * branches with PLAYING and PAUSED.
     */
    private fun createPlayerController() = object : NoneVideoPlayerController(this) {
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                NiceVideoPlayer.STATE_ERROR, NiceVideoPlayer.STATE_COMPLETED -> {
                    this@BeautifyActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    // Completion and error stop both the ticker and the progress timer.
                    progressHandler.removeMessages(0)
                    cancelUpdateProgressTimer()
                }
                NiceVideoPlayer.STATE_PREPARED -> {
                    // The progress timer starts at PREPARED and keeps tv_time updated through
                    // updateProgress.
                    startUpdateProgressTimer()
                }
                NiceVideoPlayer.STATE_PLAYING, 5 -> {
                    this@BeautifyActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                    // Queued ticks are dropped before a new one is scheduled, so repeated PLAYING
                    // states do not start parallel chains.
                    progressHandler.removeMessages(0)
                    progressHandler.scheduleTick()
                }
                NiceVideoPlayer.STATE_PAUSED, 6 -> {
                    this@BeautifyActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                    progressHandler.removeMessages(0)
                }
                // Resizes fl_beautify to the largest box with the video's aspect ratio that fits
                // its current size. It fills the width when the video is relatively wider than the
                // container, and the height otherwise. For a 1080x1200 container and a 1920x1080
                // video, ratio 1.78 exceeds 0.9, so the box becomes 1080x607.
                NiceVideoPlayer.STATE_VIDEO_SIZE -> {
                    val layoutParams = this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify)!!.layoutParams
                    val videoWidth = this@BeautifyActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth
                    val videoHeight = this@BeautifyActivity.findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                    val ratio = videoWidth.toFloat() / videoHeight
                    // 根据视频尺寸，计算出真正的全屏宽度高度
                    val realScreenSize = if (ratio >
                        this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).width.toFloat() /
                        this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).height
                    ) {
                        Pair(
                            this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).width,
                            (this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).width / ratio).toInt()
                        )
                    } else {
                        Pair(
                            (ratio * this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).height).toInt(),
                            (this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).height)
                        )
                    }
                    layoutParams.width = realScreenSize.first
                    layoutParams.height = realScreenSize.second
                    this@BeautifyActivity.findViewById<FrameLayout>(R.id.fl_beautify).layoutParams = layoutParams
                }
            }
        }

        // Called by the controller's progress timer; shows position and duration formatted by
        // NiceUtil.
        override fun updateProgress() {
            this@BeautifyActivity.findViewById<TextView>(R.id.tv_time).text =
                "${NiceUtil.formatTime(mNiceVideoPlayer.currentPosition)}/${NiceUtil.formatTime(mNiceVideoPlayer.duration)}"
        }
    }

    /**
     * Slides the panel down out of view over 200 ms.
     */
    private fun hidePanel(panel: View) {
        QMUIViewHelper.slideOut(panel, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Filters apply live to the preview. Cancel and confirm both only hide the panel, so the
     * chosen filter stays and is the one export re-encodes with. Re-encoding is skipped only when
     * selectedPosition is 0.
     */
    private fun initFilterPanel() {
        findViewById<QMUIAlphaTextView>(R.id.qtv_filter).setOnClickListener {
            showPanel(findViewById<ConstraintLayout>(R.id.cl_filter))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter_cancel).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_filter))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter_confirm).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_filter))
        }
        filterAdapter = FilterAdapter(ContextCompat.getColor(this, R.color.colorPrimary)).apply {
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    val model = getItem(position)
                    // The player's filter changes only when selectPosition(position) returns true.
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).setFilter(FilterFactory.createFilter(model.filterType))
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_filter).apply {
            layoutManager = LinearLayoutManager(this@BeautifyActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }
    }

    /**
     * Selecting a frame makes it v_frame's background. Cancel resets it to a transparent color,
     * which composeFrameBitmap does not count, and confirm keeps it. A chosen resource counts at
     * export only if it yields a BitmapDrawable.
     */
    private fun initFramePanel() {
        findViewById<QMUIAlphaTextView>(R.id.qtv_frame).setOnClickListener {
            showPanel(findViewById<ConstraintLayout>(R.id.cl_frame))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_frame_cancel).setOnClickListener {
            findViewById<View>(R.id.v_frame).setBackgroundColor(Color.TRANSPARENT)
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_frame))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_frame_confirm).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_frame))
        }
        frameAdapter = FrameAdapter2().apply {
            setOnItemClickListener { _, _, position ->
                val model = getItem(position)
                findViewById<View>(R.id.v_frame).setBackgroundResource(model.iconBig)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_frame).apply {
            layoutManager = GridLayoutManager(this@BeautifyActivity, 4)
            adapter = frameAdapter
        }
    }

    /**
     * Links the thumbnail strip and playback in both directions: a strip coming to rest seeks the
     * player, and ticks scroll the strip.
     */
    private fun initSeekAndCover() {
        findViewById<MyHorizontalScrollView>(R.id.hsv_beautify).setScrollViewListener { scrollType, scrollValue ->
            autoScrollEnabled = when (scrollType) {
                MyHorizontalScrollView.ScrollType.IDLE -> {
                    // This is the inverse of the ticker: pixels divided by the per-second width,
                    // times 1000. If dp2px(50) is 150, a rest at 300 px seeks to 2000 ms.
                    val positionMs = (scrollValue * 1.0 / QMUIDisplayHelper.dp2px(this, 50) * 1000).toLong()
                    findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).seekTo(positionMs)
                    findViewById<TextView>(R.id.tv_time).text =
                        "${NiceUtil.formatTime(positionMs)}/${NiceUtil.formatTime(findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).duration)}"
                    true
                }
                else -> false
            }
        }
        // Right padding of half the screen width lets the strip scroll half a screen past its last
        // thumbnail.
        findViewById<LinearLayout>(R.id.ll_beautify_frame).setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0)
        // post puts each addItemView on the UI thread, in the order the extractor delivers
        // bitmaps.
        FrameExtractor.extractFrames(path) { bitmap ->
            findViewById<LinearLayout>(R.id.ll_beautify_frame).post {
                addItemView(bitmap)
            }
        }
    }

    /**
     * Opening graffiti first resolves pending stickers, then shows the panel and the drawing view.
     * Cancel and confirm only hide the panel, while graffiti_view stays visible, so the drawing
     * stays pending until pendingGraffitiAction asks about it.
     */
    private fun initGraffitiPanel() {
        findViewById<QMUIAlphaTextView>(R.id.qtv_graffiti).setOnClickListener {
            pendingStickerAction {
                showPanel(findViewById<ConstraintLayout>(R.id.cl_graffiti))
                findViewById<GraffitiView>(R.id.graffiti_view).visibility = View.VISIBLE
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_cancel).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_graffiti))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_confirm).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_graffiti))
        }
        graffitiColorAdapter = ColorPaletteAdapter(buildColorList()).apply {
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    findViewById<GraffitiView>(R.id.graffiti_view).setColor(selectedItem)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_color_graffiti).apply {
            layoutManager = LinearLayoutManager(this@BeautifyActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = graffitiColorAdapter
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_eraser).setOnClickListener {
            findViewById<QMUIAlphaTextView>(R.id.qtv_eraser).isSelected = !findViewById<QMUIAlphaTextView>(R.id.qtv_eraser).isSelected
            findViewById<GraffitiView>(R.id.graffiti_view).setEraser(findViewById<QMUIAlphaTextView>(R.id.qtv_eraser).isSelected)
            // The seek bar shows the active tool's width minus 5, the inverse of the +5 in
            // onStopTrackingTouch, so a width of 12 shows as progress 7.
            findViewById<SeekBar>(R.id.sb_size).progress = ((if (findViewById<GraffitiView>(R.id.graffiti_view).isEraser) findViewById<GraffitiView>(R.id.graffiti_view).eraserWidth else findViewById<GraffitiView>(R.id.graffiti_view).graffitiWidth) - 5).toInt()
        }
        findViewById<SeekBar>(R.id.sb_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Width changes only when the thumb is released and only for the active tool; progress
            // 0 gives width 5.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (findViewById<GraffitiView>(R.id.graffiti_view).isEraser) {
                    findViewById<GraffitiView>(R.id.graffiti_view).eraserWidth = findViewById<SeekBar>(R.id.sb_size).progress + 5.0f
                } else {
                    findViewById<GraffitiView>(R.id.graffiti_view).graffitiWidth = findViewById<SeekBar>(R.id.sb_size).progress + 5.0f
                }
            }
        })
    }

    /**
     * Opening stickers first resolves pending graffiti. Each tap adds a new drawable sticker, and
     * cancel does not remove stickers, so they stay pending until pendingStickerAction.
     */
    private fun initStickerPanel() {
        findViewById<QMUIAlphaTextView>(R.id.qtv_sticker).setOnClickListener {
            pendingGraffitiAction {
                showPanel(findViewById<ConstraintLayout>(R.id.cl_sticker))
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_sticker_cancel).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_sticker))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_sticker_confirm).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_sticker))
        }
        stickerAdapter = FrameAdapter2(FrameModel.loadSticker()).apply {
            setOnItemClickListener { _, _, position ->
                val model = getItem(position)
                StickerHelper.addDrawableSticker(findViewById<StickerView>(R.id.sticker_view), model.iconBig)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_sticker).apply {
            layoutManager = GridLayoutManager(this@BeautifyActivity, 4)
            adapter = stickerAdapter
        }
    }

    /**
     * Text stickers share sticker_view with drawable stickers. The typeface, color and opacity
     * controls edit the currently selected text sticker, and selecting a text sticker loads its
     * values back into those controls.
     */
    private fun initTextPanel() {
        findViewById<QMUIAlphaTextView>(R.id.qtv_text).setOnClickListener {
            pendingGraffitiAction {
                showPanel(findViewById<ConstraintLayout>(R.id.cl_text))
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_text_cancel).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_text))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_text_confirm).setOnClickListener {
            hidePanel(findViewById<ConstraintLayout>(R.id.cl_text))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_add_text).setOnClickListener {
            TextInputDialog(this).apply {
                setOnInputListener(object : TextInputDialog.OnInputListener() {
                    override fun onConfirm(dialog: TextInputDialog) {
                        val content = dialog.inputText
                        // Empty input keeps the dialog open and shows a toast.
                        if (content.isNullOrEmpty()) {
                            Toast.makeText(this@BeautifyActivity, "请输入文字", Toast.LENGTH_SHORT).show()
                        } else {
                            dialog.dismiss()
                            // A new sticker takes the selected palette color, the selected
                            // typeface and an alpha of progress * 2 + 55, so progress 50 gives
                            // 155.
                            StickerHelper.addTextSticker(this@BeautifyActivity.findViewById<StickerView>(R.id.sticker_view), content, colorAdapter.selectedItem, typefaceAdapter.selectedItem, this@BeautifyActivity.findViewById<SeekBar>(R.id.sb_opacity).progress * 2 + 55)
                        }
                    }
                })
            }.show()
        }
        typefaceAdapter = TypefaceAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    (findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                        // resizeText runs after the typeface change because a new font can change
                        // the text's measured size.
                        it.setTypeface(getItem(position))
                        it.resizeText()
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_typeface).apply {
            layoutManager = LinearLayoutManager(this@BeautifyActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = typefaceAdapter
        }
        colorAdapter = ColorPaletteAdapter(buildColorList()).apply {
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    (findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                        it.setTextColor(getItem(position))
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_color).apply {
            layoutManager = LinearLayoutManager(this@BeautifyActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = colorAdapter
        }
        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener {
            if (it is TextSticker) {
                typefaceAdapter.selectPosition(typefaceAdapter.getItemPosition(it.typeface))
                colorAdapter.selectPosition(colorAdapter.getItemPosition(it.textColor))
                // Inverse of the alpha mapping with integer division: alpha 155 and alpha 156 both
                // give progress 50.
                findViewById<SeekBar>(R.id.sb_opacity).progress = (it.textAlpha - 55) / 2
            }
        }
        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Setting progress in the check listener above also updates this label.
                findViewById<TextView>(R.id.tv_opacity_v).text = (progress * 2 + 55).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Opacity reaches the sticker only when the thumb is released.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                (findViewById<StickerView>(R.id.sticker_view).currentSticker as? TextSticker)?.let {
                    it.setTextAlpha(findViewById<SeekBar>(R.id.sb_opacity).progress * 2 + 55)
                    findViewById<StickerView>(R.id.sticker_view).invalidate()
                }
            }
        })
        // Fonts load off the main thread. typefaceAdapter is assigned above before this thread
        // starts, which loadTypefaces needs when it posts its list.
        thread {
            loadTypefaces()
        }
    }

    /**
     * Typeface.DEFAULT is always first, followed by one typeface per file under assets/typeface in
     * the order assets.list returns them. The finished list replaces the adapter's data on the UI
     * thread.
     */
    private fun loadTypefaces() {
        val typefaces = arrayListOf<Typeface>()
        typefaces.add(Typeface.DEFAULT)
        assets.list("typeface")?.let {
            it.forEach { typeface ->
                typefaces.add(Typeface.createFromAsset(assets, "typeface/$typeface"))
            }
        }
        runOnUiThread { typefaceAdapter.setNewInstance(typefaces) }
    }

    private fun showPanel(panel: View) {
        QMUIViewHelper.slideIn(panel, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so these are set from its minimum
     * size first. The icon and the text share one color, which marks the button as selected or
     * not.
     */
    private fun updateTextIcon(textView: TextView, resId: Int, color: Int) {
        val icon = ContextCompat.getDrawable(this, resId)
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        icon?.setTint(color)
        textView.setCompoundDrawables(null, icon, null, null)
        textView.setTextColor(color)
    }

    /**
     * Mute and voice form a two-state toggle, shown by which button is tinted colorPrimary. The
     * first tint follows the player's starting volume.
     */
    private fun initVolumeControl() {
        val selectedColor = ContextCompat.getColor(this, R.color.colorPrimary)
        volume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
        if (volume == 0) {
            // A player that starts at 0 shows as muted and keeps half of maxVolume for voice to
            // restore; a maximum of 15 gives 7.
            volume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).maxVolume / 2
            updateTextIcon(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, selectedColor)
        } else {
            updateTextIcon(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, selectedColor)
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_mute).setOnClickListener {
            // Muting when the volume is already 0 does nothing. Otherwise the current level is
            // saved first so voice can restore it.
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume != 0) {
                volume = findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume = 0
                updateTextIcon(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, selectedColor)
                updateTextIcon(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, Color.WHITE)
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_voice).setOnClickListener {
            // Restores the saved level only if the player is not already at it.
            if (findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume != volume) {
                findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).volume = volume
                updateTextIcon(findViewById<QMUIAlphaTextView>(R.id.qtv_mute), R.mipmap.ic_beautify_mute, Color.WHITE)
                updateTextIcon(findViewById<QMUIAlphaTextView>(R.id.qtv_voice), R.mipmap.ic_beautify_voice, selectedColor)
            }
        }

    }

    /**
     * Accumulates flattened layers in v_mask. The first layer becomes the background as it is, and
     * each later one is merged with the existing mask by ImageUtils.mergeBitmap at the video size.
     * Graffiti and sticker applies both land here, so repeated applies build up.
     */
    private fun applyMaskBitmap(bitmap: Bitmap) {
        findViewById<View>(R.id.v_mask).background =
            if (findViewById<View>(R.id.v_mask).background is BitmapDrawable) {
                BitmapDrawable(
                    resources,
                    ImageUtils.mergeBitmap(
                        (findViewById<View>(R.id.v_mask).background as BitmapDrawable).bitmap,
                        bitmap,
                        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoWidth,
                        findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).videoHeight
                    )
                )
            } else {
                BitmapDrawable(resources, bitmap)
            }
    }
}
