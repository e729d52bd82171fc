package com.drabevan.aat.mj

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.di.module.AppModule
import com.drabevan.aat.mj.enterans.MjActivity
import com.drabevan.aat.model.prefs.AndroidPreferences
import com.drabevan.aat.model.web.WebClient
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AatServer

/** What the 密卷 tests share: a fresh stand-in server, a logged-in seeded user, waiting and finding on screen. */
abstract class MjScreens {

    companion object {
        /** The app reads aat.server when its application starts, before @Before: the port is fixed per class. */
        lateinit var server: AatServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 lets the system pick a free port, kept in server.port for the restarts below.
            server = AatServer(0).start()
            System.setProperty("aat.server", server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            // Cleared so a later class does not read this class's address.
            System.clearProperty("aat.server")
        }
    }

    /** A fresh server (the seed's state) on the same port for each test, and the first seeded user logged in. */
    @Before
    fun freshServerAndLogIn() {
        // Stopped first so the same port is free for the new server.
        server.stop()
        server = AatServer(server.port).start()
        // Built with the app's module providers, the same way the app builds its client.
        client = AppModule().run {
            val retrofit = provideRetrofit(provideClient())
            WebClient(provideWLNApi(retrofit), provideMJApi(retrofit), provideLoginApi(retrofit),
                    AndroidPreferences(RuntimeEnvironment.getApplication()))
        }
        // Logging in here makes the client's later calls act as the seeded user; blockingFirst
        // waits for the answer.
        client.login("13800000001", "123456").blockingFirst()
    }

    /** The app's own web client, as the test's hand on the server (the same account as the app's). */
    lateinit var client: WebClient

    /** As a scan starts it: MjActivity with the code, then 文/理 chosen in the dialog. */
    fun openPapers(code: String = "MJ2018", wl: String = "理科"): MjActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MjActivity.start(caller, code)
        val activity = Robolectric.buildActivity(MjActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor { dialog() != null }
        find(dialogRoot(), wl)!!.performClick()
        find(dialogRoot(), activity.getString(R.string.determine))!!.performClick()
        // Two pages means both the A and B papers have come up.
        waitFor { activity.findViewById<ViewPager>(R.id.viewPager)?.adapter?.count == 2 }
        return activity
    }

    /** Answers a sheet through the app's web client and submits it, as if done on the phone before. */
    fun submitted(topic: String, subject: String, vararg answers: String) {
        val tests = client.getMjAnsSheet(topic, subject).blockingFirst().test.flatMap { it.testList }
        // Answers beyond the sheet's questions throw; fewer leave the rest unanswered. Choice
        // items get the letters split on commas, e.g. "A,C" as ["A", "C"]; self-scored ones take
        // the string as is.
        answers.forEachIndexed { i, a ->
            if (tests[i].isNotChoice) client.doMjAnswer(topic, subject, tests[i].answerID, a).blockingFirst()
            else client.doMjAnswer(topic, subject, tests[i].answerID, a.split(",")).blockingFirst()
        }
        client.doMjSubmit(topic, subject).blockingFirst()
    }

    /** The view of the fragment on top (the last one shown in the activity). */
    fun top(activity: FragmentActivity): View = activity.supportFragmentManager.fragments.last { it.isVisible }.view!!

    /** The view of the answer sheet on the papers' current tab (a page of the fragment on top). */
    fun sheet(activity: FragmentActivity): View? = activity.supportFragmentManager.fragments.last { it.isVisible }
            .childFragmentManager.fragments.firstOrNull { it.isVisible && it.userVisibleHint }?.view

    /** Taps the item of a list (a ListView in a dialog) that shows text. */
    fun clickItem(root: View?, text: String) {
        // Walks up from the text to the item directly under the AdapterView; if the text is
        // missing, the sequence is empty and first throws.
        val item = generateSequence(find(root, text) as View?) { it.parent as? View }.first { it.parent is AdapterView<*> }
        val list = item.parent as AdapterView<*>
        val position = list.getPositionForView(item)
        list.performItemClick(item, position, list.getItemIdAtPosition(position))
    }

    /** The row of a list whose question number (tvQstNum) reads num, e.g. "1题". */
    fun row(root: View, num: String): View = generateSequence(find(root, num) as View?) { it.parent as? View }
            .first { it.parent is RecyclerView }

    /** Runs the main looper while the requests travel to the server and back. */
    fun waitFor(done: () -> Boolean) {
        // Waits up to 10 s of real time and returns without failing, so the caller's assert fails
        // the test.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep lets responses arrive from network threads between idles.
            Thread.sleep(20)
        }
        // One more idle runs any work posted by the last response before the caller reads.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown text views under root, in layout order. */
    fun texts(root: View?): List<TextView> = when {
        // Hidden views and everything under them are left out.
        root == null || !root.isShown -> emptyList()
        // Buttons and CheckedTextViews are TextViews too, so they count.
        root is TextView -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun textOf(root: View?): List<String> = texts(root).map { it.text.toString() }

    /**
     * Matches the whole text exactly; the first in layout order wins.
     */
    fun find(root: View?, text: String): TextView? = texts(root).firstOrNull { it.text.toString() == text }

    /**
     * A dismissed dialog reads as null, so waiting on it sees only one still showing.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogRoot(): View? = dialog()?.window?.decorView
}
