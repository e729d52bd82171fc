/*
 * Runs the account screens under Robolectric, using the server and the helpers inherited from
 * LegacyScreens: start, waitFor, find, legacyLogIn and logIn. Each test types into the real views,
 * clicks the real buttons, and waits until the server, a toast or a started activity shows the
 * expected outcome. The tests cover the first start with a stored crash log and the guide pages,
 * and the update offer. They also cover login with a wrong and a right password, two-step
 * registration, and a password reset by texted code.
 */
package com.alrilio.wln.aat

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import com.alrilio.wln.aat.activity.FindSecretActivity
import com.alrilio.wln.aat.activity.GuideViewActivity
import com.alrilio.wln.aat.activity.LoginActivity
import com.alrilio.wln.aat.activity.MainActivity
import com.alrilio.wln.aat.activity.NewRegActivity
import com.alrilio.wln.aat.activity.SplashActivity
import com.alrilio.wln.aat.util.AppPrefs
import com.alrilio.wln.aat.util.FileUtil
import com.drabevan.aat.login.AddUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Start, guide, log in, register, a lost password: the legacy screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : LegacyScreens() {

    /**
     * Reads the server's private "feedbacks" list by reflection and keeps only the entries whose
     * "kind" is "errorLog".
     */
    private fun errorLogs() = (server.javaClass.getDeclaredField("feedbacks").apply { isAccessible = true }.get(server) as List<*>)
            .map { it as Map<*, *> }.filter { it["kind"] == "errorLog" }

    @Test
    fun theFirstStartUploadsTheCrashLogThenShowsTheGuideAndItsLastPageOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // External storage is marked mounted just above. This creates the log directory, then
        // writes the crash log that the splash screen is expected to upload.
        File(FileUtil.getRootPath(app) + "/log/aat_error").apply { parentFile.mkdirs() }.writeText("java.lang.NullPointerException")
        val splash = start(SplashActivity::class.java)
        // Both conditions are needed: the log has reached the server, and the app has shown its
        // toast.
        waitFor { errorLogs().isNotEmpty() && ShadowToast.getTextOfLatestToast() == "已记录" }
        assertEquals("java.lang.NullPointerException", errorLogs().single()["msg"])
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(GuideViewActivity::class.java.name, next.component!!.className)
        // nextStartedActivity removes the intent it returns, so the second read being null shows
        // that the splash started only the guide.
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        val guide = start(GuideViewActivity::class.java, next)
        val pager = guide.findViewById<ViewPager>(R.id.pager)
        assertTrue(find(guide.window.decorView, "跳过") != null)
        // Page 2 is the guide's last page. Idling the main looper lets the pager create that
        // page's fragment, which is then found by the standard FragmentPagerAdapter tag.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val last = guide.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:2")!!.view!!
        assertEquals(View.GONE, last.findViewById<View>(R.id.jump).visibility)
        last.findViewById<View>(R.id.pic).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        // Reaching main through the guide also clears the first-launch flag in the
        // "initialization" preferences.
        assertFalse(AppPrefs(app, "initialization").isFirstLaunch)
    }

    @Test
    fun aNewerVersionOnTheServerIsOfferedAtTheStart() {
        withVersion2 {
            start(SplashActivity::class.java)
            waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("版本更新", dialog.title)
        // endsWith leaves the start of the message free. The message is also passed to assertTrue
        // so that a failure shows it.
        assertTrue(dialog.message.toString(), dialog.message.endsWith("当前版本：1.0\n发现新版本：1.1\n更新内容：\n新增错题练习"))
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneOpensMainWithTheUsersProfile() {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_account).setText("13800000001")
        login.findViewById<EditText>(R.id.et_password).setText("654321")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        // A refused login leaves the screen open and stores nothing as logged in.
        assertFalse(login.isFinishing)
        assertFalse(AppPrefs(login).isLogin)

        assertEquals(MainActivity::class.java.name, legacyLogIn("13800000001", "123456").component!!.className)
        val user = AppPrefs(login).user
        // The stored user holds the profile the server returned, including area, school and grade.
        assertEquals(listOf("13800000001", "李明", "海淀区", "海淀第一中学", "高二"), listOf(user.account, user.name, user.area, user.school, user.grade))
    }

    @Test
    fun aNewAccountRegisteredInTwoStepsLogsInOnBothSides() {
        val reg = start(NewRegActivity::class.java)
        reg.findViewById<EditText>(R.id.et_account).setText("13900000031")
        reg.findViewById<EditText>(R.id.et_nickname).setText("新同学")
        reg.findViewById<EditText>(R.id.et_password).setText("abc123")
        reg.findViewById<EditText>(R.id.et_re_password).setText("abc123")
        reg.findViewById<View>(R.id.btn_next).performClick()
        // Idling lets the fragment transaction run, so the "STEP2" fragment has a view.
        shadowOf(Looper.getMainLooper()).idle()
        val two = reg.supportFragmentManager.findFragmentByTag("STEP2")!!.view!!
        two.findViewById<View>(R.id.btn_get_code).performClick()
        // The code is taken from what the server recorded for this number rather than typed from a
        // fixed value.
        waitFor { server.lastSmsCode("13900000031") != null }
        two.findViewById<EditText>(R.id.et_code).setText(server.lastSmsCode("13900000031"))
        two.findViewById<View>(R.id.btn_next).performClick()
        waitFor { reg.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(reg).nextStartedActivity.component!!.className)

        assertEquals(MainActivity::class.java.name, legacyLogIn("13900000031", "abc123").component!!.className)
        assertEquals("新同学", AppPrefs(reg).user.name)
        // The same credentials also work through logIn, which here leads to AddUserInfoActivity
        // instead of main.
        assertEquals(AddUserInfoActivity::class.java.name, logIn("13900000031", "abc123").component!!.className)
    }

    @Test
    fun aLostPasswordIsResetWithTheTextedCodeAndTheNewOneLogsIn() {
        val find = start(FindSecretActivity::class.java)
        find.findViewById<EditText>(R.id.et_account).setText("13800000002")
        find.findViewById<View>(R.id.btn_get_code).performClick()
        waitFor { server.lastSmsCode("13800000002") != null }
        find.findViewById<EditText>(R.id.et_code).setText(server.lastSmsCode("13800000002"))
        find.findViewById<EditText>(R.id.et_password).setText("newpass9")
        find.findViewById<View>(R.id.btn_next).performClick()
        // The reset ends with a toast and closes the screen. Logging in with the new password then
        // shows that the reset took effect.
        waitFor { ShadowToast.getTextOfLatestToast() == "密码已重置，请登录" }
        assertTrue(find.isFinishing)

        assertEquals(MainActivity::class.java.name, legacyLogIn("13800000002", "newpass9").component!!.className)
    }
}
