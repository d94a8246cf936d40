/*
 * Runs the full-screen splash at launch: it fetches remote config, turns it into ad flags, and
 * then either shows a splash ad or goes straight to MainActivity. initViews picks one of two
 * config requests; each retries on error and ends in proceedAfterConfig, which calls initAdAndShow
 * after 500 ms. That method starts analytics and the ad SDK when ads are on and hands over to
 * loadSplashAd, whose failure and close callbacks end in goToMain. The results are kept in static
 * fields of AdConfig and BaseActivity, not in the activity, and retryCount is shared by both
 * requests.
 */
package com.qualavan.frame.vseven.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.qualavan.frame.vseven.MainActivity;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.ad.AdConfig;
import com.qualavan.frame.vseven.ad.ScreenUtils;
import com.qualavan.frame.vseven.ad.AdManagerHolder;
import com.qualavan.frame.vseven.base.AppContext;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.entity.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DefaultObserver;
import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;

public class LauncherActivity extends AppContext {

    /**
     * Host for the splash ad view, filled by LauncherActivity_ViewBinding.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // 如果Activity不是从桌面启动且已经启动过了，就直接finish
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 每次启动时重置广告相关状态
        BaseActivity.lastAdShowTime = 0;
        BaseActivity.lastAdCheckTime = 0;
        BaseActivity.firstLaunch = true;

        // A key of "1", or an empty splash code id, sends the fixed package key through
        // fetchConfigAndApply. Any other key with a splash code id is sent as it is through
        // requestAdConfig.
        if ("1".equals(AdConfig.getConfigKey())) {
            fetchConfigAndApply();
        } else if (!TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            requestAdConfig();
        } else {
            fetchConfigAndApply();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Starts MainActivity, drops the splash ad views, then closes; the null check covers a call
     * made after the bindings have been cleared.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Counts attempts for whichever config request runs. Errors seen at 1 and 2 bump it and retry,
     * and the third error, seen at 3, proceeds with the flags as they are, so at most three
     * requests are made.
     */
    private int retryCount = 1;

