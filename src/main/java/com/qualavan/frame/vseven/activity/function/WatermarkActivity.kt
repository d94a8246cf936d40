/*
 * Lets the user place text and image stickers on a canvas laid over a video, then burns them into
 * a new copy of the video with FFmpeg. initViews wires the text/icon mode switch, the typeface,
 * color and opacity controls, and the watermark grid. Those controls style new text stickers and
 * also restyle the selected one through updateCurrentSticker, while checking a text sticker pushes
 * its style back into the controls. initPlayer gives the canvas the video's aspect ratio, which
 * exportVideo depends on when it scales the canvas bitmap to video pixels and overlays it with
 * FFmpeg.
 */
package com.qualavan.frame.vseven.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.marvhong.videoeffect.stickers.StickerView
import com.marvhong.videoeffect.stickers.Sticker
import com.marvhong.videoeffect.stickers.StickerHelper
import com.marvhong.videoeffect.stickers.TextInputDialog
import com.marvhong.videoeffect.stickers.TextSticker
import com.marvhong.videoeffect.stickers.TypefaceItem
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.TypefaceAdapter2
import com.qualavan.frame.vseven.adapter.WatermarkAdapter
import com.qualavan.frame.vseven.adapter.WatermarkColorAdapter
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.ImageUtils
import com.qualavan.frame.vseven.util.MediaFileUtils
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import java.util.ArrayList
import kotlin.concurrent.thread

/**
 * 添加文字水印
 */
class WatermarkActivity : BaseFunctionActivity() {

    /**
     * Assigned in initTypefaceList and initColorList during initViews; as lateinit properties,
     * reading them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var typefaceAdapter: TypefaceAdapter2
    private lateinit var colorAdapter: WatermarkColorAdapter
    private lateinit var watermarkAdapter: WatermarkAdapter

    override fun getLayoutId() = R.layout.activity_fun_watermark

    override fun initViews() {
        super.initViews()

        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("文字添加")

        initBannerView(findViewById<FrameLayout>(R.id.flContainerA), findViewById<FrameLayout>(R.id.flContainerB))

        // initListeners runs before the adapters are assigned, but its callbacks only read them
        // when a user event fires, after initViews has finished.
        initListeners()
        initTypefaceList()
        initColorList()
        initWatermarkList()
    }

    override fun exportVideo() {
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        if (stickerView.isEmpty()) {
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar),"未添加水印，无需导出")
            return
        }
        // The canvas stays locked for the whole export. The error dialog's button is the only
        // place that unlocks it, and on success the activity finishes instead.
        stickerView.setLocked(true)
        showProgress("正在导出")
        //先将贴纸保存为图片，然后使用ffmpeg命令合成到视频中
        thread {
            val bitmap = findViewById<StickerView>(R.id.sticker_view).createBitmap()
            val matrix = Matrix()
            // Scale the sticker canvas to the video's pixel size so the overlay lines up with the
            // frame. For example, a 540x960 canvas on a 1080x1920 video gives scaleX = scaleY =
            // 2.0. The two factors only match when initPlayer has given the canvas the
            // video's aspect ratio.
            val scaleX: Float = findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoWidth.toFloat() * 1.0f / bitmap.width
            val scaleY: Float = findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoHeight.toFloat() * 1.0f / bitmap.height
            matrix.postScale(scaleX, scaleY)
            // With filter set to true, the scaled copy is smoothed, and its size is the canvas
            // size times the factors. For example, a 540x960 canvas with a factor of 2.0 becomes
            // 1080x1920.
            val resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The image is saved under the cache path and becomes FFmpeg's second input.
            val bitmapPath = ImageUtils.saveBitmap(activity, resultBitmap, App.getContext().getCachePath())
            Log.i("8989", "doExport: $bitmapPath")
            runOnUiThread {
                // The output keeps the source file's extension, taken from the last "." in the
                // input's file name, for example ".mov" (".mp4" when the name has none).
                val savePath = App.getContext().getSaveDir() + "/VID_" + FileUtils.createDefaultUniqueName() +
                        FileUtils.getSuffix(videoPath)
                Log.i("8989", "doExport: $savePath")
                // The video is input 0 and the image is input 1. overlay draws input 1 on top of
                // input 0 at the default top-left position, so an image of the video's size covers
                // the whole frame.
                val commands = RxFFmpegCommandList().append("-i").append(videoPath)
                    .append("-i").append(bitmapPath).append("-filter_complex")
                     .append("overlay").append(savePath)
                // The observer is built for this output path, so the success and error handlers
                // work on the same file.
                RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build())
                    .subscribe(createExportObserver(savePath))
            }
        }
    }

    /**
     * A null or empty message falls back to the default text. The dialog can't be cancelled, so
     * its button, which also unlocks the canvas for editing and a retry, is the only way out.
     */
    override fun showExportError(message: String?) {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage(if (message.isNullOrEmpty()) "添加水印失败，视频有误或格式不支持！" else message)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("确定") { dialog, _ ->
                findViewById<StickerView>(R.id.sticker_view).setLocked(false)
                dialog.dismiss()
            }.show()
    }

