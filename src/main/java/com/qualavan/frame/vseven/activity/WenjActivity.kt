/*
 * Shows a browsable file list that starts at rootPath, lets the user step into folders and back
 * up, opens files with other apps according to their type flag, and deletes selected entries. On
 * start, initViews sets the root and asks for the all-files storage permission. When the
 * permission is granted, and again on each onResume while it holds, initRecycler builds the
 * adapter from buildFileList for currentFile. Folder clicks push the scroll position and replace
 * currentFile, and navigateUp pops both. The lateinit fields fileAdapter and currentFile are first
 * set by initRecycler, so any code that touches them must run after it.
 */
package com.qualavan.frame.vseven.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qualavan.frame.vseven.R
import com.qualavan.frame.vseven.adapter.HomeFileAdapter
import com.qualavan.frame.vseven.base.BaseActivity
import com.qualavan.frame.vseven.entity.Acfinish
import com.qualavan.frame.vseven.entity.HomeFileModel
import com.qualavan.frame.vseven.util.ColorLists
import com.qualavan.frame.vseven.util.FileOpener
import com.qualavan.frame.vseven.util.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import permission.request.core.PermissionCallback
import permission.request.core.PermissionRequest
import org.greenrobot.eventbus.ThreadMode

class WenjActivity : BaseActivity() {
    /**
     * Top of the browsable tree. navigateUp stops here, and updateEmptyState compares
     * currentFile's absolute path to it as a plain string, so both must be spelled the same way
     * (for example, no trailing slash) for that check to match.
     */
    private var rootPath: String? = ColorLists.ROOT_PATH
    private lateinit var fileAdapter: HomeFileAdapter
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Stack with one adapter position per folder entered; navigateUp scrolls to the last one and
     * then removes it.
     */
    private val scrollPositions = LinkedList<Int>()
    /**
     * Set only on the first initRecycler call, so later rebuilds in onResume keep showing the
     * folder the user is in.
     */
    private lateinit var currentFile: File
    /**
     * Picks the branch of the comparator in sortFileList.
     */
    private var sortType = SORT_BY_NAME
    /**
     * Snapshot of the selection taken when the copy button is pressed; each press replaces the
     * earlier snapshot.
     */
    private var selectedModels: MutableList<HomeFileModel> = ArrayList()
    /**
     * While true, navigateUp reports the back press as handled and does not change folder.
     */
    private var backPending = false
    /**
     * clickedModel and lastFolderPath are written only when the user confirms the unzip prompt;
     * reading lastFolderPath before that throws, because it is lateinit.
     */
    var clickedModel: HomeFileModel = HomeFileModel()
    lateinit var lastFolderPath: String


    /**
     * Shared by the copy, move and delete buttons, and tells them apart by comparing the clicked
     * view's reference with the findViewById results.
     */
    private val actionClickListener =
        View.OnClickListener { v ->
            val fileModels =
                fileAdapter.getSelectedFiles()
            // An empty selection stops here with a toast, before any dialog opens.
            if (fileModels.size == 0) {
                Toast.makeText(
                    activity,
                    "您还未选择文件或文件夹！",
                    Toast.LENGTH_LONG
                ).show()
                return@OnClickListener
            }
            if (v === findViewById<View?>(R.id.iv_copy)) {
                selectedModels.clear()
                selectedModels.addAll(fileModels)
            } else if (v === findViewById<View?>(R.id.iv_delete)) {
                showConfirmDialog(object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                        dialog!!.dismiss()
                        showLoading("正在删除...")
                        // The files are deleted off the UI thread; the list, the toast and the
                        // loading indicator are updated on it.
                        thread {
                            // The loop stops at the first failure. Each success posts its own
                            // removal, so entries deleted earlier are already gone from the list.
                            // For example, with three entries where the second fails, the first is
                            // removed, the third is untouched, and the toast reports failure.
                            var success = true
                            for (model in fileModels) {
                                if (model.file.isFile) {
                                    success = FileUtils.deleteFile(model.file.absolutePath)
                                } else {
                                    success = FileUtils.deleteFolder(model.file.absolutePath)
                                }
                                if (success) {
                                    runOnUiThread {
                                        fileAdapter.remove(model)
                                        updateEmptyState()
                                    }
                                } else {
                                    break
                                }
                            }
                            // Posted from the same thread after the per-item removals, so it runs
                            // after them on the main queue.
                            runOnUiThread {
                                Toast.makeText(
                                    activity,
                                    if (success) "删除成功！" else "删除失败（部分或全部）！",
                                    Toast.LENGTH_LONG
                                ).show()
                                hideLoading()
                            }
                        }
                    }
                })
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_wenj
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout?>(R.id.top_bar)!!.setTitle("我的文件")
        findViewById<QMUITopBarLayout?>(R.id.top_bar)!!
            .addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        // A missing extra reads as 0. Flags 0 and 1 use ColorLists.ROOT_PATH, and any other value
        // takes the root from the "path" extra.
        val flag = intent.getIntExtra("flag", 0)
        if (flag != 0 && flag != 1) rootPath = intent.getStringExtra("path")
        else rootPath = ColorLists.ROOT_PATH
        findViewById<TextView?>(R.id.tv_home_folder)!!.setText(rootPath)

