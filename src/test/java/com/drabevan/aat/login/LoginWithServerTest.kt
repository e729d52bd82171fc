/*
 * Drives login and registration through the app's screens against the test server. A wrong
 * password is refused with a toast and no navigation, while the right one leads to HomeActivity. A
 * new account registered with the SMS code read from the server can then log in.
 */
package com.drabevan.aat.login

import android.widget.EditText
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.WithServer
import com.drabevan.aat.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Logging in and registering through the app's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginWithServerTest : WithServer() {

    @Test
    fun theRightPasswordOpensHomeAndAWrongOneIsRefused() {
        val refused = loginScreen()
        refused.findViewById<EditText>(R.id.etAccount).setText("13800000001")
        refused.findViewById<EditText>(R.id.etPassword).setText("wrong")
        refused.findViewById<TextView>(R.id.btnLogin).performClick()
        // The error toast comes only after the login request returns, so the test polls for it
        // before checking that nothing was started and the screen stays open.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(refused).nextStartedActivity)
        assertFalse(refused.isFinishing)

        assertEquals(HomeActivity::class.java.name, logIn("13800000001", "123456").component!!.className)
    }

    @Test
    fun aNewAccountRegisteredWithTheTextedCodeCanLogIn() {
        val register = start(RegisterOrForgetPasswordActivity::class.java)
        register.findViewById<TextView>(R.id.tvAccount).text = "13900000009"
        register.findViewById<TextView>(R.id.tvGetCode).performClick()
        waitFor { server.lastSmsCode("13900000009") != null }
        register.findViewById<EditText>(R.id.etCode).setText(server.lastSmsCode("13900000009"))
        register.findViewById<EditText>(R.id.etPassword).setText("pass99")
        register.findViewById<EditText>(R.id.etRepeatPassword).setText("pass99")
        register.findViewById<TextView>(R.id.btnConfirm).performClick()
        waitFor { register.isFinishing }

        // A freshly registered account without a profile logs in to AddUserInfoActivity rather
        // than home.
        assertEquals(AddUserInfoActivity::class.java.name, logIn("13900000009", "pass99").component!!.className)
    }
}
