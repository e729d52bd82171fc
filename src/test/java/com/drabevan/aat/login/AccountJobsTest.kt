/*
 * Runs account flows end to end against the test server. A logged-in user's splash loads banners
 * and opens home, a reset password logs in, sign-up leads to a profile the server stores, and the
 * profile form blocks confirm until it is filled. Each test drives real screens by setting fields
 * and clicking. It polls with waitFor until network results reach the UI, and follows navigation
 * through the next started activity's intent.
 */
package com.drabevan.aat.login

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.drabevan.aat.R
import com.drabevan.aat.WithServer
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.home.HomeFragment
import com.drabevan.aat.home.SplashFragment
import com.drabevan.aat.home.SplashLoginActivity
import com.drabevan.aat.user.fragment.UserCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start again after a login, reset a forgotten password, complete the profile after sign-up. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : WithServer() {

    @Test
    fun afterALoginTheSplashLoadsTheServersBannersThenOpensHome() {
        // Logs in and opens home first, so the later splash start has a saved account; with none,
        // SplashLoginActivityTest shows the splash goes to login instead.
        val home = start(HomeActivity::class.java, logIn("13800000001", "123456"))
        val userCenter = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().childFragmentManager.fragments
                .filterIsInstance<UserCenterFragment>().single()
        waitFor { userCenter.viewModel.userInfo.value != null }
        home.finish()
        val activity = start(SplashLoginActivity::class.java)
        val splash = activity.supportFragmentManager.fragments.filterIsInstance<SplashFragment>().single()
        // The banners list becomes non-null once loaded, and its paths are absolute URLs under the
        // server's own base, e.g. baseUrl + "/img/banner-1.png".
        waitFor { splash.viewModel.banners.value != null }
        assertEquals(listOf("${server.baseUrl}/img/banner-1.png", "${server.baseUrl}/img/banner-2.png"),
                splash.viewModel.banners.value!!.map { it.path })

        // With the saved login, the same 1700 ms splash ends by finishing the activity and
        // starting HomeActivity instead of showing login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700))
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheTextedCodeAndTheNewOneLogsIn() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.tvForgetPassword).performClick()
        // The forget-password screen is started from the intent the login screen's link produced,
        // so that intent's extras reach it.
        val forget = start(RegisterOrForgetPasswordActivity::class.java, shadowOf(login).nextStartedActivity)
        forget.findViewById<TextView>(R.id.tvAccount).text = "13800000002"
        forget.findViewById<TextView>(R.id.tvGetCode).performClick()
        // The code is read back from the server's record of the last SMS for that number, and
        // waitFor polls until the tvGetCode request has reached it.
        waitFor { server.lastSmsCode("13800000002") != null }
        forget.findViewById<EditText>(R.id.etCode).setText(server.lastSmsCode("13800000002"))
        forget.findViewById<EditText>(R.id.etPassword).setText("newpass8")
        forget.findViewById<EditText>(R.id.etRepeatPassword).setText("newpass8")
        forget.findViewById<TextView>(R.id.btnConfirm).performClick()
        // The screen finishes once confirm has run; logging in with the new password must then
        // reach HomeActivity.
        waitFor { forget.isFinishing }
        assertTrue(forget.isFinishing)

        assertEquals(HomeActivity::class.java.name, logIn("13800000002", "newpass8").component!!.className)
    }

    @Test
    fun theProfileCompletedAfterSignUpIsStoredByTheServer() {
        val register = start(RegisterOrForgetPasswordActivity::class.java)
        register.findViewById<TextView>(R.id.tvAccount).text = "13900000021"
        register.findViewById<TextView>(R.id.tvGetCode).performClick()
        waitFor { server.lastSmsCode("13900000021") != null }
        register.findViewById<EditText>(R.id.etCode).setText(server.lastSmsCode("13900000021"))
        register.findViewById<EditText>(R.id.etPassword).setText("pass21")
        register.findViewById<EditText>(R.id.etRepeatPassword).setText("pass21")
        register.findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor { register.isFinishing }
        // After sign-up the next screen is AddUserInfoActivity, and this intent is reused below to
        // start it.
        val next = shadowOf(register).nextStartedActivity
        assertEquals(AddUserInfoActivity::class.java.name, next.component!!.className)

        val profile = start(AddUserInfoActivity::class.java, next)
        profile.findViewById<EditText>(R.id.etNickName).setText("张三")
        profile.findViewById<TextView>(R.id.tvGrade).performClick()
        // The grade picker is a dialog, so the option is found by its text under the latest
        // dialog's decor view.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "高二")!!.performClick()
        profile.findViewById<TextView>(R.id.tvArea).performClick()
        tap(profile, "北京市")
        tap(profile, "海淀区")
        // Area and school are picked from lists, and each pick waits until the chosen value shows
        // in its field before going on.
        waitFor { profile.findViewById<TextView>(R.id.tvArea)?.text?.isNotEmpty() == true }
        profile.findViewById<TextView>(R.id.tvSchool).performClick()
        tap(profile, "海淀实验中学")
        waitFor { profile.findViewById<TextView>(R.id.tvSchool)?.text?.isNotEmpty() == true }
        assertEquals("北京市 海淀区", profile.findViewById<TextView>(R.id.tvArea).text.toString())
        profile.findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor { profile.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        // Reads the server's private users map by reflection, keyed by phone number, while holding
        // the server's lock. The asserted IDs are the values the server stored for the chosen
        // area, school and grade.
        val stored = synchronized(server) {
            @Suppress("UNCHECKED_CAST")
            (server.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(server) as Map<String, JSONObject>)["13900000021"]!!
        }
        assertEquals(listOf("张三", "11", "1102", 3),
                listOf(stored["nickName"], stored["areaID"], stored["schoolID"], stored["gradeID"]))
    }

    @Test
    fun theProfileIsNotSentUntilNicknameGradeAndSchoolAreGiven() {
        // Started without extras, confirm toasts the first missing field in turn: nickname, then
        // grade, then school. School can't be opened before an area is chosen, and the activity
        // does not finish.
        val profile = start(AddUserInfoActivity::class.java)
        val confirm = profile.findViewById<TextView>(R.id.btnConfirm)
        confirm.performClick()
        assertEquals("昵称需是2-5个字", ShadowToast.getTextOfLatestToast())
        profile.findViewById<EditText>(R.id.etNickName).setText("张三")
        confirm.performClick()
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast())
        profile.findViewById<TextView>(R.id.tvSchool).performClick()
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast())
        profile.findViewById<TextView>(R.id.tvGrade).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "高三")!!.performClick()
        confirm.performClick()
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast())
        assertTrue(!profile.isFinishing)
    }
}
