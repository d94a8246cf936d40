/*
 * Shows the settings page: a personalized-recommendation switch, a feedback entry and two privacy
 * pages. The switch icon is drawn from SettingsPrefs in initView. Each tap flips the icon and the
 * stored value together, so the two stay in step.
 */
package com.qualavan.frame.vseven.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.FeedbackActivity;
import com.qualavan.frame.vseven.activity.PrivacyActivity;
import com.qualavan.frame.vseven.core.SettingsPrefs;
import com.qualavan.frame.vseven.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");
        // The icon follows the stored preference each time the view is built.
        if (SettingsPrefs.isPersonalRecommendEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The recommendation switch is only shown on the vivo channel
        qib_user_notice.setVisibility("vivo".equals(getString(R.string.channel)) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            // return and break end the switch the same way here, since no code follows it.
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                return;
            case R.id.layoutPrivacy:
                // PrivacyActivity.start receives 0 from the layoutPrivacy row and 1 from policy.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.qib_user_notice:
                // Reads the current stored value and flips it, so the icon, the preference and the
                // toast all switch to the new state.
                if (SettingsPrefs.isPersonalRecommendEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    SettingsPrefs.setPersonalRecommendEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    SettingsPrefs.setPersonalRecommendEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
