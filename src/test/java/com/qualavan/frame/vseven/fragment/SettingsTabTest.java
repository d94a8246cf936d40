/*
 * Covers the settings tab's items. Feedback opens FeedbackActivity, which needs both its text and
 * a phone number before it accepts and finishes. The privacy and agreement items open
 * PrivacyActivity with type 0 or 1. The personal recommendation switch stores its state in
 * SettingsPrefs and swaps its icon with a toast. The privacy policy is opened twice, with the stub
 * server up on port 8765 and with it down, to check which page the WebView loads and that the
 * loading dialog closes either way.
 */
package com.qualavan.frame.vseven.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.MainActivity;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.FeedbackActivity;
import com.qualavan.frame.vseven.activity.PrivacyActivity;
import com.qualavan.frame.vseven.core.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @Test
    public void feedbackItemOpensFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.click(main.findViewById(R.id.feedback));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsContentAndPhone() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.etContent)).setText("导出太慢");
        Hosts.click(feedback.findViewById(R.id.btnSubmit));
        // Content alone is not enough: the prompt shows and the screen stays open.
        assertTrue(Hosts.dialogShows("请先填写意见或者联系方式"));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etphonenum)).setText("13800000000");
        Hosts.click(feedback.findViewById(R.id.btnSubmit));
        assertTrue(Hosts.dialogShows("提交成功"));
        // With both fields filled, the submit succeeds and the screen finishes itself.
        assertTrue(feedback.isFinishing());
    }

    /**
     * Starts PrivacyActivity with the type extra (0 for the policy, 1 for the agreement, as the
     * callers show) and waits until its WebView has been asked to load some URL.
     */
    private static WebView openPolicy(int type) {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type)).setup().get();
        WebView webView = privacy.findViewById(R.id.webView);
        Hosts.runUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, Duration.ofMillis(50));
        return webView;
    }

    @Test
    public void privacyPolicyLoadsTheServersPageOrTheBundledOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.click(main.findViewById(R.id.layoutPrivacy));
        // The privacy item passes type 0; -1 would mean the extra was missing.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));

        StubServer server = StubServer.start(8765, Paths.get("stubs/server"));
        try {
            WebView webView = openPolicy(0);
            assertEquals("http://127.0.0.1:8765/m/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
            // The latest dialog is the screen's loading tip; with the server's page loading, it
            // must close.
            Hosts.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofMillis(50));
        } finally {
            server.stop();
        }
        // server down: the bundled page, and the loading tip goes all the same
        WebView webView = openPolicy(0);
        // With the server stopped, the same type falls back to the page bundled in the app's
        // assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // Idling runs what closes the loading tip on this path, so it must not be left showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userAgreementLoadsTheBundledPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hosts.click(main.findViewById(R.id.policy));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        // The agreement page is bundled; no server is started for it.
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(openPolicy(1)).getLastLoadedUrl());
    }

    @Test
    public void recommendationSwitchFlipsIconAndStoredValue() {
        // The stored value is set before the main screen is built, so the icon is drawn from it
        // when the screen is created.
        SettingsPrefs.setPersonalRecommendEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = main.findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Each click flips the stored flag and the icon resource and shows a toast; two clicks
        // bring the switch back to where it began.
        Hosts.click(icon);
        assertTrue(SettingsPrefs.isPersonalRecommendEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());

        Hosts.click(icon);
        assertFalse(SettingsPrefs.isPersonalRecommendEnabled());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
    }
}
