/*
 * Lets the user drag a crop window over a looping video preview and blurs that rectangle into a
 * new video file with FFmpeg's delogo filter. The source path arrives as the "PATH" extra. When
 * the video size is known, the player controller resizes the crop view to the video's aspect
 * ratio, so crop-window pixels scale linearly onto video pixels. runMosaicCommand converts the
 * window edges to video coordinates and runs FFmpeg asynchronously. On success it returns the
 * output path under the same "PATH" key with RESULT_OK.
 */
package com.qualavan.frame.vseven.activity.function

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View

import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.cropwindow.edge.Edge
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaUtils
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.base.BaseActivity
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.PermissionHelper
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * 视频打马赛克
 */
class BeautifyMosaicActivity : BaseActivity() {

    /**
     * Read from the launching intent in initViews; a missing extra becomes an empty string, which
     * closes the screen before any listener is set.
     */
    private lateinit var videoPath: String
    /**
     * Stays null until a command starts; the field lets onDestroy dispose an unfinished run.
     */
    private var mosaicSubscriber: RxFFmpegSubscriber? = null

    companion object IntentFactory {
        /**
         * The "PATH" key must match the one read in initViews.
         */
        fun createIntent(context: Context?, path: String): Intent {
            val intent = Intent(context, BeautifyMosaicActivity::class.java)
            intent.putExtra("PATH", path)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_beautify_mosaic
    }

    override fun initViews() {
        videoPath = intent.getStringExtra("PATH") ?: ""
        if (videoPath.isEmpty()) {
            finish()
            return
        }
        findViewById<View>(R.id.backButton).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.exportButton).setOnClickListener {
            // startProcess runs only from the granted callback, so nothing happens on export while
            // the storage permission is refused.
            PermissionHelper.request(
                this,
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        startProcess()
                    }
                },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            )
        }
        findViewById<NiceVideoFilterPlayer>(R.id.videoPlayer).apply {
            //设置控制器
            setController(createPlayerController())
            setUpStart(videoPath)
        }
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("拖动框到需要加马赛克的区域，确定即可！")
        builder.addAction("确定", DismissListener)
        builder.show()

        initBannerView(findViewById(R.id.firstFrame), findViewById(R.id.secondFrame))
    }

    private fun createPlayerController(): NoneVideoPlayerController {
        return object : NoneVideoPlayerController(this) {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // Restarting on completion makes the preview loop.
                    NiceVideoPlayer.STATE_COMPLETED -> {
                        this@BeautifyMosaicActivity.findViewById<NiceVideoPlayer>(R.id.videoPlayer).restart()
                    }
                    NiceVideoPlayer.STATE_VIDEO_SIZE -> {
                        // Fit the crop view to the video's aspect ratio
                        this@BeautifyMosaicActivity.findViewById<CropImageView>(R.id.cropView).apply {
                            val lp = layoutParams
                            val aspectRatio = this@BeautifyMosaicActivity.findViewById<NiceVideoPlayer>(R.id.videoPlayer).videoWidth.toFloat() / this@BeautifyMosaicActivity.findViewById<NiceVideoPlayer>(R.id.videoPlayer).videoHeight
                            // The view is letterboxed inside its current bounds. For example, a
                            // 1920x1080 video has ratio 1.78; in a 1080x1080 view that exceeds
                            // 1.0, so the width stays 1080 and the height becomes 607.
                            if (aspectRatio > (this.width.toFloat() / this.height)) {
                                lp.width = this.width
                                lp.height = (this.width / aspectRatio).toInt()
                            } else {
                                lp.width = (this.height * aspectRatio).toInt()
                                lp.height = this.height
                            }
                            layoutParams = lp
                            // A blank bitmap of exactly the fitted size gives the crop view an
                            // image to place its window on, matching the video area.
                            val bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888)
                            setImageBitmap(bitmap)
                        }
                    }
                }
            }
        }
    }

    override fun onReady() {
        findViewById<View>(R.id.backButton).post {
            runMosaicCommand()
        }
    }

    private fun runMosaicCommand() {
        // Playback is paused so the preview stops moving under the loading indicator while FFmpeg
        // works.
        if (findViewById<NiceVideoPlayer>(R.id.videoPlayer).isPlaying || findViewById<NiceVideoPlayer>(R.id.videoPlayer).isBufferingPlaying) {
            findViewById<NiceVideoPlayer>(R.id.videoPlayer).pause()
        }
        showLoading("")
        // 计算出实际裁剪区域
        val x = (Edge.LEFT.coordinate * this.findViewById<NiceVideoPlayer>(R.id.videoPlayer).videoWidth / this.findViewById<CropImageView>(R.id.cropView).width).toInt()
        val y = (Edge.TOP.coordinate * this.findViewById<NiceVideoPlayer>(R.id.videoPlayer).videoHeight / this.findViewById<CropImageView>(R.id.cropView).height).toInt()
        // Width and height come from the scaled right and bottom edges minus the origin and one
        // more pixel. Continuing the example, a right edge at 300 scales to 600, so w is 600 - 200
        // - 1 = 399.
        val w = (Edge.RIGHT.coordinate * this.findViewById<NiceVideoPlayer>(R.id.videoPlayer).videoWidth / this.findViewById<CropImageView>(R.id.cropView).width).toInt() - x - 1
        val h = (Edge.BOTTOM.coordinate * this.findViewById<NiceVideoPlayer>(R.id.videoPlayer).videoHeight / this.findViewById<CropImageView>(R.id.cropView).height).toInt() - y - 1

        // The output keeps the input's extension (.mp4 when its file name has none).
        val outputPath: String = App.getContext().getSaveDir() + "/" + FileUtils.createDefaultUniqueName() + FileUtils.getSuffix(videoPath)

        val commandList = RxFFmpegCommandList().apply {
            this.append("-i")
            this.append(videoPath)
            this.append("-filter_complex")
            // delogo fills the rectangle by interpolating from the pixels around it; show=0 leaves
            // no outline drawn around the area.
            this.append("delogo=x=$x:y=$y:w=$w:h=$h:show=0")
            this.append(outputPath)
        }.build()

        mosaicSubscriber = object : RxFFmpegSubscriber() {
            // The new file is scanned so media apps can see it, and the player is released before
            // the result is returned and the screen closes.
            override fun onFinish() {
                println("mosaic-onFinish")
                hideLoading()
                MediaUtils.scanFile(activity, outputPath)
                findViewById<NiceVideoPlayer>(R.id.videoPlayer)?.apply {
                    this.releasePlayer()
                }
                val result = Intent()
                result.putExtra("PATH", outputPath)
                setResult(Activity.RESULT_OK, result)
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("mosaic-onProgress: $progress")
            }

            override fun onCancel() {
                println("mosaic-onCancel")
            }

            // On failure no result is set and the screen stays open, so the user can adjust the
            // window and try again.
            override fun onError(message: String?) {
                println("mosaic-onError")
                hideLoading()
                showTip(findViewById(R.id.backButton), "导出失败，可能视频被处理过或格式支持")
            }
        }
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commandList)
            .subscribe(mosaicSubscriber!!)
    }

    /**
     * Releases the player and disposes any FFmpeg subscription still running before the activity
     * is torn down.
     */
    override fun onDestroy() {
        findViewById<NiceVideoPlayer>(R.id.videoPlayer)?.apply {
            this.release()
        }
        mosaicSubscriber?.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<NiceVideoPlayer>(R.id.videoPlayer).pause()
    }
}
