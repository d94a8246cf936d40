// Stand-in for the Kotlin Android extensions plugin (gone in Kotlin 2): the view properties it generated for layout activity_fun_jigsaw.
package kotlinx.android.synthetic.main.activity_fun_jigsaw

import android.app.Activity
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.view.VideoJigsaw

/**
 * Uncached lookups that throw when a view is absent, unlike the plugin's cached, nullable views.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
val Activity.jigsaw_mode_rg: RadioGroup get() = findViewById<RadioGroup>(R.id.jigsaw_mode_rg)!!
val Activity.recycler_jigsaw: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_jigsaw)!!
val Activity.recycler_color: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_color)!!
val Activity.recycler_bg: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_bg)!!
val Activity.jigsaw_mode: VideoJigsaw get() = findViewById<VideoJigsaw>(R.id.jigsaw_mode)!!
