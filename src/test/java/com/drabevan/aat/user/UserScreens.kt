package com.drabevan.aat.user

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.home.SplashLoginActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AatServer
import java.time.Duration

/** What the user-area tests share: the stand-in server, logging in on the login screen, following the screens. */
abstract class UserScreens {

    companion object {
        lateinit var server: AatServer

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

    /** Runs the main looper while the requests travel to the server and back (10 s at most). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in on the login screen as a seeded user and returns the home screen it opens. */
    fun logIn(account: String, password: String = "123456"): Activity {
        val login = Robolectric.buildActivity(SplashLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700))
        login.findViewById<EditText>(R.id.etAccount).setText(account)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<TextView>(R.id.btnLogin).performClick()
        waitFor { login.isFinishing }
        val home = started(login)
        assertEquals(HomeActivity::class.java, home.javaClass)
        return home
    }

    /** The user center: the home screen's tab "我的". */
    fun userCenter(account: String): Activity {
        val home = logIn(account)
        home.findViewById<ViewGroup>(R.id.bottomIndicator).let { tabs -> tabs.getChildAt(tabs.childCount - 1).performClick() }
        waitFor { home.findViewById<TextView>(R.id.tvMySchool)?.text?.startsWith("\t") == false }
        return home
    }

    /** Clicks the view and brings up the activity that click started. */
    fun open(from: Activity, viewId: Int): Activity {
        from.findViewById<View>(viewId).performClick()
        return started(from)
    }

    @Suppress("UNCHECKED_CAST")
    fun started(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    fun text(activity: Activity, viewId: Int): String = activity.findViewById<TextView>(viewId).text.toString()

    /** The views on show in this window whose text is exactly the label (rows, buttons, texts). */
    fun shown(root: View, label: String): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val hits = ArrayList<View>()
        root.findViewsWithText(hits, label, View.FIND_VIEWS_WITH_TEXT)
        return hits.filter { it.isShown && (it as TextView).text.toString() == label }
    }

    fun shown(activity: Activity, label: String) = shown(activity.window.decorView, label)

    /** Taps the row or text on show that reads this label, once it has come. */
    fun tap(activity: Activity, label: String) {
        waitFor { shown(activity, label).isNotEmpty() }
        var row: View = shown(activity, label).single()
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the server holds for this account. */
    @Suppress("UNCHECKED_CAST")
    fun serverUser(account: String): Map<String, Any?> = synchronized(server) {
        val users = AatServer::class.java.getDeclaredField("users").apply { isAccessible = true }.get(server)
        HashMap((users as Map<String, Map<String, Any?>>).getValue(account))
    }

    /** Whether the latest dialog shows this text. */
    fun dialogShows(label: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && shown(it.window!!.decorView, label).isNotEmpty() } == true

    /** Taps the row or button of the latest dialog that shows this text. */
    fun tapInDialog(label: String) {
        shown(ShadowDialog.getLatestDialog().window!!.decorView, label).single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
