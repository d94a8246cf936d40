/*
 * Collects a feedback text and a contact number and closes once both are filled in. initViews only
 * sets up the top bar; the generated binding routes the submit button to onViewClick, which does
 * the checking.
 */
package com.qualavan.frame.vseven.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.AppContext;

public class FeedbackActivity extends AppContext {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etphonenum)
    EditText etphonenum;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("建议反馈");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.btnSubmit:
                // Both fields must be non-empty; whitespace counts as content because
                // TextUtils.isEmpty only checks length. On success the text is cleared and the
                // screen closes; otherwise an error tip is shown and the input stays.
                if (!TextUtils.isEmpty(etphonenum.getText()) && !TextUtils.isEmpty(etContent.getText())) {

                    showSuccessTip(etContent, "提交成功");
                    etContent.setText("");
                    finish();
                }else {

                    showErrorTip(etContent,"请先填写意见或者联系方式");

                }
                break;
        }
    }



}
