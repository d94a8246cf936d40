/*
 * Checks how LauncherActivity turns the config JSON from the local StubServer into AdConfig and
 * BaseActivity values. closeAd is weighed against the "vivo" channel value, "status" and "meizu"
 * against vacation, "baidu" sets the ad interval, and a failing request is retried before the
 * launcher goes on. applyConfig seeds the server and the static fields, runs one launcher and
 * waits for the interval to change. reset puts the shared static state back after each test,
 * because these fields outlive a single test in the same JVM.
 */
package com.qualavan.frame.vseven.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.MainActivity;
import com.qualavan.frame.vseven.ad.AdConfig;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

/**
 * The launcher's config rules against the server stand-in. The app carries no splash code id, so
 * ads end up closed whatever the server says; to see the server's decision, these tests give
 * AdConfig a splash code id and read the values before the ad step runs (the looper's clock stays).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {

    /**
     * The key under which the server keeps the JSON to answer with; it equals the app's package
     * name.
     */
    private static final String KEY = "com.qualavan.frame.vseven";

    @After
    public void reset() {
        AdConfig.configKey = "";
        AdConfig.splashCodeId = "";
        AdConfig.adClosed = true;
        AdConfig.vacation = 0;
    }

    /** Runs the fixed-key config request against a server that stores json for the app's key. */
    private void applyConfig(String json) throws Exception {
        // Each call starts and stops its own server on port 8765, so several calls in one test,
        // and the next test, can bind the port again.
        StubServer server = StubServer.start(8765, Paths.get("stubs/server"));
        try {
            server.configs.setProperty(KEY, json);
            AdConfig.configKey = "1";
            AdConfig.splashCodeId = "test-slot";
            // every config below carries "baidu", so a changed interval tells that the answer is in
            BaseActivity.adIntervalMillis = 1;
            Robolectric.buildActivity(LauncherActivity.class).setup();
            // The interval is seeded with 1, and "baidu":"2" turns it into 2 * 60 * 1000 = 120000
            // ms. Any value other than 1 therefore means the response has been applied.
            Hosts.runUntil(() -> BaseActivity.adIntervalMillis != 1, Duration.ZERO);
        } finally {
            // Stopped in finally so that a failed wait still frees the port.
            server.stop();
        }
    }

    /**
     * Builds a 200 response whose obj always starts with "baidu":"2". For example, config(-1, 0,
     * "\"vivo\":\"1.1\"") gives
     * {"code":200,"closeAd":-1,"vacation":0,"obj":{"baidu":"2","vivo":"1.1"}}.
     */
    private static String config(int closeAd, int vacation, String obj) {
        return "{\"code\":200,\"closeAd\":" + closeAd + ",\"vacation\":" + vacation + ",\"obj\":{\"baidu\":\"2\"," + obj + "}}";
    }

    @Test
    public void channelValueDecidesAdsWhenTheServerGivesNoFlag() throws Exception {
        // With closeAd -1 there is no flag: vivo "1.1" closes ads and "1.0" leaves them open.
        applyConfig(config(-1, 0, "\"vivo\":\"1.1\""));
        assertTrue(AdConfig.adClosed);
        applyConfig(config(-1, 0, "\"vivo\":\"1.0\""));
        assertFalse(AdConfig.adClosed);
        // a flag other than -1 wins over the channel value
        applyConfig(config(0, 0, "\"vivo\":\"1.1\""));
        assertFalse(AdConfig.adClosed);
        applyConfig(config(1, 0, "\"vivo\":\"1.0\""));
        assertTrue(AdConfig.adClosed);
    }

    @Test
    public void statusZeroForcesNoVacationAndMeizuOverridesIt() throws Exception {
        // vacation follows the top-level field, unless status "0" forces it to 0; a meizu value
        // then sets it instead, 2 here.
        applyConfig(config(-1, 3, "\"status\":\"1\""));
        assertEquals(3, AdConfig.vacation);
        applyConfig(config(-1, 3, "\"status\":\"0\""));
        assertEquals(0, AdConfig.vacation);
        applyConfig(config(-1, 3, "\"status\":\"0\",\"meizu\":\"2\""));
        assertEquals(2, AdConfig.vacation);
    }

    @Test
    public void baiduGivesTheAdIntervalInMinutes() throws Exception {
        applyConfig("{\"code\":200,\"closeAd\":-1,\"vacation\":0,\"obj\":{\"baidu\":\"5\"}}");
        // "5" minutes becomes 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, BaseActivity.adIntervalMillis);
    }

    @Test
    public void aFailedRequestIsRetriedThenTheLauncherGoesOn() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // A plain HttpServer on the launcher's port answers every path with 500 and no body
        // (length -1) and counts the requests.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        down.createContext("/", ex -> {
            requests.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Intent[] next = new Intent[1];
            Hosts.runUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null, Duration.ofMillis(100));
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            // Three requests in all, then the launcher still opens MainActivity with ads left
            // closed.
            assertEquals(3, requests.get());
            assertTrue(AdConfig.adClosed);
        } finally {
            // stop(0) frees the port at once, without waiting for open exchanges.
            down.stop(0);
        }
    }
}
