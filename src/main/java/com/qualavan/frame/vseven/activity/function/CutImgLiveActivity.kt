/*
 * Splits one image into a 3 by 3, 3 by 2 or 2 by 2 grid and lets the user turn chosen pieces into
 * videos that carry that piece as their cover picture. The grid buttons and the first call run
 * splitImages on a chain of threads, which fills pieces and selectedPaths. An add button stores a
 * slot in selectedPosition and shows an ad; closing the ad opens a video picker. The picker result
 * pairs the slot's saved piece with the picked video and runs FFmpeg, whose callback appends the
 * output to savedPaths. saveAll waits for the splits, then publishes those videos and saves every
 * piece that got no video.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.Glide
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.base.BaseActivity
import com.qualavan.frame.vseven.entity.ImagePiece
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.ImageSplitter
import com.qualavan.frame.vseven.util.ImageUtils
import com.qualavan.frame.vseven.util.MediaFileUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class CutImgLiveActivity : BaseActivity() {
    /**
     * Path of the source image, read from the "path" extra in initViews before the first split
     * uses it.
     */
    private lateinit var path: String
    /**
     * Files of the latest split, in the order ImageSplitter returns the pieces. A slot number is
     * used directly as an index, so slot 4 takes the fifth file.
     */
    private var selectedPaths = ArrayList<String>()
    /**
     * Output videos from finished FFmpeg runs, added on the UI thread one second after each run
     * completes. saveAll scans each one into the media library.
     */
    private var savedPaths = ArrayList<String>()
    private var pieces: List<ImagePiece> = ArrayList<ImagePiece>()
    /**
     * Slot numbers that have had a video picked. A slot picked twice appears twice, which
     * contains() does not mind.
     */
    private var selectedIndexes = ArrayList<Int>()
    /**
     * The two grid counts passed to ImageSplitter.splitBitmap. Their product limits the slots
     * adCloseCallBack accepts; for example, 2 by 2 allows slots 0 to 3.
     */
    private var xPiece = 3
    private var yPiece = 3
    /**
     * -1 means no add button has been tapped; adCloseCallBack launches the picker only once this
     * is a piece of the chosen grid (0 to 8 for 3 by 3).
     */
    private var selectedPosition = -1
    /** The latest split; each split waits for the one before it, so joining this waits for all. */
    private var splitter: Thread? = null

    /**
     * The saved piece file used as the cover input for the current pick.
     */
    private var selectedImagePath: String? = null
    private var pickedPath: String? = null


    /**
     * Runs off the UI thread because it joins the split thread and writes files. The pieces are
     * saved under a prefix fetched again for this batch.
     */
    private fun saveAll() {
        showLoading("正在保存")
        Thread {
            // The pieces of the chosen grid must be there before they are saved.
            splitter?.join()
            if (savedPaths.size > 0) {
                savedPaths.forEach {
                    MediaFileUtils.scanFile(activity, it)
                }
            }
            if (pieces.isNotEmpty()) {
                val prefix = ImageUtils.getFileNamePrefix()
                pieces.forEach {
                    // pieces that got a video cover are saved as videos instead
                    if (!selectedIndexes.contains(it.index)) {
                        ImageUtils.saveBitmapAndGetPath(activity, it.bitmap, "${prefix}_${it.index}.png")
                    }
                    Log.d("89757", "cutImg: $path")
                    println("保存图片:${it.index}")
                }
            }
            // Hiding the loading view, the tip and finish touch views, so they return to the UI
            // thread after all files are written.
            runOnUiThread {
                hideLoading()
                showSuccessTip(
                    findViewById<QMUITopBarLayout>(R.id.topbar), "保存完成"
                )
                finish()
            }
        }.start()
    }

    // attaches the image as the cover picture of the video
    private fun saveCover(imagePath: String, videoPath: String) {
        showLoading("")
        // The name comes from createDefaultUniqueName, so each cover run writes its own file in
        // the app's save directory.
        val outputPath = App.getContext().getSaveDir() + "/video_${FileUtils.createDefaultUniqueName()}.mp4"
        Log.d("89757", "图片: $selectedImagePath")
        // Results reach the activity only through the callback; the coroutine itself returns
        // nothing here.
        GlobalScope.launch {
            // Input 0 is the video and input 1 the piece. Mapping input 1 first makes the image
            // output stream 0, with the video file's streams after it. Streams are copied without
            // re-encoding, stream 0 is flagged as the attached picture, and -y overwrites an
            // existing file.
            val cmd = arrayOf("ffmpeg", "-i", videoPath, "-i", imagePath, "-map", "1", "-map", "0", "-c", "copy", "-disposition:0", "attached_pic", "-y", outputPath)
            FFmpegCommand.runCmd(cmd, createCallback("视频封面", outputPath))
        }
    }

    /**
     * Receives FFmpeg events for one run. output is the file that run writes, recorded in
     * savedPaths only on completion.
     */
    inner class FfmpegCallBack(var output: String) : CommonCallBack() {
        override fun onCancel() {
            Log.d("FFmpegCmd", "Cancel")
        }

        override fun onComplete() {
            Log.d("FFmpegCmd", "onComplete")
            runOnUiThread {
                // The path is added one second after completion; a saveAll started before then
                // does not include this video.
                findViewById<QMUITopBarLayout>(R.id.topbar).postDelayed(
                    {
                        if (output != null) {
                            hideLoading()
                            savedPaths.add(output)
                        }
                    },
                    1000
                )
            }
        }

        /**
         * On failure nothing is added to savedPaths; the user sees the error tip instead.
         */
        override fun onError(errorCode: Int, errorMsg: String?) {
            runOnUiThread {
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "格式不支持或该视频已经是所转格式")
                hideLoading()
            }
            Log.d("FFmpegCmd", "onError")
        }

        override fun onProgress(progress: Int, pts: Long) {
        }

        override fun onStart() {
            Log.d("FFmpegCmd", "onStart")
        }

    }

    /**
     * Each call builds a new callback bound to the given output path.
     */
    private fun createCallback(key: String, outputPath: String): CommonCallBack {
        return FfmpegCallBack(outputPath)
    }

    /**
     * Each call starts a thread that first joins the previous one, so splits finish in call order
     * and splitter names the last. The thread decodes the image at path and splits it with the
     * grid counts that are current when it runs. It saves each piece as a PNG and pauses 300 ms
     * after each, so a 3 by 3 grid sleeps at least 2.7 seconds.
     */
    private fun splitImages() {
        val previous = splitter
        splitter = Thread(Runnable {
            previous?.join()
            // Cleared inside the thread, after the join, so the list holds only this split's
            // files.
            selectedPaths.clear()
            val bitmap: Bitmap = BitmapFactory.decodeFile(path)
            pieces = ImageSplitter.splitBitmap(bitmap, xPiece, yPiece)

            Log.d("89757", "cutImg: $pieces")
            val prefix = ImageUtils.getFileNamePrefix()
            pieces.forEach {
                val savedPath = ImageUtils.saveBitmapAndGetPath(activity, it.bitmap, "${prefix}_${it.index}.png")
                selectedPaths.add(savedPath)
                Thread.sleep(300)
                println("保存图片:${it.index}")
            }
        }).apply { start() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cut_img_live
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("九宫格Live")
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightTextButton(
            "保存", R.id.qmui_dialog_edit_right_icon
        ).setOnClickListener {
            saveAll()
        }
        // The !! throws if the activity was started without the extra. The companion start always
        // supplies it.
        path = intent.getStringExtra("path")!!
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.img))
        // Each grid button swaps the overlay, sets the counts and starts a new split. Slot buttons
        // beyond the new grid are turned away later in adCloseCallBack.
        findViewById<QMUIAlphaImageButton>(R.id.gridNine).setOnClickListener {
            findViewById<View>(R.id.grid).setBackgroundResource(R.mipmap.ic_grid_nine)
            xPiece = 3
            yPiece = 3
            splitImages()
        }
        findViewById<QMUIAlphaImageButton>(R.id.gridSix).setOnClickListener {
            findViewById<View>(R.id.grid).setBackgroundResource(R.mipmap.ic_grid_six)
            xPiece = 3
            yPiece = 2
            splitImages()
        }
        findViewById<QMUIAlphaImageButton>(R.id.gridFour).setOnClickListener {
            findViewById<View>(R.id.grid).setBackgroundResource(R.mipmap.ic_grid_four)
            xPiece = 2
            yPiece = 2
            splitImages()
        }

        // Slot buttons only record which slot was tapped; the picker opens after the ad closes.
        findViewById<QMUIAlphaImageButton>(R.id.add).setOnClickListener {
            selectedPosition = 0
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add1).setOnClickListener {
            selectedPosition = 1
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add2).setOnClickListener {
            selectedPosition = 2
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add3).setOnClickListener {
            selectedPosition = 3
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add4).setOnClickListener {
            selectedPosition = 4
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add5).setOnClickListener {
            selectedPosition = 5
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add6).setOnClickListener {
            selectedPosition = 6
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add7).setOnClickListener {
            selectedPosition = 7
            showVideoAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.add8).setOnClickListener {
            selectedPosition = 8
            showVideoAd()
        }

        // The first split uses the default 3 by 3 grid.
        splitImages()

        // AndroidX requires this registration before the activity reaches STARTED. The request
        // code carries the slot number set in adCloseCallBack back into this callback.
        mediaPicker = registerForActivityResult(MediaPickerContract(), ActivityResultCallback { result ->
            if (result.isPicker) {// result.isPicker判断是否是获取成功
                pickedPath = result.getFirstPath()
                // The piece's image is saved by the split thread, which may still be running.
                splitter?.join()
                // Each branch takes the piece file at the slot's index and tints that slot's
                // button. For example, requestCode 2 takes selectedPaths[2] and tints add2.
                when (result.requestCode) {
                    0 -> {
                        selectedImagePath = selectedPaths.get(0)
                        findViewById<QMUIAlphaImageButton>(R.id.add).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    1 -> {
                        selectedImagePath = selectedPaths.get(1)
                        findViewById<QMUIAlphaImageButton>(R.id.add1).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    2 -> {
                        selectedImagePath = selectedPaths.get(2)
                        findViewById<QMUIAlphaImageButton>(R.id.add2).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    3 -> {
                        selectedImagePath = selectedPaths.get(3)
                        findViewById<QMUIAlphaImageButton>(R.id.add3).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    4 -> {
                        selectedImagePath = selectedPaths.get(4)
                        findViewById<QMUIAlphaImageButton>(R.id.add4).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    5 -> {
                        selectedImagePath = selectedPaths.get(5)
                        findViewById<QMUIAlphaImageButton>(R.id.add5).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    6 -> {
                        selectedImagePath = selectedPaths.get(6)
                        findViewById<QMUIAlphaImageButton>(R.id.add6).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    7 -> {
                        selectedImagePath = selectedPaths.get(7)
                        findViewById<QMUIAlphaImageButton>(R.id.add7).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }


                    8 -> {
                        selectedImagePath = selectedPaths.get(8)
                        findViewById<QMUIAlphaImageButton>(R.id.add8).setBackgroundColor(
                            Color.parseColor("#00F0FF")
                        )
                    }
                }
                // Starts FFmpeg with the piece as cover and the picked video. The slot is then
                // recorded so saveAll skips its plain PNG.
                saveCover(selectedImagePath!!, pickedPath!!)
                selectedIndexes.add(result.requestCode)
            }
        })
        initBannerView(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    private var mediaPicker: ActivityResultLauncher<MediaPickerParameter>? = null
    /**
     * Posted to the top bar so the launch runs on the UI thread after the ad closes. A slot
     * outside the grid, or -1 before any tap, launches nothing.
     */
    override fun adCloseCallBack() {
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            if (selectedPosition in 0 until xPiece * yPiece) mediaPicker?.launch(
                MediaPickerParameter().video().requestCode(selectedPosition).statusThemeDark()
                    .pageColor(Color.parseColor("#232323"))
            )
        }
    }

    companion object {
        /**
         * Passes the image path under the "path" extra that initViews requires.
         */
        fun start(context: Context, path: String) {
            context.startActivity<CutImgLiveActivity>(
                "path" to path
            )
        }
    }
}
