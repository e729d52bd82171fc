package com.drabevan.aat.login

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.drabevan.aat.R
import com.drabevan.aat.WithServer
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.home.SplashFragment
import com.drabevan.aat.home.SplashLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** L1 start with a saved user, L4 reset a forgotten password, L5 complete the profile after sign-up. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : WithServer() {

    @Test
    fun splashLoadsTheServersBannersThenOpensHomeForASavedUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userID", "1000").putString("nickName", "李明").apply()
        val activity = start(SplashLoginActivity::class.java)
        val splash = activity.supportFragmentManager.fragments.filterIsInstance<SplashFragment>().single()
        waitFor { splash.viewModel.banners.value != null }
        assertEquals(listOf("${server.baseUrl}/img/banner-1.png", "${server.baseUrl}/img/banner-2.png"),
                splash.viewModel.banners.value!!.map { it.path })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700))
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheTextedCodeAndTheNewOneLogsIn() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.tvForgetPassword).performClick()
        val forget = start(RegisterOrForgetPasswordActivity::class.java, shadowOf(login).nextStartedActivity)
        forget.findViewById<TextView>(R.id.tvAccount).text = "13800000002"
        forget.findViewById<TextView>(R.id.tvGetCode).performClick()
        waitFor { server.lastSmsCode("13800000002") != null }
        forget.findViewById<EditText>(R.id.etCode).setText(server.lastSmsCode("13800000002"))
        forget.findViewById<EditText>(R.id.etPassword).setText("newpass8")
        forget.findViewById<EditText>(R.id.etRepeatPassword).setText("newpass8")
        forget.findViewById<TextView>(R.id.btnConfirm).performClick()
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
        val next = shadowOf(register).nextStartedActivity
        assertEquals(AddUserInfoActivity::class.java.name, next.component!!.className)

        val profile = start(AddUserInfoActivity::class.java, next)
        profile.findViewById<EditText>(R.id.etNickName).setText("张三")
        profile.findViewById<TextView>(R.id.tvGrade).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "高二")!!.performClick()
        profile.findViewById<TextView>(R.id.tvArea).performClick()
        tap(profile, "北京市")
        tap(profile, "海淀区")
        waitFor { profile.findViewById<TextView>(R.id.tvArea)?.text?.isNotEmpty() == true }
        profile.findViewById<TextView>(R.id.tvSchool).performClick()
        tap(profile, "海淀实验中学")
        waitFor { profile.findViewById<TextView>(R.id.tvSchool)?.text?.isNotEmpty() == true }
        assertEquals("北京市 海淀区", profile.findViewById<TextView>(R.id.tvArea).text.toString())
        profile.findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor { profile.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        val stored = synchronized(server) {
            @Suppress("UNCHECKED_CAST")
            (server.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(server) as Map<String, JSONObject>)["13900000021"]!!
        }
        assertEquals(listOf("张三", "11", "1102", 3),
                listOf(stored["nickName"], stored["areaID"], stored["schoolID"], stored["gradeID"]))
    }
}