    /**
     * The toast is shown before finish closes the activity, so the canvas is left locked on this
     * path.
     */
    override fun onExportSuccess(savePath: String) {
        MediaFileUtils.scanFile(activity, savePath)
        toast("导出成功~")
        finish()
    }

    /**
     * Letterboxes the sticker canvas inside its current measured size to match the video's shape,
     * so it relies on the view having been laid out. Only the layout params change, so the new
     * size applies on the next layout pass.
     */
    override fun initPlayer() {
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        val videoPlayer = findViewById<NiceVideoFilterPlayer>(R.id.video_player)
        //调整画布大小为视频播放器大小，覆盖在视频播放画面上
        val layoutParams = stickerView.layoutParams
        val videoRatio = videoPlayer.videoWidth.toFloat() / videoPlayer.videoHeight
        val viewRatio = stickerView.width.toFloat() / stickerView.height
        // If the video is wider than the view, the width is kept and the height is shrunk. For
        // example, a 1920x1080 video (1.78) in a 1080x1600 view (0.675) gives 1080x607. A
        // 1080x1920 video (0.5625) in the same view keeps the height and gives 900x1600.
        if (videoRatio > viewRatio) {
            layoutParams.width = stickerView.width
            layoutParams.height = (stickerView.width / videoRatio).toInt()
        } else {
            layoutParams.width = (stickerView.height * videoRatio).toInt()
            layoutParams.height = stickerView.height
        }
        stickerView.layoutParams = layoutParams
    }

    private fun updateCurrentSticker() {
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        val currentSticker = stickerView.currentSticker
        // Only text stickers take typeface, color and opacity. For any other sticker type, nothing
        // is changed.
        if (currentSticker is TextSticker) {
            currentSticker.setTypeface(typefaceAdapter.getSelectedItem())
            currentSticker.setTextColor(colorAdapter.getSelectedItem())
            currentSticker.setTextAlpha(findViewById<SeekBar>(R.id.sb_opacity).progress + 55)
            currentSticker.resizeText()
            // The canvas is redrawn only after all style changes and the resize are applied.
            stickerView.invalidate()
        }
    }

