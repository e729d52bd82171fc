package com.drabevan.aat.login

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.home.SplashLoginActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AatServer
import java.time.Duration

/** Logging in and registering through the app's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginWithServerTest {

    companion object {
        private lateinit var server: AatServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = AatServer(0).start()
            System.setProperty("aat.server", server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("aat.server")
        }
    }

    /** Runs the main looper while the requests travel to the server and back. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun loginScreen(): Activity {
        val activity = Robolectric.buildActivity(SplashLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700))
        return activity
    }

    private fun logIn(activity: Activity, account: String, password: String) {
        activity.findViewById<EditText>(R.id.etAccount).setText(account)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<TextView>(R.id.btnLogin).performClick()
    }

    @Test
    fun theRightPasswordOpensHomeAndAWrongOneIsRefused() {
        val refused = loginScreen()
        logIn(refused, "13800000001", "wrong")
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(refused).nextStartedActivity)
        assertFalse(refused.isFinishing)

        val accepted = loginScreen()
        logIn(accepted, "13800000001", "123456")
        waitFor { accepted.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(accepted).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewAccountRegisteredWithTheTextedCodeCanLogIn() {
        val register = Robolectric.buildActivity(RegisterOrForgetPasswordActivity::class.java).setup().get()
        register.findViewById<TextView>(R.id.tvAccount).text = "13900000009"
        register.findViewById<TextView>(R.id.tvGetCode).performClick()
        waitFor { server.lastSmsCode("13900000009") != null }
        register.findViewById<EditText>(R.id.etCode).setText(server.lastSmsCode("13900000009"))
        register.findViewById<EditText>(R.id.etPassword).setText("pass99")
        register.findViewById<EditText>(R.id.etRepeatPassword).setText("pass99")
        register.findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor { register.isFinishing }

        val login = loginScreen()
        logIn(login, "13900000009", "pass99")
        waitFor { login.isFinishing }
        assertEquals(AddUserInfoActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
