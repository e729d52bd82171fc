package com.alrilio.wln.aat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alrilio.wln.aat.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy entry: on a first launch the splash screen goes on to the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/AatApi/Default/checkVersion", exchange -> {
            byte[] body = "{\"status\":\"1\",\"data\":{\"versionCode\":\"0\",\"updateType\":\"0\",\"updateContent\":\"\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("aat.server", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("aat.server");
        server.stop(0);
    }

    @Test
    public void firstLaunchGoesToTheGuide() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();

        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, next).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
