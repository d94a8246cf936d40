/*
 * Re-encodes the chosen video with libx264 at the selected option's constant rate factor, with AAC
 * audio at 64 kbit/s, into a new mp4 in the app's Save folder. The option titles drive a
 * single-choice adapter. Its selected position picks the crf when the base class's export button
 * calls exportVideo. The ffmpeg run reports to the base export observer. The success hook here
 * compares file sizes before the usual scan, toast and close.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.CompressAdapter
import com.qualavan.frame.vseven.util.FileUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * 视频压缩: encodes the video again at the chosen option's quality, into a smaller file.
 */
class CompressActivity : BaseFunctionActivity() {

    companion object {
        /**
         * A null context starts nothing. The path travels in the "Video" extra that the base
         * initViews reads.
         */
        fun start(context: Context?, media: String) {
            context?.startActivity<CompressActivity>("Video" to media)
        }
    }

    /** Each option with its x264 quality (crf): the higher, the smaller the file. */
    private val options = arrayListOf("轻度压缩" to 28, "中度压缩" to 33, "高度压缩" to 38)
    private lateinit var compressAdapter: CompressAdapter

    override fun getLayoutId() = R.layout.activity_fun_compress

    override fun initViews() {
        super.initViews()
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("视频压缩")
        initBannerView(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
        // The adapter gets only the titles, and its positions line up with options, so the
        // selected position indexes straight back into the list.
        compressAdapter = CompressAdapter(options.map { it.first })
        // Tapping a row only moves the selection. Nothing is encoded until the top bar's export
        // button is pressed.
        compressAdapter.setOnItemClickListener { _, _, position -> compressAdapter.selectPosition(position) }
        with(findViewById<RecyclerView>(R.id.recycler_compress)) {
            layoutManager = LinearLayoutManager(activity)
            adapter = compressAdapter
        }
    }

    override fun exportVideo() {
        showProgress("正在压缩")
        val savePath = App.getContext().saveDir + "/VID_" + FileUtils.createDefaultUniqueName() + ".mp4"
        // With "中度压缩" selected the arguments include -crf 33. The superfast preset favours speed
        // over compression, and yuv420p keeps the output playable on common decoders.
        val commands = RxFFmpegCommandList().append("-i").append(videoPath)
            .append("-c:v").append("libx264").append("-preset").append("superfast")
            .append("-crf").append(options[compressAdapter.selectedPosition].second.toString())
            .append("-pix_fmt").append("yuv420p")
            .append("-c:a").append("aac").append("-b:a").append("64k")
            .append(savePath)
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(createExportObserver(savePath))
    }

    override fun onExportSuccess(savePath: String) {
        // A video that the option makes no smaller is left as it is.
        if (File(savePath).length() >= File(videoPath).length()) {
            File(savePath).delete()
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "视频已足够小，无需压缩")
            return
        }
        super.onExportSuccess(savePath)
    }
}
