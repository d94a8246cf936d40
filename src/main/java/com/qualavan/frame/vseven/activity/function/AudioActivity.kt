/*
 * Lets the user play a picked media file, mark a range on a CropView and save that range as an mp3
 * through FFmpeg. setupPlayer loads the file into one reused MediaPlayer and wires up the play
 * button, seek bar and extract button. CropView reports range changes through onUpdateTime, which
 * keeps cropStart and cropEnd as player positions. While playing, an executor ticks every 50 ms
 * into progressHandler on the main thread, which moves the seek bar relative to cropStart and
 * rewinds at cropEnd. onDestroy stops the timer, drops queued ticks, releases the player and
 * disposes the FFmpeg subscription, in that order.
 */
package com.qualavan.frame.vseven.activity.function

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.base.BaseActivity
import com.qualavan.frame.vseven.util.FileUtils
import com.qualavan.frame.vseven.util.PermissionHelper
import com.qualavan.frame.vseven.view.CropView
import com.qualavan.frame.vseven.util.MediaFileUtils

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import org.jetbrains.anko.internals.AnkoInternals

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class AudioActivity : BaseActivity(), CropView.Listener {

    private lateinit var mediaModel: MediaModel
    /**
     * Guards the one-time UI setup in the prepared listener for each loaded source; the picker
     * callback clears it before loading another file.
     */
    private var prepared: Boolean = false
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Set only when onPause interrupts playback, and read by onResume; it stays 0 until then.
     */
    private var pausedPosition: Int = 0
    /**
     * True while a tick schedule is running; startProgressTimer and stopProgressTimer check it so
     * neither acts twice.
     */
    private var timerActive: Boolean = false
    /**
     * Null until the first stopProgressTimer(false), which creates it, and null again after
     * stopProgressTimer(true).
     */
    private var scheduler: ScheduledThreadPoolExecutor? = null
    /**
     * True while the user drags the seek bar, so ticks do not move the bar under the finger.
     */
    private var seeking: Boolean = false

    /**
     * Range bounds in player positions; cropEnd starts as the full duration once the source is
     * prepared.
     */
    private var cropStart: Int = 0
    private var cropEnd: Int = 0

    private var ffmpegSubscriber: RxFFmpegSubscriber? = null

    // Updates the play position while playing and rewinds to the crop start when the range ends
    @SuppressLint("HandlerLeak")
    private val progressHandler = object : Handler(Looper.getMainLooper()) {
        // Each tick takes one of three paths: playing before cropEnd refreshes the labels, paused
        // before cropEnd stops the timer, and at or past cropEnd playback pauses and rewinds to
        // cropStart.
        override fun handleMessage(msg: Message) {
            if (seeking) return
            val pos = mediaPlayer.currentPosition
            if (mediaPlayer.isPlaying && pos < cropEnd) {
                findViewById<TextView>(R.id.tv_play).text = "播放：" + MediaFileUtils.formatTime(pos)
                // The bar counts from cropStart, so with cropStart 3000 and pos 4500 it shows
                // 1500.
                findViewById<SeekBar>(R.id.sb_music).progress = pos - cropStart
            } else if (pos < cropEnd) {
                // Paused inside the range: the position stays for resume and seeks, and the timer
                // stops until play starts it again.
                stopProgressTimer(false)
            } else {
                // This branch leaves the timer running; the next tick finds a paused player at
                // cropStart, below cropEnd, and stops it.
                if (mediaPlayer.isPlaying)
                    mediaPlayer.pause()
                mediaPlayer.seekTo(cropStart)
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)

                findViewById<TextView>(R.id.tv_play).text = "播放：" + MediaFileUtils.formatTime(cropStart)
                findViewById<SeekBar>(R.id.sb_music).progress = 0
            }
        }
    }

    private fun setupPlayer() {
        // reset lets the same player take a new source when the picker returns another file.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(mediaModel.path)
        mediaPlayer.isLooping = false
        mediaPlayer.prepare()
        // cropEnd is set to the full duration here, so a new source starts with the whole file
        // selected.
        mediaPlayer.setOnPreparedListener {
            if (!prepared) {
                val time = MediaFileUtils.formatTime(mediaPlayer.duration)
                findViewById<TextView>(R.id.tv_crop).text = "已选：$time"
                findViewById<TextView>(R.id.tv_play).text = "播放：00:00:00"
                findViewById<TextView>(R.id.tv_all).text = "全部：$time"
                findViewById<TextView>(R.id.tv_time1).text = "00:00:00"
                findViewById<TextView>(R.id.tv_time2).text = time
                findViewById<SeekBar>(R.id.sb_music).max = mediaPlayer.duration
                findViewById<SeekBar>(R.id.sb_music).progress = 0

                findViewById<CropView>(R.id.crop_view).setListener(mediaPlayer.duration, this)
                cropEnd = mediaPlayer.duration

                prepared = true
            }
        }
        mediaPlayer.setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
        }

        findViewById<TextView>(R.id.tv_title).text = mediaModel.name
        // startProgressTimer does nothing if a timer is already running, so repeated play presses
        // add no schedules.
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            if (mediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                mediaPlayer.start()
                startProgressTimer()
            }
        }

        findViewById<SeekBar>(R.id.sb_music).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shows the bar value, which is a length measured from cropStart rather than an
                // absolute position.
                findViewById<TextView>(R.id.tv_time1).text = MediaFileUtils.formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // Turns the relative bar value back into a player position, e.g. progress 1500
                // with cropStart 3000 seeks to 4500.
                mediaPlayer.seekTo(findViewById<SeekBar>(R.id.sb_music).progress + cropStart)
            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.qib_extract).setOnClickListener {
            // A range under 1000 ms is refused, e.g. 2500 to 3200 gives 700.
            if ((cropEnd - cropStart) < 1000) {
                this.showTip(findViewById(R.id.topbar), "裁剪时长最短1秒钟")
            } else {
                // startProcess runs only from the grant callback.
                PermissionHelper.request(this, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        startProcess()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun extractAudio() {
        showLoading("提取中")
        val dirPath = App.getContext().getSaveDir()
        // Output goes to the app save directory under a generated unique name.
        val audioPath = dirPath + "/" + FileUtils.createDefaultUniqueName() + ".mp3"
        // Cut the selected range and keep only the audio track, encoded as mp3
        val cmdList = RxFFmpegCommandList()
        cmdList.append("-i")
        cmdList.append(mediaModel.path)
        cmdList.append("-ss")
        // Start and length are passed as whole seconds: cropStart 2500 becomes 2, and a range of
        // 2500 to 7800 gives a length of 5.
        cmdList.append((cropStart / 1000).toString())
        cmdList.append("-t")
        cmdList.append(((cropEnd - cropStart) / 1000).toString())
        cmdList.append("-vn")
        cmdList.append("-acodec")
        cmdList.append("mp3")
        cmdList.append(audioPath)
        // Kept in a field so onDestroy can dispose a command that is still running.
        ffmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(findViewById(R.id.topbar), "音频有误或已被处理过！")
            }

            override fun onFinish() {
                hideLoading()
                // The new file goes to the media scanner before the activity closes.
                MediaFileUtils.scanFile(activity, audioPath)
                Toast.makeText(this@AudioActivity, "已保存", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Audio-progress: $progress")
            }

            override fun onCancel() {
                println("Audio-onCancel")
            }
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdList.build()).subscribe(ffmpegSubscriber!!)
    }


    private fun startProgressTimer() {
        if (!timerActive) {
            // Set first because stopProgressTimer acts only when the flag is true; that call shuts
            // any old executor and creates the fresh one that the later scheduler!! depends on.
            timerActive = true
            stopProgressTimer(false)
            // stopProgressTimer clears the flag; mark the new timer as running so it can be stopped later
            timerActive = true
            // Each tick only posts message 0, so all player reads and view updates happen in
            // progressHandler on the main looper.
            scheduler!!.scheduleAtFixedRate({ progressHandler.sendEmptyMessage(0) }, 0, 50, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * forGood false swaps in an idle executor for the next start, while true, used by onDestroy,
     * leaves scheduler null. The method does nothing when no timer is active.
     */
    private fun stopProgressTimer(forGood: Boolean) {
        if (timerActive) {
            timerActive = false
            try {
                if (null != scheduler) {
                    scheduler!!.shutdown()
                    scheduler = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // A fresh executor is prepared unless the timer is being stopped for good
                if (!forGood) {
                    scheduler = ScheduledThreadPoolExecutor(2)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_audio
    }


    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("音频提取")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // A missing extra closes the screen and returns before setupPlayer reads the lateinit
        // mediaModel.
        mediaModel = intent.getParcelableExtra("Model") ?: run {
            finish()
            return
        }

        setupPlayer()

        // Swipe-back is turned off only when the content view's first child is a SwipeBackLayout.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }

        findViewById<CropView>(R.id.crop_view).setCropMusicResource(
            R.mipmap.icon_wave
        )

        // Posted so the refresh runs after the current setup pass instead of inside it.
        findViewById<CropView>(R.id.crop_view).post {
            findViewById<CropView>(R.id.crop_view).refreshView()
        }

        // A different path clears prepared before reloading, so the prepared listener redoes the
        // labels, seek bar and cropEnd for the new file; picking the same file changes nothing.
        val pickerLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                val newMediaModel = result.first
                if (mediaModel.path != newMediaModel.path) {
                    mediaModel = newMediaModel
                    prepared = false
                    setupPlayer()
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_pick).setOnClickListener(
            VideoPickerClickListener(
                pickerLauncher
            )
        )


        initBannerView(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById(R.id.bannerView2)
        )
    }


    override fun onReady() {
        super.onReady()
        // extractAudio is queued on the top bar's message queue once the base class reports ready.
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            extractAudio()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer stops first and queued ticks are dropped before the player is released.
        stopProgressTimer(true)
        // A tick already queued would read the released player.
        progressHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        ffmpegSubscriber?.dispose()
    }

    override fun onPause() {
        // The position is saved only when playback was running; otherwise onResume seeks to the
        // last saved value, 0 if none.
        if (mediaPlayer.isPlaying) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play)
            pausedPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer.seekTo(pausedPosition)
    }

    /**
     * Only a change of start moves the player, and the seek bar max becomes the range length, e.g.
     * 2000 to 9000 gives 7000.
     */
    override fun onUpdateTime(start: Int, end: Int) {
        if (cropStart != start) {
            cropStart = start
            mediaPlayer.seekTo(start)
        }
        if (cropEnd != end) {
            cropEnd = end
        }
        findViewById<TextView>(R.id.tv_time2).text = MediaFileUtils.formatTime(cropEnd - cropStart)
        // Copies the text just set on tv_time2.
        findViewById<TextView>(R.id.tv_crop).text = "已选：" + findViewById<TextView>(R.id.tv_time2).text
        findViewById<TextView>(R.id.tv_play).text = "播放：" + MediaFileUtils.formatTime(cropStart)
        findViewById<SeekBar>(R.id.sb_music).max = cropEnd - cropStart
    }


    companion object {
        /**
         * Passes the model under the "Model" key that initViews reads; a null context starts
         * nothing.
         */
        fun start(context: Context?, model: MediaModel) {
            context?.let { AnkoInternals.internalStartActivity(it, AudioActivity::class.java, arrayOf("Model" to model)) }
        }
    }
}
