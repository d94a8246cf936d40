// Stand-in for the Kotlin Android extensions plugin (gone in Kotlin 2): the view properties it generated for layout activity_fun_frame.
package kotlinx.android.synthetic.main.activity_fun_frame

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.view.FrameView
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer

/**
 * Each property looks up its view on every access and throws when it is absent; the plugin cached
 * views and could return null.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
val Activity.flVideoContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.flVideoContainer)!!
val Activity.flExtraContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.flExtraContainer)!!
val Activity.rg_type: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_type)!!
val Activity.recycler_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_color)!!
val Activity.recycler_frame: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_frame)!!
val Activity.fl_adjust: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_adjust)!!
val Activity.frame_view: FrameView get() = findViewById<FrameView>(R.id.frame_view)!!
val Activity.sb_adjust: SeekBar get() = findViewById<SeekBar>(R.id.sb_adjust)!!
val Activity.video_player: NiceVideoFilterPlayer get() = findViewById<NiceVideoFilterPlayer>(R.id.video_player)!!
