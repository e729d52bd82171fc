/*
 * Drives the new home screen after a real login on the server: its four tabs, the update check,
 * the scan flow and two tab pages. The home helper logs in and starts HomeActivity from the intent
 * the login opened. The scan helper fakes the capture screen's result and returns whatever screen
 * the home starts, or null when it only shows a toast. Tabs are checked through the home
 * fragment's child fragments and their hidden flags.
 */
package com.drabevan.aat.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.WindowManager
import android.webkit.WebView
import com.drabevan.aat.WithServer
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.mj.enterans.MjActivity
import com.drabevan.aat.mj.twins.TwinsQstActivity
import com.drabevan.aat.tf.RaiseScoreFragment
import com.drabevan.aat.tf.test.ExerciseActivity
import com.drabevan.aat.user.fragment.UserCenterFragment
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.UpdateConfig
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home shell and update check, a scan into content, the 志愿 tab, the 学科 tab. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : WithServer() {

    /**
     * The home screen is started from the intent the login screen opened.
     */
    private fun home(): HomeActivity = start(HomeActivity::class.java, logIn("13800000001", "123456"))

    private fun HomeActivity.homeFragment() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    private fun HomeActivity.tabs() = homeFragment().childFragmentManager.fragments

    @Test
    fun homeShowsFourTabsAndTheUpdateCheckAnsweredNewestAsksNothing() {
        UpdateConfig.getConfig().checkEntity = null // a fresh process: the check is set up for this server
        val app = RuntimeEnvironment.getApplication()
        // A stale update package is left in the cache, and the update check is expected to delete
        // it when the server reports the newest version.
        val stalePackage = File(app.externalCacheDir ?: app.cacheDir, "update").apply { parentFile!!.mkdirs(); writeText("old") }
        val home = home()
        assertEquals(listOf(RaiseScoreFragment::class.java, WebViewFragment::class.java, HomeSubjectFragment::class.java,
                UserCenterFragment::class.java), home.tabs().map { it.javaClass })
        // At start only the first tab is shown.
        assertEquals(listOf(false, true, true, true), home.tabs().map { it.isHidden })
        tap(home, "我的")
        assertEquals(listOf(true, true, true, false), home.tabs().map { it.isHidden })

        waitFor { !stalePackage.exists() }
        assertFalse(stalePackage.exists())
        assertFalse(home.homeFragment().viewModel.hasUpdateVersion())
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * The result type defaults to 1, and type 2 is the one expected to fail with 扫描失败.
     */
    private fun scan(home: HomeActivity, content: String, type: Int = 1): Intent? {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        tap(home, "扫一扫")
        // The capture screen is never run; its result is handed straight back to the home screen
        // as if a code had been read.
        val capture = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(CaptureActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("result_type", type).putExtra("result_string", content))
        // A scan ends either with a started screen or with a toast, so the wait covers both.
        waitFor { shadowOf(home).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null }
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun aScannedExerciseCodeOpensTheExerciseTheServerMade() {
        val home = home()
        // Action 3 with type 6 is expected to open an exercise whose record the server created, so
        // record_id is not empty.
        val exercise = scan(home, "http://www.scan-portal.example/Index/Book/scan?action=3&type=6&subID=13")!!
        assertEquals(ExerciseActivity::class.java.name, exercise.component!!.className)
        assertTrue(exercise.getStringExtra("record_id")!!.isNotEmpty())
    }

    @Test
    fun scannedCodesLeadToTheirScreensAndOthersAreRefused() {
        val home = home()
        val base = "http://www.scan-portal.example/Index/Book/scan"
        assertEquals("MJ2018", scan(home, "$base?action=5&code=MJ2018")!!.also {
            assertEquals(MjActivity::class.java.name, it.component!!.className) }.getStringExtra("code"))
        assertEquals(listOf("TB1", "14"), scan(home, "$base?action=6&TBID=TB1&subID=14")!!.let {
            assertEquals(TwinsQstActivity::class.java.name, it.component!!.className)
            listOf(it.getStringExtra("tb_id"), it.getStringExtra("sub_id")) })
        val listening = scan(home, "$base?action=7&type=2")!!
        // The home screen appends the logged-in account as userName and the user id 1000 as userID
        // to the page address.
        assertEquals("http://www.scan-portal.example/Index/Special/listening.html?userName=13800000001&userID=1000&type=2",
                listening.getStringExtra("url"))
        // The listening page must keep the screen on.
        assertTrue(start(WebViewActivity::class.java, listening).window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals("http://www.scan-portal.example/Index/Special/yucebiao.html?userName=13800000001&userID=1000",
                scan(home, "http://www.scan-portal.example/Index/Special/yucebiao.html")!!.getStringExtra("url"))

        // A code from another host is refused with a toast and opens no screen.
        assertNull(scan(home, "http://other.example/?action=3&type=6&subID=13"))
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast())
        // Resetting matters because the scan helper's wait ends on any toast, so an old toast
        // would end the next wait at once.
        ShadowToast.reset()
        // The same action 3 with type 1 instead of 6 is also refused.
        assertNull(scan(home, "$base?action=3&type=1&subID=13"))
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        assertNull(scan(home, "", type = 2))
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theZyTabLoadsTheAddressTheServerGives() {
        val home = home()
        tap(home, "志愿")
        val tab = home.tabs()[1] as WebViewFragment
        assertFalse(tab.isHidden)
        // The fragment's WebView is the first child of its webView container.
        val webView = tab.binding.get()!!.webView.getChildAt(0) as WebView
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        // The tab loads the address from the server, with the user id added.
        assertEquals("${server.baseUrl}/page/zy?userID=1000", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theSubjectTabShowsItsPage() {
        val home = home()
        tap(home, "学科")
        // Tapping 学科 shows the third tab and hides the other three.
        assertEquals(listOf(true, true, false, true), home.tabs().map { it.isHidden })
        assertTrue(find(home.tabs()[2].view!!, "敬请期待") != null)
    }
}
