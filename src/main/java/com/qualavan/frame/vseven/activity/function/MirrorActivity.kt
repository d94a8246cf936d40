/*
 * Plays the chosen video in a square TextureView, mirrored left to right, and exports a flipped
 * copy through EpEditor. When the TextureView's surface becomes available, a new MediaPlayer is
 * bound to it and prepared. Once prepared, fitTextureView squares the view and builds
 * transformMatrix so the frame is letterboxed and flipped, and the mirror button then
 * post-multiplies a further horizontal flip onto the same matrix. The player loops itself on
 * completion, is paused and resumed with the activity, and is released when the surface is
 * destroyed.
 */
package com.qualavan.frame.vseven.activity.function

import VideoHandle.EpEditor
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import VideoHandle.EpVideo
import org.jetbrains.anko.startActivity

class MirrorActivity : BaseVideoActivity(), TextureView.SurfaceTextureListener {

    /* TextureView的边长*/
    private var videoSize = 0f
    private val transformMatrix = Matrix()
    /**
     * Starts true because fitTextureView already scales x by a negative factor; each button press
     * toggles it along with another flip, so the flag matches what is shown.
     */
    private var mirrored = true

    /*给TextureView提供媒体数据*/
    private var surface: Surface? = null

    /*媒体播放器*/
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Milliseconds, saved by onPause only while playing and sought to by onResume.
     */
    private var savedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mirror
    }

    override fun initViews() {
        initTopBar(findViewById(R.id.topbar), "视频旋转")
        if (checkVideoPath()) {
            initListeners()
            initBannerView(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
        }
    }

    private fun initListeners() {
        findViewById<TextureView>(R.id.texture_view).surfaceTextureListener = this
        findViewById<QMUIAlphaImageButton>(R.id.btn_mirror).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
        findViewById<QMUIAlphaImageButton>(R.id.btn_mirror).setOnClickListener{
            // Flipping about x = videoSize / 2 keeps the picture inside the square: with videoSize
            // 1080, x = 100 maps to 980, and a second press maps it back.
            mirrored = !mirrored
            findViewById<QMUIAlphaImageButton>(R.id.btn_mirror).setColorFilter(if (mirrored) ContextCompat.getColor(this, R.color.colorPrimary) else Color.WHITE)
            // 水平方向对称
            transformMatrix.postScale(-1f, 1f, videoSize / 2, 0f)
            findViewById<TextureView>(R.id.texture_view).setTransform(transformMatrix)
            findViewById<TextureView>(R.id.texture_view).postInvalidate()
        }
    }

    /**
     * Runs from the prepared listener, so mediaPlayer is set and reports the video size. The
     * pre-operations undo the view's default stretch back to native pixels and centre them, then
     * the post-scale fits them and flips x. Example: a 1080 x 1500 view gives videoSize 1080, and
     * a 1920 x 1080 video gets scales 0.5625 and 1. The smaller, 0.5625, wins, so the picture ends
     * 1080 x 607.5 and centred.
     */
    private fun fitTextureView() {
        // 记录TextureView的大小，长宽相等
        this.videoSize = Math.min(findViewById<TextureView>(R.id.texture_view).width, findViewById<TextureView>(R.id.texture_view).height).toFloat()
        // 调整TextureView的大小
        val layoutParams = findViewById<TextureView>(R.id.texture_view).layoutParams as FrameLayout.LayoutParams
        layoutParams.width = videoSize.toInt()
        layoutParams.height = videoSize.toInt()
        findViewById<TextureView>(R.id.texture_view).layoutParams = layoutParams
        // 0. 播放器发过来的视频长宽
        val videoWidth = mediaPlayer!!.videoWidth.toFloat()
        val videoHeight = mediaPlayer!!.videoHeight.toFloat()
        // 1. 计算出需要放大的倍数(需要小倍拉小，大的倍数拉大)
        var scaleWidth = videoSize / videoWidth
        val scaleHeight = videoSize / videoHeight
        // Taking the smaller ratio fits the whole frame inside the square instead of cropping it.
        scaleWidth = Math.min(scaleWidth, scaleHeight)
        // 2. 视频实际是居中显式，不是我们想要的填充，所以要移动坐标系到左上角
        // 填充的左上角 = （TextureView的长宽-视频的长宽）/ 2
        transformMatrix.preTranslate((videoSize - videoWidth) / 2, (videoSize - videoHeight) / 2)
        // 3. 把以视频宽高为坐标系的缩放，放大到TextureView的坐标系
        transformMatrix.preScale(videoWidth / videoSize, videoHeight / videoSize)
        // 4. 求出最小的缩放比例，然后放大，且水平方向对称
        transformMatrix.postScale(-scaleWidth, scaleWidth, videoSize / 2, videoSize / 2)

        findViewById<TextureView>(R.id.texture_view).setTransform(transformMatrix) // 确定好 TextureView的大小坐标系
        findViewById<TextureView>(R.id.texture_view).postInvalidate()
    }

    /**
     * One button press clears mirrored, so an unflipped preview exports nothing.
     */
    override fun doExport() {
        if (!mirrored) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("处理中...")

        // The output keeps the input's extension (".mp4" when its file name has none).
        val outputPath = "${App.getContext().getSaveDir()}/video_${FileUtils.createDefaultUniqueName()}${FileUtils.getSuffix(videoPath)}"
        val command = EpVideo(videoPath).apply {
            // A 0 rotation with the boolean argument true is the only edit on the EpVideo; the
            // result is written to outputPath.
            rotation(0, true)
        }
        EpEditor.exec(command, EpEditor.OutputOption(outputPath), createSaveCallback(outputPath))
    }

    /**
     * Does nothing while mediaPlayer is null; it needs the surface and player made in
     * onSurfaceTextureAvailable.
     */
    private fun startPlay() {
        mediaPlayer?.let {
            it.setDataSource(videoPath)
            it.setSurface(surface)
            // TextureView的大小和视频大小不一定完全一致，是有缩放关系的加工，需要填充
            it.setOnPreparedListener {
                fitTextureView()
                if (!mediaPlayer!!.isPlaying) {
                    mediaPlayer?.start()
                }
            }
            // Playback loops by hand: completion seeks to 0 and starts again.
            it.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
            it.prepare()
        }
    }

    override fun onPause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            savedPosition = mediaPlayer!!.currentPosition
            mediaPlayer?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Skipped while mediaPlayer is null, as after the surface is destroyed and before a new
        // one is available.
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            mediaPlayer?.seekTo(savedPosition)
            mediaPlayer?.start()
        }
    }

    /**
     * Note: 1. 必须先初始化TextureView
     * 2. 如果暂时无法获取视频源，可以先创建一个全局的Surface对象，作为MediaPlayer和TextureView的连接桥梁。
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        // 绑定生产者
        this.surface = Surface(surface)
        mediaPlayer = MediaPlayer()
        startPlay()
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself. The player is set to
     * null so onPause and onResume skip it until a new surface arrives.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface = null
        // onPause has usually paused the player by now: it is released either way.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer!!.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }

    companion object {
        fun start(context: Context, path: String) {
            context.startActivity<MirrorActivity>("videoPath" to path)
        }
    }
}
