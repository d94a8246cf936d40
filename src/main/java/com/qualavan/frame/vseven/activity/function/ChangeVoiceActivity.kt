/*
 * Lets the user apply a voice effect to a video's sound track and save the video with the changed
 * audio. initViews extracts the video's audio to an mp3 with EpEditor. Each grid tap after the
 * first position runs an FFmpeg filter over that extract into a new mp3 and keeps its path in
 * audioPath. Export strips the sound from the video. ConversionCallback then stores that silent
 * file in mutedVideoPath and calls mergeVideoWithAudio, which joins it with audioPath into a new
 * mp4, deletes both temporary files and closes the screen.
 */
package com.qualavan.frame.vseven.activity.function

import android.media.MediaPlayer
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.TransformTypeAdapter
import com.qualavan.frame.vseven.util.ColorLists
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.FfmpegSubscriber
import VideoHandle.EpEditor
import VideoHandle.OnEditorListener
import com.qualavan.frame.vseven.util.MediaFileUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

class ChangeVoiceActivity : BaseFunctionActivity() {
    /**
     * Adapter position of the last effect that was started. Taps on position 0 never set it, so
     * after the first other tap it points at a real effect.
     */
    private var selectedIndex = 0
    /**
     * Holds the current voice-change run so that onDestroy can dispose it. Each tap replaces it.
     */
    private var subscriber: RxFFmpegSubscriber? = null
    /**
     * Created anew by every mergeVideoWithAudio call, and it carries that run's callbacks.
     */
    private var mergeSubscriber :FfmpegSubscriber? = null

    private var mediaPlayer : MediaPlayer ? = null
    /**
     * Path of the newest changed-voice mp3. It stays empty until a voice change finishes, and
     * exportVideo refuses to run while it is empty.
     */
    private var audioPath = ""
    /**
     * Assigned only in ConversionCallback.onSuccess. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mutedVideoPath : String
    private lateinit var adapter: TransformTypeAdapter
    // 定义需要使用的变量
    private lateinit var extractedAudioName: String
    /**
     * Set in extractAudio before its command runs. startVoiceChange reads it as the filter input,
     * so it must be set before the first tap.
     */
    private lateinit var extractedAudioPath: String

    override fun initViews() {
        super.initViews()
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("视频变音")
        // Starts the extraction before the grid exists, so that extractedAudioPath is already
        // assigned by the time any tap can reach startVoiceChange.
        extractAudio()
        initBannerView(
            findViewById<FrameLayout>(R.id.bannerContainer),
            findViewById<FrameLayout>(R.id.bannerContainer2)
        )

        adapter = TransformTypeAdapter(ColorLists.getTransformTypes())

        adapter.setOnItemClickListener { _, _, position ->
            val isSuccess = adapter.selectPosition(position)
            // Position 0 starts no run and leaves audioPath as it was. For example, tapping
            // position 3 sets selectedIndex to 3 and filters the extract with item 3's cmd.
            if (isSuccess && position != 0) {
                selectedIndex = position
                startVoiceChange()
            }
        }

        findViewById<RecyclerView>(R.id.recyclerVoice).apply {
            layoutManager = GridLayoutManager(this@ChangeVoiceActivity, 4)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@ChangeVoiceActivity.adapter
        }

        // 清除可能存在的临时文件
        FileUtils.clearCache(activity)
   }

