/*
 * Launches the legacy splash screen as a first launch and checks that, after its version request
 * to the server from WithServer, it finishes and starts the guide, whose pager has three pages.
 * The server answers on another thread, so the test alternates real sleeps with advancing the main
 * looper until the splash has started its next screen.
 */
package com.alrilio.wln.aat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alrilio.wln.aat.R;
import com.drabevan.aat.WithServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy entry: on a first launch the splash screen asks the stand-in server for the version, then goes on to the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends WithServer {

    @Test
    public void firstLaunchGoesToTheGuide() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();

        Intent next = null;
        // At most 250 rounds of 20 ms real sleep, about five seconds, give the server thread time;
        // each round also moves the paused main looper 100 ms ahead so posted delays run.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the intent the splash started.
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, next).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
