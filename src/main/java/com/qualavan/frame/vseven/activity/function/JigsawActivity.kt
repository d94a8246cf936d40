/*
 * Lets the user arrange 2 to 6 videos in one layout over a solid color or framed background,
 * previews the result in a VideoJigsaw view and exports it with FFmpeg. initAdapters fills three
 * lists: the chosen layout feeds the preview and the export filter graph, and the chosen color or
 * frame feeds the background. colorMode is the state the two background lists share, and it
 * decides which source exportVideo reads. exportVideo saves a 1080x1080 background image, then
 * compose builds the FFmpeg command and sends the outcome to showExportError or onExportSuccess
 * through the observer from createExportObserver.
 */
package com.qualavan.frame.vseven.activity.function

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.ColorFilterAdapter
import com.qualavan.frame.vseven.adapter.FrameAdapter
import com.qualavan.frame.vseven.adapter.JigsawAdapter
import com.qualavan.frame.vseven.entity.JigsawModel
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.ImageUtils
import com.qualavan.frame.vseven.view.VideoJigsaw

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_fun_jigsaw.*
import kotlin.concurrent.thread

import com.qualavan.frame.vseven.util.MediaFileUtils

@SuppressLint("SetTextI18n")
class JigsawActivity : BaseFunctionActivity() {
    /** The 2 to 6 videos of extra "Video". */
    private val inputVideos: ArrayList<String> by lazy { intent.getStringArrayListExtra("Video") ?: arrayListOf() }
    private var previewPath = ""
    /**
     * Set by the color and frame click handlers. When true, export fills with
     * mColorAdapter.selectedItem; when false, it decodes mBgAdapter.bigFrame. It starts true, so
     * an export before any tap reads the color adapter.
     */
    private var colorMode = true
    private lateinit var mJigsawAdapter: JigsawAdapter
    private lateinit var mColorAdapter: ColorFilterAdapter
    private lateinit var mBgAdapter: FrameAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_jigsaw
    }

    override fun initViews() {
        super.initViews()
        topbar.setTitle("视频拼图")
        initAdapters()
    }

    private fun initAdapters() {
        // Each radio button shows its own list and hides the other two, so only one list is
        // visible at a time.
        jigsaw_mode_rg.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_jigsaw -> {
                    recycler_jigsaw.visibility = View.VISIBLE
                    recycler_color.visibility = View.GONE
                    recycler_bg.visibility = View.GONE
                }
                R.id.rb_jigsaw_color -> {
                    recycler_jigsaw.visibility = View.GONE
                    recycler_color.visibility = View.VISIBLE
                    recycler_bg.visibility = View.GONE
                }
                R.id.rb_jigsaw_bg -> {
                    recycler_jigsaw.visibility = View.GONE
                    recycler_color.visibility = View.GONE
                    recycler_bg.visibility = View.VISIBLE
                }
            }
        }

        mJigsawAdapter = JigsawAdapter()
        mJigsawAdapter.setOnItemClickListener { adapter, view, position ->
            if (mJigsawAdapter.selectPosition(position)) {
                previewPath = ""
                jigsaw_mode.updateJigsawModel(mJigsawAdapter.getItem(position).model)
            }
        }
        // The four-column layout grid turns off change animations, so a selection change redraws
        // items without the crossfade.
        recycler_jigsaw.layoutManager = GridLayoutManager(activity, 4)
        (recycler_jigsaw.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_jigsaw.adapter = mJigsawAdapter
        // Layout lists exist only for 2 to 6 inputs, and getItem(0) below needs a non-empty list,
        // so inputVideos must hold between 2 and 6 entries.
        // Kotlin reads JigsawModel.Companion as the nested class, not the Java static field: a Companion of its own.
        when (inputVideos.size) {
            2 -> {
                mJigsawAdapter.setNewInstance(JigsawModel.Companion(null).load2())
            }
            3 -> {
                mJigsawAdapter.setNewInstance(JigsawModel.Companion(null).load3())
            }
            4 -> {
                mJigsawAdapter.setNewInstance(JigsawModel.Companion(null).load4())
            }
            5 -> {
                mJigsawAdapter.setNewInstance(JigsawModel.Companion(null).load5())
            }
            6 -> {
                mJigsawAdapter.setNewInstance(JigsawModel.Companion(null).load6())
            }
        }
        previewPath = ""

        // The loading indicator is hidden only when the preview view reports that its videos have
        // loaded.
        jigsaw_mode.setLoadOverListener(object : VideoJigsaw.LoadOverListener {
            override fun onLoadOver() {
                hideLoading()
            }
        })
        // The preview starts with the first layout in the loaded list, using the same model a tap
        // would pass.
        jigsaw_mode.setVideos(inputVideos, mJigsawAdapter.getItem(0).model)

        mColorAdapter = ColorFilterAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if (mColorAdapter.selectPosition(position)) {
                    colorMode = true
                    // Clearing the frame list keeps only one background choice highlighted across
                    // both lists.
                    mBgAdapter.selectPosition(-1)
                    jigsaw_mode.setBackgroundColor(getItem(position))
                }
            }
        }
        recycler_color.layoutManager = GridLayoutManager(activity, 9)
        (recycler_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_color.adapter = mColorAdapter

        mBgAdapter = FrameAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if (mBgAdapter.selectPosition(position)) {
                    // Switching to a frame clears the color selection, so
                    // mColorAdapter.selectedItem is only read while colorMode is true.
                    colorMode = false
                    mColorAdapter.selectPosition(-1)
                    jigsaw_mode.setBackgroundResource(mBgAdapter.bigFrame)
                }
            }
            // Inside apply, this is the FrameAdapter, so recycler_bg is wired here rather than
            // after the block.
            recycler_bg.layoutManager = GridLayoutManager(activity, 6)
            (recycler_bg.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_bg.adapter = this
        }
    }

    override fun exportVideo() {
        // The preview is paused before the export starts.
        jigsaw_mode.pause()
        showProgress("正在导出")
        // Render the 1080x1080 background image off the main thread, then compose on the UI thread
        thread {
            var bitmap: Bitmap
            if (colorMode) {
                // In color mode the background is one ARGB 1080x1080 bitmap filled with the
                // selected color.
                bitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(mColorAdapter.selectedItem)
            } else {
                val frame = BitmapFactory.decodeResource(resources, mBgAdapter.bigFrame)
                // The frame resource is stretched to exactly 1080x1080 with filtering, whatever
                // its own aspect ratio.
                bitmap = Bitmap.createScaledBitmap(frame, 1080, 1080, true)
            }
            val imgPath = ImageUtils.saveBitmap(activity, bitmap, App.getContext().getImageDir())

            // compose runs on the main thread only after saveBitmap has returned the image path.
            runOnUiThread(Runnable {
                compose(imgPath)
            })
        }
    }

    private fun compose(bgPath: String) {
        val outputPath = "${App.getContext().getVideoDir()}/VID_${FileUtils.createDefaultUniqueName()}.mp4"
        var commandList = RxFFmpegCommandList().apply {
            // With -loop 1, the still image becomes an endless stream as input 0. The videos
            // follow as inputs 1 to n in inputVideos order, so the layout's filter graph must
            // index them that way. For example, with three videos the inputs are image 0 and
            // videos 1, 2 and 3.
            append("-loop")
            append("1")
            append("-i")
            append(bgPath)
            for (video in inputVideos) {
                append("-i")
                append(video)
            }
            append("-filter_complex")
            // The filter graph comes from the currently selected layout, not from the preview's
            // state.
            append(mJigsawAdapter.selectedItem.filter.toString())
            // The sound (ffmpeg's pick among the videos') ends with the picture, at the shortest video.
            append("-shortest")
            append(outputPath)
        }
        // The built arguments are printed one per line to stdout. build is called again for the
        // actual run.
        var commands = commandList.build()
        for (command in commands) {
            println(command)
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(createExportObserver(outputPath))

    }

    override fun showExportError(message: String?) {
        // A null or empty message falls back to the default text. The dialog can't be cancelled by
        // back or an outside tap, only closed by its button.
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage(if (message.isNullOrEmpty()) "视频拼图失败，视频有误或格式不支持！" else message)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("确定") { dialog, index -> dialog.dismiss() }
            .show();
    }

    override fun onExportSuccess(savePath: String) {
        // The new file is scanned so it shows up in media listings, and then the activity closes.
        MediaFileUtils.scanFile(activity, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview view's resources are released when the activity is destroyed.
        jigsaw_mode.release()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the activity leaves the foreground.
        jigsaw_mode.pause()
    }
}