    private void requestAdConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getConfigKey());
        // RxLife.toMain delivers the callbacks on the main thread and drops them once the activity
        // is gone, so the handlers below may touch views and start activities.
        ObservableLife<AdConfigModel> lifeRequest = request.asClass(AdConfigModel.class).to(RxLife.toMain(this));
        lifeRequest.subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onNext(AdConfigModel config) {
                boolean closeAd = false;
                if (config.getCode() == 200) {
                    Map<String, String> values = config.getObj();
                    if (values != null) {
                        String status = values.get("status");
                        // Channel rules, keyed by the channel string resource. A status of "0"
                        // with the channel's entry equal to "1.1" closes ads. For huawei and vivo,
                        // a closeAd of -1 defers to that entry; any other closeAd value closes ads
                        // only when it is 1. Other channels close ads when their entry is "1.1".
                        // For example, channel oppo with status "1" and oppo "1.1" falls through
                        // to the last branch and closes ads.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(values.get(getString(R.string.channel)))) {
                            closeAd = true;
                        } else if ("huawei".equals(getString(R.string.channel)) || "vivo".equals(getString(R.string.channel))) {
                            if (config.getCloseAd() == -1) {
                                closeAd = "1.1".equalsIgnoreCase(values.get(getString(R.string.channel)));
                            } else {
                                closeAd = config.getCloseAd() == 1;
                            }
                        } else {
                            closeAd = "1.1".equalsIgnoreCase(values.get(getString(R.string.channel)));
                        }

                        AdConfig.adClosed = closeAd;
                        // vacation starts from the response and is forced to 0 by status "0";
                        // meizu "1" or "2" then overrides both, so status "0" with meizu "2" ends
                        // as 2.
                        AdConfig.vacation = config.getVacation();
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                        }
                        String meizu = values.get("meizu");
                        if ("1".equals(meizu)) {
                            AdConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AdConfig.vacation = 2;
                        }

                        String baidu = values.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // The baidu entry is read as minutes, so "5" becomes 5 × 60 × 1000
                                // = 300000 ms. A non-number is logged and the previous interval is
                                // kept.
                                BaseActivity.adIntervalMillis = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without a value map, only adClosed is updated; vacation and the ad
                        // interval keep their previous values.
                        closeAd = config.getCloseAd() == 1;
                        AdConfig.adClosed = closeAd;
                    }
                } else {
                    // A non-200 code is handled the same way, from closeAd alone.
                    closeAd = config.getCloseAd() == 1;
                    AdConfig.adClosed = closeAd;
                }
                proceedAfterConfig();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, so the no-title and
        // full-screen settings are made before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    private void initUmeng() {
        // Analytics starts with the channel string resource. It is called only from initAdAndShow,
        // and only when ads are not closed.
        UMConfigure.init(this, AdConfig.umengKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdAndShow() {
        if (!AdConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // If the SDK is already initialised, the ad loads at once; otherwise loading waits for
            // the init callback, and an init failure marks ads closed before going on.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManagerHolder.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AdConfig.adClosed = true;
                        goToMain();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // The express size is given in dp and the image size in pixels, both covering the full
        // screen.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float widthDp = ScreenUtils.getScreenWidthDp(this);
        float heightDp = ScreenUtils.px2dp(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(width, height)
                .build();

        // The 3500 passed last is the load time limit in milliseconds. Load failure, render
        // failure and closing the ad all go to MainActivity.
        AdManagerHolder.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) return;

                // The ad draws into the bound container, which is made visible first.
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);

                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                goToMain();
            }
        }, 3500);
    }

    private void fetchConfigAndApply() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        // Unlike requestAdConfig, this sends the fixed package name as the key. Besides the ad
        // flags, it stores the app name and the per-store entries in AdConfig.
        request.add("key", "com.qualavan.frame.vseven");
        ObservableLife<AdConfigModel> lifeRequest = request.asClass(AdConfigModel.class).to(RxLife.toMain(this));
        lifeRequest.subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    fetchConfigAndApply();
                }
            }

            @Override
            public void onNext(AdConfigModel config) {
                boolean closeAd = false;
                if (config.getCode() == 200) {
                    Map<String, String> values = config.getObj();
                    if (values != null) {
                        AdConfig.setAppName(values.get("appName"));
                        AdConfig.setHuawei(values.get("huawei"));
                        AdConfig.setVivo(values.get("vivo"));
                        AdConfig.setXiaomi(values.get("xiaomi"));
                        AdConfig.setOppo(values.get("oppo"));
                        AdConfig.setThree(values.get("three"));
                        // This is the same channel rule as in requestAdConfig minus its first
                        // branch, so here status "0" alone does not close ads.
                        if ("huawei".equals(getString(R.string.channel)) || "vivo".equals(getString(R.string.channel))) {
                            if (config.getCloseAd() == -1) {
                                closeAd = "1.1".equalsIgnoreCase(values.get(getString(R.string.channel)));
                            } else {
                                closeAd = config.getCloseAd() == 1;
                            }
                        } else {
                            closeAd = "1.1".equalsIgnoreCase(values.get(getString(R.string.channel)));
                        }

                        AdConfig.adClosed = closeAd;
                        AdConfig.vacation = config.getVacation();
                        if ("0".equals(values.get("status"))) {
                            AdConfig.vacation = 0;
                        }
                        // As in requestAdConfig, meizu is applied after status, so meizu wins.
                        String meizu = values.get("meizu");
                        if ("1".equals(meizu)) {
                            AdConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AdConfig.vacation = 2;
                        }

                        String baidu = values.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // Minutes to milliseconds, as in requestAdConfig.
                                BaseActivity.adIntervalMillis = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        closeAd = config.getCloseAd() == 1;
                        AdConfig.adClosed = closeAd;
                    }
                } else {
                    closeAd = config.getCloseAd() == 1;
                    AdConfig.adClosed = closeAd;
                }
                proceedAfterConfig();
            }
        });
    }

    private void proceedAfterConfig() {
        // With no splash code id there is nothing to load, so ads are marked closed and
        // initAdAndShow goes straight to MainActivity.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }
        // new Handler() binds to the calling thread's looper. That is the main looper, since the
        // callbacks arrive through RxLife.toMain, so initAdAndShow runs on the main thread 500 ms
        // later.
        new Handler().postDelayed(() -> initAdAndShow(), 500);
    }
}
