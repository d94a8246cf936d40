/*
 * Lets the user draw over a looping video preview and then burns the drawing into a new MP4. The
 * first time the player reports prepared, the drawing view is resized to the video's aspect ratio.
 * After that, the colour list, the rubber button and the seek bar set the drawing view's colour,
 * mode and stroke width. Export reads the drawing bitmap on a worker thread and scales it to the
 * video's pixel size. It then saves it as an image and hands an overlay command to EpEditor back
 * on the UI thread. The play button, onPause, onResume and onPrepared all share savedPosition, so
 * playback restarts where it was stopped.
 */
package com.qualavan.frame.vseven.activity.function

import Jni.VideoUitls
import VideoHandle.EpEditor
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaPlayer
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.GraffitiColorAdapter
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.ImageUtils
import com.qualavan.frame.vseven.view.GraffitiView
import org.jetbrains.anko.find
import kotlin.concurrent.thread

class GraffitiActivity : BaseVideoActivity() {

    /**
     * Set from the MediaPlayer in onPrepared. At export these scale the drawing bitmap to the
     * video's real resolution.
     */
    private var videoHeight: Int = 0
    /**
     * Set once the drawing view has been sized, so later prepared callbacks only restart playback
     * and leave the layout alone.
     */
    private var prepared: Boolean = false
    private var videoWidth: Int = 0
    /**
     * Milliseconds into the video, written on pause and read by every restart path.
     */
    private var savedPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_graffiti
    }

    override fun initViews() {
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topbar), "添加涂鸦")
        if (checkVideoPath()) {
            initVideoPlayer()
            initBannerView(find<FrameLayout>(R.id.fl_banner1), find<FrameLayout>(R.id.fl_banner2))
        }
    }

    private fun initVideoPlayer() {
        find<VideoView>(R.id.video_view).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // The player may report prepared more than once, so each time it is not playing it
                // resumes from savedPosition before the one-time sizing below.
                if (!find<VideoView>(R.id.video_view).isPlaying) {
                    find<VideoView>(R.id.video_view).seekTo(savedPosition)
                    find<VideoView>(R.id.video_view).start()
                }
                if (prepared) {
                    return
                }
                videoWidth = mp!!.videoWidth
                videoHeight = mp.videoHeight
                // Fit the drawing area to the video's aspect ratio within the available space
                val layoutParams = find<GraffitiView>(R.id.graffiti_view).layoutParams
                val videoRatio = videoWidth.toFloat() / videoHeight
                // Compares the video and view shapes to pick which side fills. For example, a
                // 1920x1080 video (ratio 1.78) in a 1080x1500 view (ratio 0.72) is wider, so it
                // fills the width at 1080 and gets a height of 1080 / 1.78 = 607.
                if (videoRatio > find<GraffitiView>(R.id.graffiti_view).width.toFloat() / find<GraffitiView>(R.id.graffiti_view).height) {
                    layoutParams.width = find<GraffitiView>(R.id.graffiti_view).width
                    layoutParams.height = (find<GraffitiView>(R.id.graffiti_view).width / videoRatio).toInt()
                } else {
                    layoutParams.width = (videoRatio * find<GraffitiView>(R.id.graffiti_view).height).toInt()
                    layoutParams.height = find<GraffitiView>(R.id.graffiti_view).height
                }
                find<GraffitiView>(R.id.graffiti_view).layoutParams = layoutParams
                // The drawing view is told the same fitted size that its layout params now carry.
                find<GraffitiView>(R.id.graffiti_view).setGraffitiSize(layoutParams.width, layoutParams.height)
                prepared = true
            }
        })
        playVideoLoop(find<VideoView>(R.id.video_view), videoPath)
        find<QMUIAlphaImageButton>(R.id.ib_play).setOnClickListener {
            if (!find<VideoView>(R.id.video_view).isPlaying) {
                find<VideoView>(R.id.video_view).seekTo(savedPosition)
                find<VideoView>(R.id.video_view).start()
                find<QMUIAlphaImageButton>(R.id.ib_play).setImageResource(R.mipmap.ic_pause)
            } else {
                // The current position is saved before pausing, as onPause does, and the next tap
                // resumes from there.
                savedPosition = find<VideoView>(R.id.video_view).currentPosition
                find<VideoView>(R.id.video_view).pause()
                find<QMUIAlphaImageButton>(R.id.ib_play).setImageResource(R.mipmap.ic_play)
            }
        }
        initPaintControls()
    }

    private fun initPaintControls() {
        val adapter = GraffitiColorAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectPosition(position)) {
                find<GraffitiView>(R.id.graffiti_view).setColor(adapter.getItem(position))
            }
        }
        find<RecyclerView>(R.id.recycler_graffiti).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (find<RecyclerView>(R.id.recycler_graffiti).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        find<RecyclerView>(R.id.recycler_graffiti).adapter = adapter
        find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).setOnClickListener {
            // The rubber button's selected state is the eraser mode. The seek bar then switches to
            // the width of the active tool, less the 5 that the seek bar adds.
            find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).isSelected = !find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).isSelected
            find<GraffitiView>(R.id.graffiti_view).setEraser(find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).isSelected)
            // Example: with an eraser width of 30, the progress becomes 25. Setting progress here
            // fires onProgressChanged but not onStopTrackingTouch, so only the label changes and
            // no width is reassigned.
            find<SeekBar>(R.id.seek_bar_graffiti).progress = if (find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).isSelected) {
                find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).setImageResource(R.mipmap.ic_graffiti_rubber_select)
                find<GraffitiView>(R.id.graffiti_view).getEraserWidth()
            } else {
                find<QMUIAlphaImageButton>(R.id.ib_graffiti_rubber).setImageResource(R.mipmap.ic_graffiti_rubber)
                find<GraffitiView>(R.id.graffiti_view).getGraffitiWidth()
            }.toInt() - 5
        }
        find<SeekBar>(R.id.seek_bar_graffiti).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Adds the same offset of 5 that onStopTrackingTouch applies, so the label matches
                // the width that will be set.
                find<TextView>(R.id.tv_graffiti_size).text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The width reaches the drawing view only when the user releases the thumb, and it
            // goes to whichever tool the eraser flag says is active.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (find<GraffitiView>(R.id.graffiti_view).isEraser) {
                    find<GraffitiView>(R.id.graffiti_view).setEraserWidth((find<SeekBar>(R.id.seek_bar_graffiti).progress + 5).toFloat())
                } else {
                    find<GraffitiView>(R.id.graffiti_view).setGraffitiWidth((find<SeekBar>(R.id.seek_bar_graffiti).progress + 5).toFloat())
                }
            }
        })
    }

    override fun doExport() {
        // With nothing drawn, a tip is shown and no file is written.
        if (!find<GraffitiView>(R.id.graffiti_view).isPaint) {
            showTip(find<QMUITopBarLayout>(R.id.topbar), "未添加涂鸦，无需保存")
            return
        }
        if (find<VideoView>(R.id.video_view).isPlaying) {
            find<VideoView>(R.id.video_view).pause()
        }
        showLoading("")
        // Bitmap scaling and the file write run off the main thread, while EpEditor is started
        // back on the UI thread.
        thread {
            // Scale the drawing to the video resolution and overlay it onto the video
            val paintBit = find<GraffitiView>(R.id.graffiti_view).getPaintBit()
            val matrix = Matrix()
            // Example: a 1080x607 drawing on a 1920x1080 video scales by about 1.78 on both axes.
            // The saved image then matches the frame size, and the overlay's default origin at the
            // top-left lines it up.
            matrix.postScale(videoWidth * 1.0F / paintBit.width, videoHeight * 1.0F / paintBit.height)
            val bitmap =
                Bitmap.createBitmap(paintBit, 0, 0, paintBit.width, paintBit.height, matrix, true)
            val drawingPath = ImageUtils.saveBitmap(this, bitmap, App.getContext().getImageDir())
            val outputPath = App.getContext().getVideoDir() + "/video_" + FileUtils.createDefaultUniqueName() + ".mp4"
            // Two inputs: the video first and the drawing second. The overlay filter draws the
            // second input over the first.
            val cmd = arrayOf("-i", videoPath, "-i", drawingPath, "-filter_complex", "overlay", outputPath)
            runOnUiThread {
                EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createSaveCallback(outputPath))
            }
        }
    }

    /**
     * The position is saved before pausing so onResume and the play button can continue from it.
     */
    override fun onPause() {
        if (find<VideoView>(R.id.video_view).isPlaying) {
            savedPosition = find<VideoView>(R.id.video_view).currentPosition
            find<VideoView>(R.id.video_view).pause()
        }
        super.onPause()
    }

    /**
     * After super.onResume, playback restarts from savedPosition whenever the view is not already
     * playing.
     */
    override fun onResume() {
        super.onResume()
        if (!find<VideoView>(R.id.video_view).isPlaying) {
            find<VideoView>(R.id.video_view).seekTo(savedPosition)
            find<VideoView>(R.id.video_view).start()
        }
    }
}