    private fun startVoiceChange() {
        showLoading("变声中...")
        // This is the changed-voice file; the -i input below, extractedAudioPath, is the extracted
        // audio, so every pick filters the untouched extract.
        val outputPath = "${App.getContext().getAudioDir()}/${FileUtils.createDefaultUniqueName()}.mp3"
        // Builds "-i extract [-filter_complex cmd] output.mp3". The filter pair is present only
        // when the chosen item has a cmd.
        val rxFFmpegCommandList = RxFFmpegCommandList().apply {
            append("-i")
            append(extractedAudioPath)
            // 添加音频滤镜参数
            val selectedType = adapter.getItem(selectedIndex)
            // With a null or empty cmd no filter is added, so the output is only the extract
            // re-encoded to mp3.
            if (selectedType.cmd.isNullOrEmpty()) {
                // 原声
            } else {
                // 添加音频滤镜参数
                append("-filter_complex")
                append(selectedType.cmd)
            }
            append(outputPath)
        }

        subscriber = object : RxFFmpegSubscriber() {
            // Deletes the previous result before replacing it, so only the newest output is kept.
            // After taps on 2 and then 5, only the file from tap 5 remains.
            override fun onFinish() {
                println("Voice-change-onFinish")
                hideLoading()
                if (audioPath.isNotEmpty()) {
                    FileUtils.deleteFile(audioPath)
                }
                audioPath = outputPath
                Log.d("89757","变声音频：${audioPath}")
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Voice-change-progress: $progress")
            }

            override fun onCancel() {
                println("Voice-change-onCancel")
            }

            // audioPath is left untouched here, so an effect that finished earlier can still be
            // exported.
            override fun onError(message: String?) {
                hideLoading()
                this@ChangeVoiceActivity.showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "音频有误或已被处理过！")
            }
        }

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(rxFFmpegCommandList.build())
            .subscribe(subscriber!!)
    }

    /**
     * Passes no mapping or codec options. The first input has no audio after stripping, so
     * FFmpeg's default stream choice takes the video from the first input and the audio from the
     * second.
     */
    private fun mergeVideoWithAudio() {
        val mergedPath = "${App.getContext().getVideoDir()}/${FileUtils.createDefaultUniqueName()}.mp4"

        val command = RxFFmpegCommandList().apply {
            append("-i")
            append(mutedVideoPath)
            append("-i")
            append(audioPath)
            append(mergedPath)
        }

        mergeSubscriber = FfmpegSubscriber(this)
        mergeSubscriber!!.setListener(object : FfmpegSubscriber.FfmpegListener {
            override fun onProgress(progress: Int) {
                Log.d("myRxFFmpegSubscriber", "onProgress" + progress)
            }

            // Removes the partial mp4 both from the media store and from disk, then closes the
            // screen.
            override fun onFail(errorMsg: String, outputPath: String) {
                Log.d("myRxFFmpegSubscriber", "onFail" + errorMsg)
                hideLoading()
                // 合成失败删除相册文件
                MediaFileUtils.deleteMedia(activity, mergedPath)
                FileUtils.deleteFile(mergedPath)
                Toast.makeText(
                    activity,
                    "合成失败，可能格式不支持或已处理过！",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }

            override fun cancel() {
            }

            // Scans the new file so that it appears in the media store. The temporary files are
            // deleted before finish, and nothing reads them afterwards.
            override fun onSuccess(outputPath: String) {
                MediaFileUtils.scanFile(activity, mergedPath)
                Log.d("89757","合成音频：${mergedPath}")
                // 合成成功后删除临时文件
                FileUtils.deleteFile(mutedVideoPath)
                FileUtils.deleteFile(audioPath)
                hideLoading()
                Toast.makeText(activity, "视频已保存~", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        mergeSubscriber!!.setOutputPath(mergedPath)

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(command.build()).subscribe(mergeSubscriber!!)
    }

    private fun extractAudio() {
        // Builds the extract name as "audio_" plus the unique name plus ".mp3". The command drops
        // the video stream with -vn and encodes the audio as mp3.
        extractedAudioName = "audio_${FileUtils.createDefaultUniqueName()}.mp3"
        extractedAudioPath = "${App.getContext().getAudioDir()}/$extractedAudioName"
        val command = arrayOf("-i", videoPath, "-vn", "-acodec", "mp3", extractedAudioPath)

        EpEditor.execCmd(command,0L, object : OnEditorListener {
            override fun onProgress(progress: Float) {
            }

            override fun onFailure() {
                // A video without sound has nothing to extract: trying again would fail the same way.
                runOnUiThread {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "音频有误或已被处理过！")
                }
            }

            // Only logs the result. No flag is set, so taps on the grid do not wait for this step
            // to finish.
            override fun onSuccess() {
                runOnUiThread {
                    Log.d("89757","提取音频：${extractedAudioPath}")
                }
            }
        })
    }

    private fun removeVideoAudio() {
        // Keeps the extension of the input's file name, e.g. "clip.mp4" gives ".mp4".
        val outputPath = "${App.getContext().getVideoDir()}/video_${FileUtils.createDefaultUniqueName()}" + FileUtils.getSuffix(videoPath)
        mediaPlayer?.setVolume(0f, 0f)
        // -an drops the audio stream, -codec copy keeps the video stream without re-encoding, and
        // -y overwrites any file already at outputPath.
        val command = arrayOf("-i", videoPath, "-y", "-an", "-codec", "copy", "-q:v", "1", outputPath)

        EpEditor.execCmd(command, Jni.VideoUitls.getDuration(videoPath),createProgressListener(outputPath))
    }

    private fun createProgressListener(outputPath: String): OnEditorListener {
        return ConversionCallback(outputPath)
    }

    /**
     * Callback for the strip step, holding the path of the silent video. Loading stays visible
     * from export through to the merge, and the merge callbacks hide it.
     */
    inner class ConversionCallback(private val path: String) : OnEditorListener {
        override fun onProgress(progress: Float) {
            println("progress: $progress")

        }

        /**
         * Hides loading and removes the partial output. audioPath is kept, so the user can try the
         * export again.
         */
        override fun onFailure() {
            println("onFailure: ")
            runOnUiThread{
                hideLoading()
                // 处理失败删除相册文件
                MediaFileUtils.deleteMedia(activity, path)
                FileUtils.deleteFile(path)
                Toast.makeText(activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onSuccess() {
            println("onSuccess: ")
            Log.d("89757","jinyin：$path")
            runOnUiThread{
                // The merge reads mutedVideoPath, so it must point at the silent video before
                // mergeVideoWithAudio runs.
                mutedVideoPath = path
                mergeVideoWithAudio()
            }
        }
    }

    /**
     * audioPath is never null, so this check only tests whether it is empty.
     */
    override fun exportVideo() {
        // 如果没有选定变声后的音频，提示错误信息
        if (audioPath.isNullOrEmpty()) {
            Toast.makeText(this, "还未变声", Toast.LENGTH_SHORT).show()
        } else {
            // 处理视频
            showLoading("处理中...")
            removeVideoAudio() // 去除视频音频
        }
    }

    // 保存结果后的操作
    override fun onExportSuccess(savePath: String) {
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

    // 显示错误提示信息
    override fun showExportError(message: String?) {
        // A null or empty message falls back to the default text. The dialog cannot be cancelled
        // or dismissed by an outside touch, so only the button closes it.
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage(if (message.isNullOrEmpty()) "变音失败，视频有误或格式不支持！" else message)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("确定", DismissListener)
            .show()
    }

    override fun getLayoutId() = R.layout.activity_fun_change

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only the voice-change run. The merge subscriber is not touched here.
        subscriber?.dispose()
    }
}
