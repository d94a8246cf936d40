/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start sets (0 for the policy, any other value for the agreement). For the policy it posts
 * the package name and channel id to api/getPolicyInfo and loads the server page it returns,
 * falling back to a bundled HTML asset on a non-200 code or a request error. After every page load
 * it calls JavaScript functions in the page to insert the company and app names, plus a notice
 * text for one channel.
 */
package com.qualavan.frame.vseven.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.AppContext;
import com.qualavan.frame.vseven.entity.ChannelIdConfig;
import com.qualavan.frame.vseven.entity.PolicyInfoModel;

import io.reactivex.rxjava3.observers.DefaultObserver;
import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;

public class PrivacyActivity extends AppContext {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void loadPolicyInfo() {
        showLoading("加载中...");
        // RxLife.toMain delivers the callbacks below on the main thread and ties the request to
        // this activity's lifecycle.
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.qualavan.frame.vseven");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                if (policyInfoModel.getCode() == 200) {
                    // The URL is server_url + "m/" + pageUrl, e.g. a pageUrl of "p.html" loads the
                    // server_url string followed by m/p.html.
                    webView.loadUrl(getString(R.string.server_url) + "m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                // The loading indicator is cleared in both onComplete and onError, because the
                // stream ends through one or the other.
                PrivacyActivity.this.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
                PrivacyActivity.this.hideLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initViews() {
        int type = getIntent().getIntExtra("type", 0);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // These calls run after every load, the asset fallbacks included, so each page
                // shown needs these functions; their results are ignored.
                PrivacyActivity.this.webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                PrivacyActivity.this.webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                if ("vivo".equals(PrivacyActivity.this.getString(R.string.channel))) {
                    PrivacyActivity.this.webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });

        // Only the policy is fetched from the server; the agreement always comes from the bundled
        // asset.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
