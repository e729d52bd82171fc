/*
 * Checks WebViewActivity as a portrait page under its title and as a full-screen landscape video,
 * and checks that a crash on any thread is uploaded as an error log. The page tests start
 * WebViewActivity from the intent that the login screen recorded. The crash test reads the
 * server's own list of received feedback until the log appears.
 */
package com.drabevan.aat.common

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.drabevan.aat.R
import com.drabevan.aat.WithServer
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A web page or video in WebViewActivity, the error log of a crash. */
@RunWith(RobolectricTestRunner::class)
class CommonJobsTest : WithServer() {

    /**
     * The WebView is not the webView view itself but its first child.
     */
    private fun webView(activity: WebViewActivity) = activity.findViewById<ViewGroup>(R.id.webView).getChildAt(0) as WebView

    @Test
    fun theUserAgreementOpensAsAPageUnderItsTitle() {
        // loginScreen waits out the splash, so the agreement link is already shown.
        val login = loginScreen()
        login.findViewById<TextView>(R.id.tvUserProtocol).performClick()
        val page = start(WebViewActivity::class.java, shadowOf(login).nextStartedActivity)
        assertNotNull(find(page.findViewById<QMUITopBar>(R.id.topbar), "用户协议"))
        assertEquals("file:///android_asset/user/user-agreement.html", shadowOf(webView(page)).lastLoadedUrl)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.requestedOrientation)
        // Going back from the page finishes the activity.
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aVideoPlaysInLandscapeWithoutTheTopBar() {
        val login = loginScreen()
        // The last argument is true, and with it the page is expected to hide the top bar and turn
        // to landscape.
        WebViewActivity.start(login, "诱导公式讲解视频", "${server.baseUrl}/page/video-k13-21", true)
        val video = start(WebViewActivity::class.java, shadowOf(login).nextStartedActivity)
        assertEquals(View.GONE, video.findViewById<View>(R.id.topbar).visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.requestedOrientation)
        assertEquals("${server.baseUrl}/page/video-k13-21", shadowOf(webView(video)).lastLoadedUrl)
    }

    @Test
    fun aCrashIsUploadedAsAnErrorLogThatTheServerKeeps() {
        // The exception is never caught on its thread, so it reaches the process-wide handler the
        // app installed.
        val crash = Thread { throw IllegalStateException("测试崩溃") }
        crash.start()
        crash.join()
        // The server's private feedbacks list is read through reflection, while holding the
        // server's lock.
        fun logs() = synchronized(server) {
            @Suppress("UNCHECKED_CAST")
            (server.javaClass.getDeclaredField("feedbacks").apply { isAccessible = true }.get(server) as List<JSONObject>)
                    .filter { it["kind"] == "errorLog" && it["description"] == "java.lang.IllegalStateException: 测试崩溃" }
                    .map { JSONObject(it) }
        }
        waitFor { logs().isNotEmpty() }
        // This test logs no one in, so nothing comes between 用户名= and the line break.
        assertTrue(logs().first().getString("msg").startsWith("用户名=\njava.lang.IllegalStateException: 测试崩溃"))
    }
}
