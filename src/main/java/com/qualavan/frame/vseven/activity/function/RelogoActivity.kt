/*
 * Removes a watermark region: the user drags a crop window over a VideoView, and the export runs
 * FFmpeg's delogo filter on the matching area. The first prepared callback reads the video size
 * and resizes the CropImageView to the video's aspect ratio. It also gives the view a blank bitmap
 * of that size, so the window moves over the same shape as the picture. doExport converts the
 * window's edge coordinates from view pixels to video pixels using those stored sizes, so it
 * relies on the prepared callback having run.
 */
package com.qualavan.frame.vseven.activity.function

import VideoHandle.EpEditor
import android.graphics.Bitmap
import android.widget.VideoView
import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.cropwindow.edge.Edge
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils

class RelogoActivity : BaseVideoActivity() {

    private var videoWidth = 0
    private var videoHeight = 0
    private var cropX = 0f
    private var cropY = 0f
    private var cropWidth = 0f
    private var cropHeight = 0f
    /**
     * Set after the first prepared callback so the crop view is sized only once, even when the
     * VideoView prepares again.
     */
    private var ready = false
    private var savedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_relogo
    }

    override fun initViews() {
        initTopBar(findViewById(R.id.topbar), "去水印")
        if (checkVideoPath()) {
            initVideoView()
            initBannerView(findViewById(R.id.ad_container), findViewById(R.id.ad_frame))
            QMUIDialog.MessageDialogBuilder(this).also{
                it.setMessage("拖动框到需要去除水印的区域，保存即可！")
                it.addAction("确定") { dialog, _ -> dialog.dismiss() }
            }.show()
        }
    }

    private fun initVideoView() {
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener {
            if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
                findViewById<VideoView>(R.id.video_view).seekTo(savedPosition)
                findViewById<VideoView>(R.id.video_view).start()
            }
            if (ready) return@setOnPreparedListener
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight

            // 按视频比例调整裁剪控件的宽高
            findViewById<CropImageView>(R.id.crop_view).let {
                val layoutParams = it.layoutParams
                val ratio: Float = videoWidth.toFloat() / videoHeight
                val cropViewRatio: Float = findViewById<CropImageView>(R.id.crop_view).width.toFloat() / findViewById<CropImageView>(R.id.crop_view).height
                // Example: a 1920 x 1080 video (ratio 1.78) in a 1080 x 1200 view (0.9) is bound
                // by width, giving 1080 x 607. A 720 x 1280 video (0.5625) is bound by height,
                // giving 675 x 1200.
                if (ratio > cropViewRatio) {
                    //视频比率大于容器比率
                    layoutParams.width = findViewById<CropImageView>(R.id.crop_view).width
                    layoutParams.height = (findViewById<CropImageView>(R.id.crop_view).width / ratio).toInt()
                } else {
                    layoutParams.width = (ratio * findViewById<CropImageView>(R.id.crop_view).height).toInt()
                    layoutParams.height = findViewById<CropImageView>(R.id.crop_view).height
                }
                it.layoutParams = layoutParams
                // The bitmap is blank; it only gives the cropper an image of the view's new size
                // to bound the window.
                findViewById<CropImageView>(R.id.crop_view).setImageBitmap(Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888))
            }

            ready = true
        }
        playVideoLoop(findViewById(R.id.video_view), videoPath)
    }

    override fun doExport() {
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).pause()
        }
        showLoading("")

        // Edge coordinates are in crop view pixels and are scaled by video size over view size.
        // With a 1080-wide view over a 1920-wide video, edges at 270 and 810 give x = 480 and w =
        // 960.
        cropX = Edge.LEFT.coordinate * videoWidth / findViewById<CropImageView>(R.id.crop_view).width
        cropY = Edge.TOP.coordinate * videoHeight / findViewById<CropImageView>(R.id.crop_view).height
        cropWidth = Edge.RIGHT.coordinate * videoWidth / findViewById<CropImageView>(R.id.crop_view).width - cropX
        cropHeight = Edge.BOTTOM.coordinate * videoHeight / findViewById<CropImageView>(R.id.crop_view).height - cropY
        val outputPath = "${App.getContext().getSaveDir()}/" +
                "video_${FileUtils.createDefaultUniqueName()}${FileUtils.getSuffix(videoPath)}"

        // FFmpeg delogo with show=0 blurs the region without drawing its border. The arguments
        // go one by one, so the paths may contain spaces.
        val command = arrayOf("-i", videoPath, "-filter_complex", "delogo=x=$cropX:y=$cropY:w=$cropWidth:h=$cropHeight:show=0", outputPath)
        // The input's duration goes along with the argument array, and the save callback receives
        // outputPath.
        EpEditor.execCmd(command, Jni.VideoUitls.getDuration(videoPath), createSaveCallback(outputPath))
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
}
