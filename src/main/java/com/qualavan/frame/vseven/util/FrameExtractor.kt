/*
 * Pulls still frames from a video by running ffmpeg into a fresh cache folder, decoding the
 * written images and then deleting the folder. Both extractFrames overloads do this on a new
 * thread and call back on it. The first samples at a fixed interval; the second aims at a given
 * count spread over the duration and then calls loadOver. findAudioTrack is a separate
 * MediaExtractor helper.
 */
package com.qualavan.frame.vseven.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaExtractor
import android.media.MediaFormat
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.qualavan.frame.vseven.App
import Jni.VideoUitls
import java.io.File

/**
 * Frames of a video: ffmpeg writes them as images on a worker thread, which decodes them and hands
 * each to the caller in order (callers move to the main thread themselves).
 */
object FrameExtractor {

    interface FrameListener {
        fun loadItemFrame(bitmap: Bitmap)

        fun loadOver()
    }

    /** One frame every intervalMs (one a second by default), from the start. */
    @JvmStatic
    @JvmOverloads
    fun extractFrames(path: String, intervalMs: Long = 1000, onFrame: (Bitmap) -> Unit) {
        Thread {
            // The fps filter takes a rate in frames per second: intervalMs 500 gives fps=1000/500,
            // two frames a second. All frames are decoded before the first one is delivered.
            decode(path, "fps=1000/$intervalMs").forEach(onFrame)
        }.start()
    }

    /** count frames spread evenly over the video, then loadOver(). */
    @JvmStatic
    fun extractFrames(path: String, count: Int, listener: FrameListener) {
        Thread {
            // Dividing by 1,000,000 treats the duration as microseconds. For example, 10,000,000
            // becomes 10.0 seconds, and count 5 then gives fps=5/10.0, one frame every two
            // seconds. A duration of zero or less falls back to one second, and take(count) drops
            // any extra frame the rate yields at the end.
            val seconds = VideoUitls.getDuration(path) / 1_000_000.0
            decode(path, "fps=$count/${if (seconds > 0) seconds else 1.0}").take(count).forEach { listener.loadItemFrame(it) }
            listener.loadOver()
        }.start()
    }

    private fun decode(path: String, filter: String): List<Bitmap> {
        // nanoTime gives each run its own folder, so runs that overlap don't mix files.
        val dir = File(App.getContext().getCachePath(), "frames_" + System.nanoTime())
        dir.mkdirs()
        // Four-digit zero-padded names make name order equal frame order, and -y overwrites
        // without asking. The folder is listed as soon as runCmd returns. The callbacks are empty,
        // so errors are ignored and whatever images were written are used.
        FFmpegCommand.runCmd(arrayOf("ffmpeg", "-y", "-i", path, "-vf", filter, "$dir/%04d.png"), object : CommonCallBack() {
            override fun onStart() {}
            override fun onProgress(progress: Int, pts: Long) {}
            override fun onComplete() {}
            override fun onCancel() {}
            override fun onError(errorCode: Int, errorMsg: String?) {}
        })
        val files = dir.listFiles()?.sortedBy { it.name } ?: emptyList()
        // Files that fail to decode are skipped. Every frame is held in memory at once before the
        // folder is deleted.
        val frames = files.mapNotNull { BitmapFactory.decodeFile(it.path) }
        dir.deleteRecursively()
        return frames
    }

    /** The index of the first audio track, or -1 when the file has none. */
    @JvmStatic
    fun findAudioTrack(extractor: MediaExtractor): Int {
        for (i in 0 until extractor.trackCount) {
            // A track counts as audio only by its MIME prefix; a track with no MIME string is
            // passed over.
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) return i
        }
        return -1
    }
}