        Executors.newSingleThreadExecutor()
        // The list is built only on a full grant. A partial grant or a denial shows the empty view
        // with a button that leads to the permission screen.
        PermissionRequest.with(activity)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")

            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String?>?, all: Boolean) {
                    if (all) {
                        initRecycler()
                    } else {
                        showPermissionEmpty()
                    }
                }

                override fun onDenied(
                    permissions: MutableList<String?>?,
                    never: Boolean
                ) {
                    super.onDenied(
                        permissions,
                        never
                    )
                    showPermissionEmpty()
                }
            })


        findViewById<QMUIAlphaTextView?>(R.id.tv_action)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val fileModels =
                        fileAdapter.getSelectedFiles()
                    // Joins each selected folderPath with the separator "' '" between them, so /a
                    // and /b give "/a' '/b".
                    if (fileModels == null || fileModels.size == 0) {
                        Toast.makeText(this@WenjActivity, "请先选择", Toast.LENGTH_SHORT).show()
                        return
                    }
                    var paths = ""
                    for (fileModel in fileModels!!) {
                        if (TextUtils.isEmpty(paths)) {
                            paths = fileModel.folderPath
                        } else {
                            paths = paths + "' '" + fileModel.folderPath
                        }
                    }


                }
            })
        initBannerView(
            findViewById<FrameLayout>(R.id.fl_container),
            findViewById<FrameLayout>(R.id.fl_extra)
        )
    }

    override fun onResume() {
        super.onResume()
        // When the MANAGE_EXTERNAL_STORAGE check passes, the list is rebuilt for the folder being
        // shown, for example after coming back from the permission screen or from a file's app.
        if (PermissionRequest.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // The loading state is shown first; updateEmptyState inside initRecycler later hides
            // it or replaces it.
            findViewById<QMUIEmptyView?>(R.id.empty_view)!!
                .show(true, "正在加载", null, null, null)
            initRecycler()
        }
    }

    /**
     * The cancel action dismisses the dialog itself, while the confirm listener must dismiss it on
     * its own, as the delete handler does.
     */
    private fun showConfirmDialog(listener: QMUIDialogAction.ActionListener?) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
        builder.addAction("取消", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
        builder.addAction("确定", listener)
        builder.show()
    }

    private fun initRecycler() {
        // Each call builds a new adapter for the folder being shown (rootPath at first, which the
        // header and the scroll positions match) and rebinds the click listeners.
        if (!::currentFile.isInitialized) currentFile = File(rootPath)
        // A new adapter on every call, so any selection held by the previous adapter is dropped.
        fileAdapter = HomeFileAdapter(buildFileList())
        fileAdapter.setListener(object : HomeFileAdapter.HomeFileListener {
            override fun onItemLongClick(model: HomeFileModel, position: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onItemClick(model: HomeFileModel, position: Int) {
                // flag 0 marks a folder
                if (model.flag == 0) {
                    // Saves the clicked folder's row position so that navigateUp can scroll back
                    // to it.
                    scrollPositions.addLast(position)
                    findViewById<TextView?>(R.id.tv_home_folder)!!
                        .setText("返回上一级\n" + model.folderPath)
                    currentFile = model.file
                    fileAdapter.setList(buildFileList())
                    fileAdapter.clearSelection()
                    if (fileAdapter.getItemCount() > 0) {
                        findViewById<RecyclerView?>(R.id.recycler_home)!!
                            .scrollToPosition(0)
                    }
                    updateEmptyState()
                } else {
                    openFileByType(model)
                }
            }
        })
        val layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView?>(R.id.recycler_home)!!.setLayoutManager(layoutManager)
        findViewById<RecyclerView?>(R.id.recycler_home)!!.setAdapter(fileAdapter)
        updateEmptyState()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<TextView?>(R.id.tv_home_folder)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    navigateUp()
                }
            })
        findViewById<ImageView?>(R.id.iv_copy)!!.setOnClickListener(
            actionClickListener
        )
        findViewById<ImageView?>(R.id.iv_move)!!.setOnClickListener(
            actionClickListener
        )
        findViewById<ImageView?>(R.id.iv_delete)!!.setOnClickListener(
            actionClickListener
        )
    }

    /**
     * There are three outcomes: entries present hides the empty view; empty at the root shows a
     * plain message; empty below the root adds a button that goes up one level.
     */
    private fun updateEmptyState() {
        if (fileAdapter.getItemCount() > 0) {
            findViewById<QMUIEmptyView?>(R.id.empty_view)!!.hide()
        } else {
            if (currentFile.absolutePath == rootPath) {
                findViewById<QMUIEmptyView?>(R.id.empty_view)!!
                    .show("空文件夹", null)
            } else {
                findViewById<QMUIEmptyView?>(R.id.empty_view)!!.show(
                    false,
                    "空文件夹",
                    null,
                    "返回上级目录",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            navigateUp()
                        }
                    }
                )
            }
        }
    }

    private fun showPermissionEmpty() {
        findViewById<QMUIEmptyView?>(R.id.empty_view)!!
            .show(
                false,
                "未授予相关权限",
                null,
                "去授权",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        PermissionRequest.startPermissionActivity(
                            this@WenjActivity,
                            "android.permission.MANAGE_EXTERNAL_STORAGE"
                        )
                    }
                }
            )
    }

    /**
     * Dispatches on the type flag set by HomeFileModel. A file that no longer exists is ignored,
     * and any exception from the opener shows a tip under the header instead.
     */
    private fun openFileByType(model: HomeFileModel) {
        val file = model.file
        if (file.exists()) {
            try {
                when (model.flag) {
                    1 -> promptUnzip(model)
                    2 -> FileOpener.openWord(activity, file)
                    3 -> FileOpener.openVideo(activity, file)
                    4 -> FileOpener.openImage(activity, file)
                    5 -> FileOpener.openAudio(activity, file)
                    6 -> FileOpener.openPpt(activity, file)
                    7 -> FileOpener.openPdf(activity, file)
                    8 -> FileOpener.openText(activity, file)
                    9 -> FileOpener.openExcel(activity, file)
                    else -> FileOpener.openOther(activity, file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showTip(
                    findViewById<TextView>(R.id.tv_home_folder),
                    "未找到能打开当前文件的程序！"
                )
            }
        }
    }

    /**
     * Confirming only records the model and its path in clickedModel and lastFolderPath.
     */
    private fun promptUnzip(model: HomeFileModel) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("是否需要解压此文件？")
        builder.addAction("否", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
        builder.addAction("是", object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog?, index: Int) {
                clickedModel = model
                dialog!!.dismiss()
                lastFolderPath = model.folderPath
            }
        })
        builder.show()
    }

    /**
     * Skips names that start with a dot and the entry named exactly "Android". A null from list(),
     * such as for an unreadable folder, returns the empty list without sorting it.
     */
    private fun buildFileList(): MutableList<HomeFileModel> {
        val list: MutableList<HomeFileModel> = ArrayList<HomeFileModel>()
        if (currentFile.exists() && currentFile.isDirectory()) {
            val files: Array<String>? = currentFile.list()
            if (files == null) return list
            for (fileName in files) {
                if (!fileName.startsWith(".") && !"Android".equals(fileName)) {
                    // Child paths are joined with "/", the same separator navigateUp cuts at.
                    val childPath = currentFile.absolutePath + "/" + fileName
                    val childFile = File(childPath)
                    if (childFile.exists()) {
                        list.add(createFileModel(fileName, childFile))
                    }
                }
            }
        }
        return sortFileList(list)
    }

    /**
     * Folders get flag 0, the folder icon and a count of their direct entries, taken from an
     * unfiltered list() so hidden entries count too (for example "3项"). Files get their flag and
     * icon from setFlagAndIcon.
     */
    private fun createFileModel(fileName: String, childFile: File): HomeFileModel {
        val model = HomeFileModel()
        model.setFileName(fileName)
        model.setFile(childFile)
        model.setFolderPath(model.getFile().absolutePath)
        model.setTime(dateFormat.format(model.getFile().lastModified()))
        if (model.getFile().isFile) {
            model.setFlagAndIcon()
        } else {
            val files: Array<String>? = model.getFile().list()
            model.setCount(if (files != null) files.size.toString() + "项" else "0项")
            model.setFlag(0)
            model.setIcon(R.mipmap.ic_wjj)
        }
        return model
    }

    /**
     * Sorts in place and returns the same list. Because time is a yyyy-MM-dd string, comparing it
     * as text orders entries by day, and Collections.sort is stable, so entries from the same day
     * keep their listing order.
     */
    private fun sortFileList(list: MutableList<HomeFileModel>): MutableList<HomeFileModel> {
        Collections.sort<HomeFileModel>(
            list,
            object : Comparator<HomeFileModel> {
                public override fun compare(o1: HomeFileModel?, o2: HomeFileModel?): Int {
                    var result = 0
                    when (sortType) {
                        SORT_BY_TYPE -> result = o1!!.flag.compareTo(o2!!.flag)
                        SORT_BY_DATE -> result = o1!!.time.compareTo(o2!!.time)
                        else -> result = o1!!.fileName.lowercase(Locale.getDefault())
                            .compareTo(o2!!.fileName.lowercase(Locale.getDefault()))
                    }
                    // Reduces the comparison result to -1, 0 or 1.
                    if (result > 0) return 1
                    else if (result < 0) return -1
                    return 0
                }
            })
        return list
    }

    @SuppressLint("SetTextI18n")
    fun navigateUp(): Boolean {
        if (backPending) return true
        val path = currentFile.absolutePath
        if (path != rootPath) {
            val index = path.lastIndexOf("/")
            val parentPath = path.substring(0, index)
            findViewById<TextView?>(R.id.tv_home_folder)!!.setText(
                if (parentPath == rootPath) rootPath else "返回上一级\n" + parentPath
            )
            currentFile = File(parentPath)
            fileAdapter.setList(buildFileList())
            updateEmptyState()
            // The scroll stack can be empty, for example when the activity is reopened below the
            // root; the check keeps the pop from throwing.
            if (scrollPositions.size > 0) {
                findViewById<RecyclerView?>(R.id.recycler_home)!!
                    .scrollToPosition(scrollPositions.getLast())
                scrollPositions.removeLast()
            }
            return true
        }
        return false
    }

    /**
     * EventBus delivers this on the main thread, and any Acfinish event closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(acfinish: Acfinish?) {
        finish()
    }

    /**
     * Values for sortType; the name branch is also the default.
     */
    companion object {
        private const val SORT_BY_NAME = 1
        private const val SORT_BY_TYPE = 2
        private const val SORT_BY_DATE = 3
    }
}
