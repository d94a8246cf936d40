/*
 * Splits a video into consecutive pieces at cut points the user chooses on a horizontal strip of
 * thumbnails, one thumbnail per second. While the player is paused, scrolling the strip seeks the
 * player. While it plays, progressHandler scrolls the strip to follow playback. Both directions
 * use scrollOffset and msPerPixel to convert between pixels and milliseconds. Cuts are stored as
 * thumbnail positions in divisionPoints. exportVideo turns them into timeRanges, and
 * exportCurrentSegment exports the range at divisionIndex; onExportSuccess or showExportError then
 * advances the index and starts the next range until every range is done.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.FrameExtractor
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.jetbrains.anko.startActivity

class DivisionActivity : BaseFunctionActivity() {
    private lateinit var adapter: DivisionAdapter
    /**
     * Total horizontal scroll in pixels, summed from the onScrolled deltas. With the half-screen
     * padding, 0 puts the start of the first thumbnail at the centre of the strip.
     */
    private var scrollOffset = 0
    private var msPerPixel = 0F
    private var scrollState = 0
    /**
     * Runs on the main thread every 50 ms while the play button is selected, and scrolls by the
     * gap between the player's position and the strip's position. For example, at 2600 ms and 13
     * ms per pixel the target is 200 px, so from scrollOffset 150 it scrolls 50 px. It does not
     * scroll while the user drags, so it never fights the finger.
     */
    private val progressHandler = object : Handler(Looper.getMainLooper()) {
        fun scheduleNext() {
            sendEmptyMessageDelayed(0, 50)
        }

        override fun handleMessage(msg: Message) {
            if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                val playerPosition = findViewById<NiceVideoFilterPlayer>(R.id.video_player).currentPosition
                val offset = (playerPosition / msPerPixel).toInt() - scrollOffset
                findViewById<RecyclerView>(R.id.recycler_division).scrollBy(offset, 0)
            }
            if (findViewById<QMUIAlphaImageButton>(R.id.ib_play).isSelected) {
                scheduleNext()
            }
        }
    }


    /**
     * Index into timeRanges of the segment being exported.
     */
    private var divisionIndex = 0
    /**
     * Each thumbnail covers this many milliseconds of video, the same interval that is passed to
     * FrameExtractor.
     */
    private val divisionDurationMs = 1000L
    /**
     * Thumbnail positions after which a cut is made. Being a set, it holds each position at most
     * once.
     */
    private val divisionPoints = HashSet<Int>()
    /**
     * Pairs of start and end milliseconds built by exportVideo, one pair per output file.
     */
    private val timeRanges = ArrayList<Array<Long>>()

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_division
    }

    override fun initViews() {
        super.initViews()
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("视频分割")
        initBannerView(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        adapter = DivisionAdapter()
        findViewById<RecyclerView>(R.id.recycler_division).layoutManager = layoutManager
        (findViewById<RecyclerView>(R.id.recycler_division).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        findViewById<RecyclerView>(R.id.recycler_division).adapter = adapter

        // Posted so the screen width is known. Padding half the width on each side lets the first
        // and last thumbnails reach the centre. Frames arrive from FrameExtractor through a
        // callback, and runOnUiThread moves each add onto the UI thread.
        findViewById<RecyclerView>(R.id.recycler_division).post {
            val padding = QMUIDisplayHelper.getScreenWidth(activity) / 2
            findViewById<RecyclerView>(R.id.recycler_division).setPadding(padding, 0, padding, 0)
            FrameExtractor.extractFrames(videoPath, divisionDurationMs) {
                runOnUiThread { adapter.addData(it) }
            }
        }

        // Milliseconds per pixel, taking each thumbnail as 24 dp wide. Dividing a Long by an Int
        // gives a whole number before toFloat, so 72 px gives 13.
        msPerPixel = (divisionDurationMs / QMUIDisplayHelper.dp2px(activity, 24)).toFloat()
        findViewById<RecyclerView>(R.id.recycler_division).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
                // Dragging during playback presses the play button to pause, so the scroll then
                // drives seeks instead.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (findViewById<QMUIAlphaImageButton>(R.id.ib_play).isSelected) {
                        findViewById<QMUIAlphaImageButton>(R.id.ib_play).performClick()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dx
                // Only a paused player follows the strip. During playback the strip follows the
                // player instead, which stops the two from driving each other.
                if (!findViewById<QMUIAlphaImageButton>(R.id.ib_play).isSelected) {
                    findViewById<NiceVideoFilterPlayer>(R.id.video_player).seekTo((msPerPixel * scrollOffset).toLong())
                }
            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.qib_division).setOnClickListener {
            // This is the thumbnail under the centre line: scrollOffset 250 with 72 px thumbnails
            // gives position 3. The last thumbnail is refused, since a cut after it would leave
            // nothing.
            val position = scrollOffset / QMUIDisplayHelper.dp2px(activity, 24)
            if (position < 0 || position >= adapter.itemCount - 1) {
                showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "此端无法分割")
                return@setOnClickListener
            }
            // A position with no bound view gives null, and the click is ignored.
            val imageView = adapter.getViewByPosition(position,
                R.id.iv_item
            ) as? ImageView ?: return@setOnClickListener

            // Right padding marks a cut frame; divisionPoints is the record of the cuts, since
            // recycled views are rebound to other positions.
            if (position !in divisionPoints) {
                divisionPoints.add(position)
                imageView.setPadding(0, 0, QMUIDisplayHelper.dp2px(activity, 1), 0)
            } else {
                showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "此端已分割")
            }

        }
    }

    override fun exportVideo() {
        if (divisionPoints.size == 0) {
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "未分割，无需导出")
            return
        }
        // A cut at position p ends a segment at (p + 1) seconds, and the last cut also opens a
        // final segment that runs to the video's end. For example, cuts {2, 5} in a 9000 ms video
        // give [0, 3000], [3000, 6000] and [6000, 9000], so n cuts give n + 1 files.
        val sortedPoints = divisionPoints.sorted()
        val duration = findViewById<NiceVideoFilterPlayer>(R.id.video_player).duration
        var lastOffsetMS = 0L
        timeRanges.clear()
        for ((index, position) in sortedPoints.withIndex()) {
            val offsetMS = (position + 1) * divisionDurationMs
            timeRanges.add(arrayOf(lastOffsetMS, offsetMS))
            if (index + 1 == divisionPoints.size) {
                timeRanges.add(arrayOf(offsetMS, duration))
            }
            lastOffsetMS = offsetMS
        }
        divisionIndex = 0
        exportCurrentSegment()
    }

    override fun showExportError(message: String?) {
        // Dismissing the dialog after a failed segment moves on to the next one, so one error does
        // not stop the rest.
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage(if (message.isNullOrEmpty()) "分割失败，视频有误或格式不支持！" else message)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                divisionIndex++
                if (divisionIndex < timeRanges.size) {
                    exportCurrentSegment()
                }
            }
            .show()
    }

    override fun onExportSuccess(savePath: String) {
        MediaFileUtils.scanFile(activity, savePath)
        // Moves to the next range. The toast shows and the screen closes only after the last
        // range.
        divisionIndex++
        if (divisionIndex < timeRanges.size) {
            exportCurrentSegment()
        } else {
            Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onVideoPause() {
        progressHandler.removeMessages(0)
    }

    override fun onVideoStart() {
        // Pending messages are cleared first, so only one 50 ms loop runs at a time.
        progressHandler.removeMessages(0)
        progressHandler.scheduleNext()
    }

    private fun exportCurrentSegment() {
        // The segment number shown to the user starts at 1.
        showProgress("正在导出第" + (divisionIndex + 1) + "段")
        val savePath =
            App.getContext().saveDir +
                    "/VID_" +
                    FileUtils.createDefaultUniqueName() +
                    FileUtils.getSuffix(videoPath)

        val range = timeRanges[divisionIndex]
        val commandList = RxFFmpegCommandList()
        commandList.append("-i").append(videoPath)
        // Built the same way as in the trim screen, so the range [3000, 6000] becomes "-ss 3.0 -t
        // 3.0".
        commandList
            .append("-ss")
            .append((range[0] / 1000f).toString()) // 开始时间
            .append("-t")
            .append(((range[1] - range[0]) / 1000f).toString()) // 执行多少秒
        commandList.append(savePath)
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build())
            .subscribe(createExportObserver(savePath))
    }

    private inner class DivisionAdapter : BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_division) {
        override fun convert(holder: BaseViewHolder, item: Bitmap) {
            holder.setImageBitmap(R.id.iv_item, item)
            // Padding is set in both branches, so a view rebound from a cut position loses its
            // mark when its new position has no cut. The position is looked up from the item in
            // the adapter's data.
            val mark = if (getItemPosition(item) in divisionPoints) QMUIDisplayHelper.dp2px(activity, 1) else 0
            holder.getView<ImageView>(R.id.iv_item).setPadding(0, 0, mark, 0)
        }
    }

    companion object {
        /**
         * Opens the screen with the video path under the "Video" extra, and does nothing when
         * context is null.
         */
        fun start(context: Context?, media: String) {
            context?.startActivity<DivisionActivity>("Video" to media)
        }
    }
}
