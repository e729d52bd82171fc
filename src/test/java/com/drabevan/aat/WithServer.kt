package com.drabevan.aat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.drabevan.aat.home.SplashLoginActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AatServer
import java.time.Duration

/** The stand-in server for a test class, and the steps a user takes on the app's screens. */
abstract class WithServer {

    companion object {
        /**
         * One server per test class, shared by all its tests.
         */
        lateinit var server: AatServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // MyApp installs a process-wide crash handler chained to the one before it; each test makes a new
            // MyApp, so begin (and end) a class with none, as a fresh process would have
            Thread.setDefaultUncaughtExceptionHandler(null)
            server = AatServer(0).start()
            // Points the app's requests at this server for the whole class.
            System.setProperty("aat.server", server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("aat.server")
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
    }

    /** Runs the main looper (and its clock) while requests travel to the server and back; at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        // Ten seconds of wall clock. On timeout it returns quietly, and the next assertion reports
        // the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // 20 ms of looper clock per pass, plus 10 ms of real time for server threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The first shown view under root whose text is the given one. */
    fun find(root: View, text: String): TextView? {
        // An invisible view hides its whole subtree.
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        // Depth-first, children in order; the whole text must match exactly.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits until a view with the text is shown, then taps it. */
    fun tap(activity: Activity, text: String) {
        waitFor { find(activity.window.decorView, text) != null }
        find(activity.window.decorView, text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().get()

    /** The launcher's login screen (no saved user), after the splash. */
    fun loginScreen(): Activity {
        val activity = start(SplashLoginActivity::class.java)
        // Advances the looper clock 1.7 s so the splash gives way to the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700))
        return activity
    }

    /** Logs in on the login screen and returns the activity it opened (home, or profile completion). */
    fun logIn(account: String, password: String): Intent {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.etAccount).setText(account)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<TextView>(R.id.btnLogin).performClick()
        // The login screen finishes once the login succeeds.
        waitFor { login.isFinishing }
        return shadowOf(login).nextStartedActivity
    }

    /** Logs in on the legacy login screen (com.alrilio.wln.aat, which saves the user and its userCode); returns the screen it opened. */
    fun legacyLogIn(account: String, password: String): Intent {
        val login = start(com.alrilio.wln.aat.activity.LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_account).setText(account)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        return shadowOf(login).nextStartedActivity
    }
}
