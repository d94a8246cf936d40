/*
 * Lets the user frame a video with a solid color or a frame image, preview it in frame_view, and
 * export the result with FFmpeg. A radio group switches between a color grid, a frame-image grid
 * and a border-width slider. A pick in either grid resets the other grid's selection to -1 and
 * sets frame_view's background. initPlayer sizes frame_view to the video's aspect ratio, which
 * exportVideo relies on when it snapshots the view and scales it to the video's pixel size. The
 * saved snapshot is overlaid on the video by an FFmpeg command, and its progress goes to the
 * observer from createExportObserver.
 */
package com.qualavan.frame.vseven.activity.function

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.ColorFilterAdapter
import com.qualavan.frame.vseven.adapter.FrameAdapter
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.ImageUtils

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_fun_frame.*

import com.qualavan.frame.vseven.util.MediaFileUtils

import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class FrameActivity: BaseFunctionActivity() {
    /**
     * Both adapters are created in setupViews, and each click listener calls the other adapter, so
     * both must exist before any item is clicked.
     */
    private lateinit var mColorAdapter: ColorFilterAdapter
    private lateinit var mFrameAdapter: FrameAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_frame
    }

    override fun initViews() {
        super.initViews()

        topbar.setTitle("视频边框")
        initBannerView(flVideoContainer, flExtraContainer)

        setupViews()

    }

    private fun setupViews() {

        // The color and frame tabs fall through to hide fl_adjust after the when. The adjust tab
        // hides both grids and returns early, so fl_adjust stays visible. Any other id returns
        // without changing any view.
        rg_type.setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId) {
                    R.id.rb_frame_color -> {
                        recycler_color.setVisibility(View.VISIBLE)
                        recycler_frame.setVisibility(View.GONE)
                    }
                    R.id.rb_frame_icon -> {
                        recycler_color.setVisibility(View.GONE)
                        recycler_frame.setVisibility(View.VISIBLE)
                    }
                    R.id.rb_frame_adjust -> {
                        recycler_color.setVisibility(View.GONE)
                        recycler_frame.setVisibility(View.GONE)
                        fl_adjust.setVisibility(View.VISIBLE)
                        return
                    }
                    else -> {
                        return
                    }
                }
                fl_adjust.setVisibility(View.GONE)
            }
        })
        mColorAdapter = ColorFilterAdapter()
        mColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The code acts only when selectPosition returns true. The item value is converted
                // to Int and used as the background color.
                if(mColorAdapter.selectPosition(position)) {
                    mFrameAdapter.selectPosition(-1)
                    frame_view.setBgColor(mColorAdapter.getItem(position).toInt())
                }
            }

        })
        // Nine swatches per row. Change animations are turned off so redrawing the selected cell
        // does not cross-fade; the cast relies on the default animator being a SimpleItemAnimator.
        recycler_color.setLayoutManager(GridLayoutManager(activity, 9))
        (recycler_color.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_color.setAdapter(mColorAdapter)

        mFrameAdapter = FrameAdapter()
        mFrameAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if(mFrameAdapter.selectPosition(position)) {
                    mColorAdapter.selectPosition(-1)
                    frame_view.setBgRes(mFrameAdapter.getBigFrame())
                }
            }
        })
        recycler_frame.setLayoutManager(GridLayoutManager(activity, 6))
        (recycler_frame.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_frame.setAdapter(mFrameAdapter)
        sb_adjust.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress is offset by 10 before dividing by 100, so progress 0 gives a rate of
                // 0.1 and progress 40 gives 0.5.
                frame_view.setBorderRate((sb_adjust.getProgress() + 10) / 100.0f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            override fun onStopTrackingTouch(seekBar: SeekBar?) { }
        })

    }


    /**
     * 将边框图叠加到视频上并导出
     */
    override fun exportVideo() {
        showLoading("正在导出")
        // Capturing, scaling and saving the bitmap run on a worker thread. Building and starting
        // the FFmpeg command happens back on the UI thread.
        thread {
            //设置边框背景图片
            val bitmap = ImageUtils.viewToBitmap(frame_view)
            val matrix = Matrix()
            // This maps the preview size to the video's pixel size. For example, a 540x960 view
            // with a 1080x1920 video gives 2.0 on both axes, so the image matches the video
            // exactly.
            val scaleW = video_player.videoWidth * 1.0f / bitmap.width
            val scaleH = video_player.videoHeight * 1.0f / bitmap.height
            matrix.postScale(scaleW, scaleH)
            val scaledBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true
            )
            val bgPath = ImageUtils.saveBitmap(activity, scaledBitmap, App.getContext().getImageDir())
            this@FrameActivity.runOnUiThread(Runnable {
                val outputDir = App.getContext().getVideoDir()
                val outputName = FileUtils.createDefaultUniqueName()
                val extension = FileUtils.getSuffix(videoPath)
                // The name is VID_, a unique name and the suffix taken from videoPath, joined with
                // no separator.
                val outputPath = "$outputDir/VID_$outputName$extension"
                val commands = RxFFmpegCommandList()
                commands.append("-i").append(videoPath)
                commands.append("-i").append(bgPath)
                // The overlay filter draws the second input, the border image, over the first, the
                // video, at the top-left corner. Because the image was scaled to the video size,
                // it covers the whole frame.
                commands.append("-filter_complex").append("overlay")
                commands.append(outputPath)
                RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(
                    createExportObserver( outputPath)
                )
            })
        }

    }

    override fun showExportError(message: String?) {
        // The dialog cannot be cancelled by back or an outside touch, so only the confirm action
        // closes it. A null or empty message is replaced by a built-in failure text.
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage(if (message.isNullOrEmpty()) "添加边框失败，视频有误或格式不支持！" else message)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("确定", DismissListener)
            .show()
    }

    override fun onExportSuccess(savePath: String) {
        MediaFileUtils.scanFile(activity, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 根据视频分辨率对控件进行比例调节
     */
    override fun initPlayer() {
        val layoutParams: ViewGroup.LayoutParams = frame_view.getLayoutParams()
        // This fits the video ratio inside the view's current size. For example, a 1080x720 view
        // (ratio 1.5) and a 1920x1080 video (ratio about 1.78) take the first branch: the width
        // stays 1080 and the height becomes about 607. A taller video keeps the height and narrows
        // the width instead.
        val videoRate = video_player.videoWidth / video_player.videoHeight.toFloat()
        val viewRate = frame_view.getWidth() / frame_view.getHeight().toFloat()
        if (videoRate > viewRate) {
            layoutParams.width = frame_view.getWidth()
            layoutParams.height = (frame_view.getWidth() / videoRate).toInt()
        } else {
            layoutParams.width = (videoRate * frame_view.getHeight()).toInt()
            layoutParams.height = frame_view.getHeight()
        }
        frame_view.setLayoutParams(layoutParams)
        frame_view.setVisibility(View.VISIBLE)
    }

}
