/*
 * Gives video editing screens a shared base: a top bar whose back button finishes and whose export
 * button requests MANAGE_EXTERNAL_STORAGE before calling the subclass's doExport, an intent check
 * that fills videoPath, and OnEditorListener factories that move results onto the UI thread.
 * Subclasses call checkVideoPath before reading videoPath. The two callback factories differ in
 * which indicator they close: createSaveCallback uses hideLoading, while createProcessCallback
 * uses the progressDialog field, which showProgressDialog creates lazily and dismissProgressDialog
 * clears.
 */
package com.qualavan.frame.vseven.activity.function;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.util.FileUtils;
import com.qualavan.frame.vseven.util.MediaFileUtils;
import com.qualavan.frame.vseven.util.PermissionHelper;

import VideoHandle.OnEditorListener;

import java.io.File;

/** 视频处理基类，提供通用的初始化、保存逻辑等 */
public abstract class BaseVideoActivity extends BaseActivity {

    /**
     * Null until checkVideoPath reads the "videoPath" intent extra into it; it is assigned even
     * when the check then fails.
     */
    protected String videoPath;
    /**
     * Created lazily by showProgressDialog and set back to null by dismissProgressDialog, so one
     * dialog instance is reused until it is dismissed.
     */
    protected ProgressDialog progressDialog;

    /** 初始化顶部栏和返回按钮 */
    protected void initTopBar(QMUITopBarLayout topbar, String title) {
        topbar.setTitle(title);
        // Both buttons call private handlers below; export goes through requestExportPermission
        // rather than straight to doExport.
        topbar
            .addLeftBackImageButton()
            .setOnClickListener(v -> onBackClicked(v));

        topbar
            .addRightImageButton(
                R.mipmap.ic_export,
                R.id.top_bar_right_text)
            .setOnClickListener(v -> onExportClicked(v));
    }

    /**
     * 检查视频路径是否有效
     *
     * @return 如果有效返回true，否则返回false
     */
    protected boolean checkVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        // A null or empty extra and a path with no file behind it both fail; the activity is
        // finished and false returned so the caller can stop its setup.
        if (TextUtils.isEmpty(videoPath)
            || !new File(videoPath).exists()) {
            Toast.makeText(activity, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /** 创建保存回调 */
    protected OnEditorListener createSaveCallback(String outputPath) {
        // Closes the indicator through hideLoading, so it fits flows that used showLoading; on
        // failure the output file is left in place, unlike createProcessCallback.
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                Log.d("89757", "save: " + outputPath);
                // Results go through runOnUiThread because the work that follows (hiding
                // indicators, toasts, finish) must run on the main thread.
                runOnUiThread(() -> handleSuccess(outputPath));
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> handleFailure());
            }

            private void handleSuccess(String path) {
                hideLoading();
                // The output is passed to scanFile before the screen finishes, so a successful
                // save ends this activity.
                MediaFileUtils.scanFile(activity, path);
                showToast("保存成功~");
                finish();
            }

            private void handleFailure() {
                hideLoading();
                showToast("处理失败，可能格式不支持或已处理过！");
            }
        };
    }

    /** 创建处理回调 */
    protected OnEditorListener createProcessCallback(String outputPath) {
        // Pairs with showProgressDialog or showProcessingDialog; on failure it removes the partial
        // output both through deleteMedia and as a plain file.
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleSuccess(outputPath));
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> handleFailure(outputPath));
            }

            private void handleSuccess(String path) {
                dismissProgressDialog();
                MediaFileUtils.scanFile(activity, path);
                Toast.makeText(activity, "保存成功~", Toast.LENGTH_SHORT).show();
                finish();
            }

            private void handleFailure(String path) {
                dismissProgressDialog();
                MediaFileUtils.deleteMedia(activity, path);
                FileUtils.deleteFile(path);
                Toast.makeText(activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /** 设置VideoView循环播放 */
    protected void playVideoLoop(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        // Looping is done by hand: on completion the view seeks to 0 and starts again.
        videoView.setOnCompletionListener(
            mp -> {
                videoView.seekTo(0);
                videoView.start();
            });
        videoView.start();
    }

    /** 关闭进度对话框 */
    protected void dismissProgressDialog() {
        // The field is cleared only when the dialog was showing; a created but hidden dialog is
        // kept, and the next showProgressDialog reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示进度对话框
     *
     * @param message 进度消息
     */
    protected void showProgressDialog(String message) {
        // The message is set only when the dialog is built, so showProgressDialog("A") then
        // showProgressDialog("B") with no dismiss in between keeps showing "A".
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Neither back nor an outside touch closes it; dismissProgressDialog is what takes it
            // down.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** 显示"处理中..."进度对话框 */
    protected void showProcessingDialog() {
        showProgressDialog("处理中...");
    }

    /** 请求存储权限并执行导出操作 */
    protected void requestExportPermission() {
        // doExport is handed to PermissionHelper as the callback for MANAGE_EXTERNAL_STORAGE
        // instead of being called here.
        PermissionHelper.request(this, this::doExport, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /** 执行导出操作 由子类实现具体保存逻辑 */
    protected abstract void doExport();

    // ==================== 事件处理方法 ====================

    private void onBackClicked(View view) {
        finish();
    }

    private void onExportClicked(View view) {
        requestExportPermission();
    }
}
