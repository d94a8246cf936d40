/*
 * Lists audio files in a RecyclerView once storage permission is granted, and plays a tapped entry
 * through one MediaPlayer held by the activity. initViews reads the source type from the intent,
 * builds an empty adapter and then requests permission. The grant callback loads media for that
 * source type, hands the list to the adapter and updates the empty-state view. The adapter reports
 * taps back through LocalAudioListener. onSelect then starts or stops playback and moves the
 * adapter's selected position, which completion, onPause and a repeat tap reset to -1.
 */
package com.qualavan.frame.vseven.activity

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.qualavan.frame.vseven.App
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.LocalAudioAdapter
import com.qualavan.frame.vseven.base.BaseActivity
import permission.request.core.PermissionCallback
import permission.request.core.PermissionRequest

class LocalAudioActivity : BaseActivity(), LocalAudioAdapter.LocalAudioListener {

    private lateinit var adapter: LocalAudioAdapter
    /**
     * Created with the activity and reused for every track through reset/setDataSource. It is
     * released only in onDestroy, so it must not be used after that.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Defaults to 1 when the intent carries no "type" extra. Value 1 queries audio through
     * loadAudio; value 2 scans App's storageDir.
     */
    private var sourceType = 1
    private fun requestStoragePermission() {
        val permissionRequest = PermissionRequest.with(this)
        permissionRequest.permission(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        permissionRequest.request(object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (allGranted) {
                    // Both branches below call hideLoading in their result callback, so the
                    // indicator stays up until the query returns.
                    showLoading("")
                    // the source type picks which media query fills the list
                    when (sourceType) {
                        1 -> MediaUtils.loadAudio(this@LocalAudioActivity, object :
                            MediaUtils.MediaListener {
                            override fun onResult(list: ArrayList<MediaModel>) {
                                hideLoading()
                                adapter.setNewInstance(list)
                                updateEmptyState()
                            }
                        })

                        2 -> MediaUtils.loadAudioFromPath(this@LocalAudioActivity, App.getContext().storageDir, object :
                            MediaUtils.MediaListener {
                            override fun onResult(list: ArrayList<MediaModel>) {
                                hideLoading()
                                adapter.setNewInstance(list)
                                updateEmptyState()
                            }
                        })

                    }
                } else {
                    Toast.makeText(this@LocalAudioActivity, "无法访问本地存储！", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
                Toast.makeText(this@LocalAudioActivity, "无法访问本地存储！", Toast.LENGTH_SHORT).show()
            }


        })

    }

    /**
     * For example, zero loaded items makes layout_empty VISIBLE, and three items make it GONE.
     */
    private fun updateEmptyState() {
        findViewById<ConstraintLayout>(R.id.layout_empty)!!.visibility =
            if (adapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_local_audio
    }

    override fun initViews() {
        sourceType = intent.getIntExtra("type", 1)
        intent.getStringExtra("title")
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("我的音频")
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton().setOnClickListener { finish() }

        // The adapter must exist before requestStoragePermission runs, because the permission
        // callbacks call setNewInstance on this lateinit field.
        adapter = LocalAudioAdapter(ArrayList<MediaModel>())
        adapter.setListener(this)
        findViewById<RecyclerView>(R.id.recycler_audio)!!.layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_audio)!!.adapter = adapter


        (findViewById<RecyclerView>(R.id.recycler_audio)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        requestStoragePermission()

        initBannerView(
            findViewById<FrameLayout>(R.id.frame_container),
            findViewById<FrameLayout>(R.id.frame_container_secondary)
        )
    }

    /**
     * Example: while row 2 plays, tapping row 2 pauses playback and clears the selection. Tapping
     * row 5 instead pauses, then loads and plays row 5 and selects it. If nothing is playing, any
     * tap, including the same row, restarts that file from the beginning.
     */
    override fun onSelect(model: MediaModel, oldPosition: Int, position: Int) {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                if (oldPosition == position) {
                    adapter.setSelectedPosition(-1)
                    return
                }
            }
            // reset is needed before setDataSource, which is only allowed in the idle state.
            // prepare blocks until the file is ready, and any failure lands in the catch block.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(model.path)
            mediaPlayer.isLooping = false
            mediaPlayer.prepare()
            // The selection highlight is cleared when a track finishes, so that no row stays
            // marked as playing.
            mediaPlayer.setOnCompletionListener {
                adapter.setSelectedPosition(-1)
            }
            mediaPlayer.start()
            adapter.setSelectedPosition(position)
        } catch (e: Exception) {
            Toast.makeText(this, "播放失败！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onTranscribe(model: MediaModel) {
        // The duration limit is 1000 * 60 * 3 = 180000. Longer items get a dialog that
        // DismissListener closes.
        if (model.duration > 1000 * 60 * 3) {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("非常抱歉，暂时只支持3分钟以内的音频转文字！")
            builder.addAction("确定", DismissListener.instance)
            builder.show()
        }
    }

    override fun onPause() {
        // Playback is stopped and the highlight cleared when the screen leaves the foreground.
        // After that, the next tap always starts a fresh track.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mediaPlayer.reset()
            adapter.setSelectedPosition(-1)
        }
        super.onPause()
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }
}
