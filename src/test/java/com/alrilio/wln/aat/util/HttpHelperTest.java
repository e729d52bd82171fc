/*
 * Starts a JDK HttpServer on loopback and points the app at it through the aat.server property,
 * then makes HttpHelper requests through a screen's LoadingCallback. The request URL names another
 * host, and the test expects it to reach this server. Each callback records whether it ran on the
 * main thread and what it got, and the test polls until that record appears. The property is
 * cleared and the server stopped after each test.
 */
package com.alrilio.wln.aat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrilio.wln.aat.activity.ActivitySupport;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen's loading callback gets the server's reply, or the failure, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/AatApi/MyHomework/getClassInfo", exchange -> {
            // The handler echoes the request's query string as the data, so the reply shows which
            // parameters were sent, for example class_id=7.
            byte[] body = ("{\"status\":\"1\",\"data\":\"" + exchange.getRequestURI().getQuery() + "\"}")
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
        // The property is cleared here so later tests in the same JVM do not send requests to a
        // stopped server.
        System.clearProperty("aat.server");
        server.stop(0);
    }

    private void request(ActivitySupport screen, String path) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", "7");
        // The callback is an inner class of the activity, so it needs a screen instance to be
        // created.
        HttpHelper.request("https://www.study-platform.example" + path, params, screen.new LoadingCallback() {
            @Override
            public void onSuccess(String response) {
                events.add((Looper.myLooper() == Looper.getMainLooper()) + " " + response);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                assertNotNull(request);
                events.add((Looper.myLooper() == Looper.getMainLooper()) + " failed");
            }
        });
        // This polls at most 200 times, 20 ms apart (about 4 s), and idles the main looper each
        // time so callbacks posted to it can run. It stops as soon as an event is recorded.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void replyAndFailureReachTheCallbackOnTheMainThread() throws Exception {
        ActivitySupport screen = Robolectric.buildActivity(ActivitySupport.class).setup().get();

        request(screen, "/AatApi/MyHomework/getClassInfo");
        assertEquals("true {\"status\":\"1\",\"data\":\"class_id=7\"}", events.remove(0));

        // The server has no handler for this path, and the test expects onFailure rather than
        // onSuccess.
        request(screen, "/AatApi/MyHomework/noSuchPath");
        assertEquals("true failed", events.remove(0));
        // Each request gives exactly one callback, so no second event is left over.
        assertTrue(events.isEmpty());
    }
}