    private fun initListeners() {
        // When a text sticker is checked, the typeface, color and opacity controls jump to its
        // values. Setting progress in code does not call onStopTrackingTouch, so this sync never
        // restyles the sticker.
        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener(object : StickerView.OnCheckStickerListener {
            override fun onCheckSticker(sticker: Sticker?) {
                if (sticker is TextSticker) {
                    typefaceAdapter.selectPosition(typefaceAdapter.getItemPosition(sticker.getTypefaceItem()))
                    colorAdapter.selectPosition(colorAdapter.getItemPosition(sticker.getTextColor()))
                    findViewById<SeekBar>(R.id.sb_opacity).progress = sticker.getTextAlpha() - 55
                }
            }
        })
        // Text mode shows the text controls and hides the watermark grid, and icon mode does the
        // opposite. Both modes clear the panel background.
        findViewById<RadioGroup>(R.id.radioGroupMode).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_watermark_text -> {
                    findViewById<LinearLayout>(R.id.llWatermarkBg).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<ConstraintLayout>(R.id.cl_watermark_text).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_watermark).visibility = View.GONE
                }
                R.id.rb_watermark_icon -> {
                    findViewById<LinearLayout>(R.id.llWatermarkBg).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<ConstraintLayout>(R.id.cl_watermark_text).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recycler_watermark).visibility = View.VISIBLE
                }
            }
        }
        // Opacity is applied once, when the drag ends, not on every progress step.
        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                updateCurrentSticker()
            }
        })
        findViewById<QMUIAlphaImageButton>(R.id.btnAddText).setOnClickListener {
            // A new text sticker takes the color, typeface and opacity selected at the moment of
            // confirmation.
            val textDialog = TextInputDialog(activity)
            textDialog.setOnInputListener(object : TextInputDialog.OnInputListener() {
                override fun onConfirm(dialog: TextInputDialog) {
                    val inputText: String = dialog.getInputText()
                    // Empty input only shows a toast. super.onConfirm and sticker creation run only for
                    // non-empty text.
                    if (inputText.isEmpty()) {
                        toast("请输入文字！")
                    } else {
                        super.onConfirm(dialog)
                        StickerHelper.addTextSticker(
                            findViewById<StickerView>(R.id.sticker_view), inputText, colorAdapter.getSelectedItem(),
                            typefaceAdapter.getSelectedItem(), findViewById<SeekBar>(R.id.sb_opacity).progress + 55
                        )
                    }
                }
            })
            textDialog.show()
        }
    }

    private fun initTypefaceList() {
        typefaceAdapter = TypefaceAdapter2()
        typefaceAdapter.setOnItemClickListener { adapter, view, position ->
            if (typefaceAdapter.selectPosition(position)) {
                updateCurrentSticker()
            }
        }
        with(findViewById<RecyclerView>(R.id.recycler_typeface)) {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = typefaceAdapter
        }
        // The adapter stays empty until the worker thread in loadTypefaces hands over the full
        // list.
        loadTypefaces()
    }

    private fun loadTypefaces() {
        // The default entry and the three system typefaces come first. Asset fonts are
        // appended after them, each named after its file with ".ttf" removed.
        val typefaceList = ArrayList<TypefaceItem>().apply {
            add(StickerHelper.defaultTypeface())
            add(TypefaceItem("Serif", Typeface.SERIF))
            add(TypefaceItem("Sans-Serif", Typeface.SANS_SERIF))
            add(TypefaceItem("Monospace", Typeface.MONOSPACE))
        }
        // All asset fonts are loaded off the main thread. The list reaches the adapter on the UI
        // thread only after it is fully built, so the adapter never sees it half-filled. If
        // assets.list returns null, only the four built-in entries are shown.
        thread {
            assets.list("typeface")?.forEach {
                // replace removes every ".ttf" in the name, not just the suffix, so "a.ttf"
                // becomes "a". Files with other extensions keep them.
                typefaceList.add(
                    TypefaceItem(
                        it.replace(".ttf", ""),
                        Typeface.createFromAsset(assets, "typeface/" + it)
                    )
                )
            }
            runOnUiThread {
                typefaceAdapter.setList(typefaceList)
            }
        }
    }

    private fun initColorList() {
        colorAdapter = WatermarkColorAdapter()
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.selectPosition(position)) {
                updateCurrentSticker()
            }
        }
        with(findViewById<RecyclerView>(R.id.recycler_color)) {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = colorAdapter
        }
        // setNewInstance replaces the adapter's data with the 21 colors from buildColorList.
        colorAdapter.setNewInstance(buildColorList())
    }

    private fun buildColorList(): ArrayList<Int> {
        // White and black come first, followed by the 19 parsed hex colors.
        return ArrayList<Int>().apply {
            add(Color.WHITE)
            add(Color.BLACK)
            val colors = arrayOf(
                "#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3",
                "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39",
                "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b"
            )
            colors.forEach {
                add(Color.parseColor(it))
            }
        }
    }


    /**
     * Grid position 0 opens the media picker. Any other cell is snapshotted and added as an image
     * sticker.
     */
    private fun initWatermarkList() {
        // Registration happens during initViews, because the Activity Result API requires launchers
        // to be registered before the activity reaches STARTED.
        val mediaPickForResult = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                showLoading("")
                thread {
                    val bitmap = ImageUtils.loadBitmap(result.firstPath)
                    val drawable = BitmapDrawable(resources, bitmap)
                    runOnUiThread {
                        hideLoading()
                        StickerHelper.addDrawableSticker(findViewById<StickerView>(R.id.sticker_view), drawable)
                    }
                }
            }
        }
        watermarkAdapter = WatermarkAdapter()
        watermarkAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                mediaPickForResult.launch(MediaPickerParameter().statusThemeDark()
                    .pageColor(Color.parseColor("#232323")))
            } else {
                // A cell without a cl_item view ignores the click.
                val itemView = view.findViewById<ConstraintLayout>(R.id.cl_item) ?: return@setOnItemClickListener
                // The sticker is a snapshot of the cell as it is drawn on screen, so it has that
                // cell's size.
                val resultBitmap = ImageUtils.viewToBitmap(itemView)
                val drawable = BitmapDrawable(resources, resultBitmap)
                StickerHelper.addDrawableSticker(findViewById<StickerView>(R.id.sticker_view), drawable)
            }
        }
        with(findViewById<RecyclerView>(R.id.recycler_watermark)) {
            // Watermarks are laid out in a grid of four columns.
            layoutManager = GridLayoutManager(activity, 4)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = watermarkAdapter
        }
    }

    companion object {
        /**
         * A null context starts nothing. The media path is passed under the extra key "Video".
         */
        fun start(context: Context?, media: String) {
            context?.startActivity<WatermarkActivity>("Video" to media)
        }
    }
}
