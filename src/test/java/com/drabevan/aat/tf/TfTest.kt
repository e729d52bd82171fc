package com.drabevan.aat.tf

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drabevan.aat.di.module.AppModule
import com.drabevan.aat.model.prefs.AndroidPreferences
import com.drabevan.aat.model.web.WebClient
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.AatServer

/** Base of the tf tests: a stand-in server per class, a seeded user logged in, polling of the main looper. */
abstract class TfTest {

    companion object {
        lateinit var server: AatServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 takes any free port, so the base url is known only after start(). It goes
            // into aat.server before the lazy webClient is built.
            server = AatServer(0).start()
            System.setProperty("aat.server", server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            // Cleared so that a later class never picks up this stopped server's url.
            System.clearProperty("aat.server")
        }
    }

    val prefs = AndroidPreferences(RuntimeEnvironment.getApplication())

    /** The app's WebClient, built as AppModule builds it, on the app's preferences. */
    val webClient: WebClient by lazy {
        AppModule().run {
            // One Retrofit instance serves all three APIs.
            val retrofit = provideRetrofit(provideClient())
            WebClient(provideWLNApi(retrofit), provideMJApi(retrofit), provideLoginApi(retrofit), prefs)
        }
    }

    /** Logs in through the app's login call (which keeps the user in the preferences) and picks the subject. */
    fun logIn(phone: String = "13800000001", subjectId: Int = 13) {
        // blockingFirst waits for the login on this thread, so the preferences hold the user
        // before any screen starts.
        webClient.login(phone, "123456").blockingFirst()
        prefs.subjectId = subjectId
    }

    /** Runs the main looper while the requests travel to the server and back (10 s at most). */
    fun waitFor(done: () -> Boolean) {
        // On timeout the loop just ends without failing; the assert after the call reports it.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // idle() runs only what is already queued. The sleep gives the server's answer time to
            // arrive and post its work.
            Thread.sleep(10)
        }
        // One more pass runs whatever the last answer posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each controller is kept so that closeScreens can destroy it after the test.
     */
    private val launched = mutableListOf<ActivityController<*>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).also { launched += it }.setup().get()

    /** Closes the screens a test opened, so their view models stop what they run (the exercise timer). */
    @After
    fun closeScreens() {
        launched.forEach { it.pause().stop().destroy() }
    }

    /** The intent the activity started last (consumed). */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The visible fragment on top of the activity's back stack. */
    fun top(activity: FragmentActivity): Fragment? =
            activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** The rows a RecyclerView shows now, laid out at a phone's size. */
    fun rows(list: RecyclerView): List<View> {
        // The list is laid out at 720 x 5000 px; rows below 5000 px are not laid out and not
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The views of a type under root, depth first. */
    inline fun <reified T : View> all(root: View): List<T> = views(root).filterIsInstance<T>()

    fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Every text shown under a view, depth first. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first shown view under root whose text contains text. */
    fun withText(root: View, text: String): View? {
        // Hidden views are skipped, and the first match in depth-first order wins.
        if (root is TextView && root.text.toString().contains(text) && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
