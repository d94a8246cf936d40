/*
 * On initViews, reads the "Video" extra and wires the top bar's back and export buttons. It then
 * gives the player a controller that turns play-state changes into button icons and subclass
 * hooks, and starts the video. Subclasses supply exportVideo and may override initPlayer,
 * onVideoStart, onVideoPause, isLoopPlayback and playNextItem. An export calls showProgress, runs
 * ffmpeg with the subscriber from createExportObserver, and ends in hideProgress followed by
 * onExportSuccess or showExportError. The player is released in onDestroy before the base teardown
 * runs.
 */
package com.qualavan.frame.vseven.activity.function

import android.Manifest
import android.app.ProgressDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.base.BaseActivity
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.qualavan.frame.vseven.util.PermissionHelper
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * The base of the video tool screens: the video of extra "Video" in the video_player view with its
 * play button, the top bar's back and export buttons, and the export's progress and result.
 */
abstract class BaseFunctionActivity : BaseActivity() {

    /** The video that the screen works on. */
    lateinit var videoPath: String

    /** The videos of a screen that works on several (the first is videoPath). */
    val videoPaths = arrayListOf<String>()

    /**
     * Made lazily by showProgress and dropped by hideProgress, so the next showProgress builds a
     * new dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The base text that onProgress puts before the percentage, for example "正在压缩 42%".
     */
    private var progressMessage = ""

    override fun initViews() {
        // A missing extra becomes an empty path rather than null, so the lateinit field is always
        // set after this line.
        videoPath = intent.getStringExtra("Video") ?: ""
        val topbar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("导出", R.id.top_bar_right_text).setOnClickListener {
            // exportVideo is not called here. It is handed to PermissionHelper as the callback for
            // the storage permission request.
            PermissionHelper.request(this, { exportVideo() }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
        val player = findViewById<NiceVideoFilterPlayer>(R.id.video_player)
        val playButton = findViewById<QMUIAlphaImageButton>(R.id.ib_play)
        // This controller has no UI of its own. It only reacts to play-state changes.
        player.setController(object : NoneVideoPlayerController(this) {
            override fun onPlayStateChanged(playState: Int) {
                // selected while playing: the screens that follow playback read it
                playButton.isSelected = playState == NiceVideoPlayer.STATE_PLAYING
                when (playState) {
                    // initPlayer runs when the player reports STATE_PREPARED.
                    NiceVideoPlayer.STATE_PREPARED -> initPlayer()
                    NiceVideoPlayer.STATE_PLAYING -> {
                        playButton.setImageResource(R.mipmap.ic_pause)
                        onVideoStart()
                    }
                    NiceVideoPlayer.STATE_PAUSED -> {
                        playButton.setImageResource(R.mipmap.ic_play)
                        onVideoPause()
                    }
                    NiceVideoPlayer.STATE_COMPLETED -> {
                        playButton.setImageResource(R.mipmap.ic_play)
                        onVideoPause()
                        // By default isLoopPlayback() is true, so the video restarts. An override
                        // that returns false hands over to playNextItem instead.
                        if (isLoopPlayback()) player.restart() else playNextItem()
                    }
                }
            }
        })
        // The icon is not changed here. It follows from the state change that pause() or start()
        // brings about.
        playButton.setOnClickListener { if (player.isPlaying) player.pause() else player.start() }
        player.setUpStart(videoPath)
    }

    override fun onDestroy() {
        findViewById<NiceVideoFilterPlayer>(R.id.video_player)?.release()
        super.onDestroy()
    }

    /** Runs the screen's export; the top bar's export button calls it once storage may be written. */
    protected abstract fun exportVideo()

    /** The player has the video ready: its duration and picture size are known. */
    protected open fun initPlayer() {
    }

    /**
     * Called on every change to STATE_PLAYING.
     */
    protected open fun onVideoStart() {
    }

    /**
     * Called on STATE_PAUSED and also on STATE_COMPLETED.
     */
    protected open fun onVideoPause() {
    }

    /** Whether the video starts again when it ends; otherwise playNextItem() follows. */
    protected open fun isLoopPlayback() = true

    /**
     * Called at completion, and only when isLoopPlayback() returns false.
     */
    protected open fun playNextItem() {
    }

    /** The export's progress dialog; the export observer adds the percentage and closes it (or the screen's loading tip). */
    fun showProgress(message: String) {
        progressMessage = message
        // Reuses a dialog that is already open, so a second call only changes its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                // Back and outside touches cannot close it, so only the observer's callbacks end
                // it.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        progressDialog!!.setMessage(message)
        progressDialog!!.show()
    }

    fun hideProgress() {
        // Also closes AppContext's loading tip, which covers a screen that used showLoading
        // instead of the dialog.
        hideLoading()
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Follows an ffmpeg run that writes savePath: progress, then onExportSuccess or showExportError. */
    fun createExportObserver(savePath: String): RxFFmpegSubscriber = object : RxFFmpegSubscriber() {
        // onFinish is the success path: the file at savePath goes on to onExportSuccess.
        override fun onFinish() {
            hideProgress()
            onExportSuccess(savePath)
        }

        override fun onProgress(progress: Int, progressTime: Long) {
            // Only the message changes, and the value is shown as given: 42 gives "<message> 42%".
            progressDialog?.setMessage("$progressMessage $progress%")
        }

        override fun onCancel() {
            hideProgress()
        }

        override fun onError(message: String?) {
            hideProgress()
            showExportError(message)
        }
    }

    /** The export has written savePath: the gallery is told and the screen closes. */
    protected open fun onExportSuccess(savePath: String) {
        MediaFileUtils.scanFile(this, savePath)
        showToast("导出成功~")
        // The screen closes after a success. An override that returns before calling super keeps
        // it open.
        finish()
    }

    protected open fun showExportError(message: String?) {
        // A null or empty message shows the generic failure text. Any other message from ffmpeg is
        // shown as it is.
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage(if (message.isNullOrEmpty()) "导出失败，视频有误或格式不支持！" else message)
            .addAction("确定") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
