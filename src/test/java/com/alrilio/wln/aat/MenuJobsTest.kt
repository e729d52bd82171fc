/*
 * Drives the legacy subject, feedback, about, left-menu and share screens under Robolectric
 * against the server that WithServer runs, with LegacyScreens supplying logins, row taps and
 * result hand-back. A tap that starts a screen is only recorded by Robolectric, so each test
 * builds the next screen itself from shadowOf(...).nextStartedActivity and then checks what it
 * shows, the latest toast, or what the server stored. Most server work finishes asynchronously, so
 * checks that depend on it go through waitFor rather than asserting at once.
 */
package com.alrilio.wln.aat

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.alrilio.wln.aat.activity.ChapterListActivity
import com.alrilio.wln.aat.activity.FeedBackActivity
import com.alrilio.wln.aat.activity.InfoListActivity
import com.alrilio.wln.aat.activity.KListActivity
import com.alrilio.wln.aat.activity.LoginActivity
import com.alrilio.wln.aat.activity.MainActivity
import com.alrilio.wln.aat.activity.MyCenterActivity
import com.alrilio.wln.aat.activity.PreUpdateActivity
import com.alrilio.wln.aat.activity.RadarChartActivity
import com.alrilio.wln.aat.activity.ShareActivity
import com.alrilio.wln.aat.activity.SubjectActivity
import com.alrilio.wln.aat.activity.UpdateActivity
import com.alrilio.wln.aat.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Subjects and books, feedback, about, the left menu, share: legacy screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest : LegacyScreens() {

    /**
     * Finds the grid cell holding the subject and joins its two text views with one space, giving
     * for example "人教A版 必修一". The wait for nine cells keeps the lookup from running on an adapter
     * that is still filling, and first throws if no cell matches, failing the test.
     */
    private fun row(grid: GridView, subject: String): String {
        waitFor { grid.adapter.count == 9 }
        val i = (0 until grid.adapter.count).first { find(grid.adapter.getView(it, null, grid), subject) != null }
        return listOf(R.id.subject_tv1, R.id.subject_tv2).joinToString(" ") { grid.adapter.getView(i, null, grid).findViewById<TextView>(it).text }
    }

    @Test
    fun booksChosenForASubjectAreSavedAndShownWithTheSubjects() {
        // A fresh account makes the starting book list, and the list after saving, independent of
        // what other tests stored.
        val phone = logInNewAccount("13900000051")
        val subjects = start(SubjectActivity::class.java)
        val grid = subjects.findViewById<GridView>(R.id.simple_grid)
        assertEquals("人教A版 必修一", row(grid, "数学"))
        tapRow(grid, "数学")
        // The subject tap only records an intent; the version list is built from it, and the book
        // list the same way one step later.
        val versions = start(InfoListActivity::class.java, shadowOf(subjects).nextStartedActivity)
        tapRow(versions.findViewById(R.id.info_listview), "人教A版")
        val books = start(ChapterListActivity::class.java, shadowOf(versions).nextStartedActivity)
        tapRow(books.findViewById(R.id.info_listview), "必修四")
        // Saving finishes the book screen and starts the personal centre, which the next lines
        // check.
        tap(books, "保存")
        waitFor { books.isFinishing }
        assertEquals(MyCenterActivity::class.java.name, shadowOf(books).nextStartedActivity.component!!.className)

        // A new subject screen shows the added book after the one already chosen, joined by 、.
        assertEquals("人教A版 必修一、必修四", row(start(SubjectActivity::class.java).findViewById(R.id.simple_grid), "数学"))
    }

    @Test
    fun anEmptyFeedbackIsRefusedAndAWrittenOneIsStored() {
        legacyLogIn("13800000001", "123456")
        val feedback = start(FeedBackActivity::class.java, Intent().putExtra("name", "用户反馈"))
        feedback.findViewById<View>(R.id.btn_fd_sumit).performClick()
        // An empty submission only raises this toast and keeps the screen open.
        waitFor { ShadowToast.getTextOfLatestToast() == "请输入反馈内容" }
        feedback.findViewById<EditText>(R.id.et_ed_content).setText("希望增加物理科目")
        feedback.findViewById<EditText>(R.id.et_fd_contact).setText("qq 12345")
        feedback.findViewById<View>(R.id.btn_fd_sumit).performClick()
        waitFor { feedback.isFinishing }
        assertEquals("非常感谢您的意见和建议", ShadowToast.getTextOfLatestToast())
        // The server's private feedback list is read by reflection; single() fails unless exactly
        // one entry exists, which shows the empty submission never reached the server. The written
        // content is stored under the company key.
        val stored = (server.javaClass.getDeclaredField("feedbacks").apply { isAccessible = true }.get(server) as List<*>).single() as Map<*, *>
        assertEquals(listOf("13800000001", "希望增加物理科目", "qq 12345"), listOf(stored["userName"], stored["company"], stored["contactWay"]))
    }

    @Test
    fun aboutShowsTheVersionAndItsCheckOffersANewerOne() {
        // The version line comes from the manifest's version name, after the app name and two
        // spaces.
        val about = start(PreUpdateActivity::class.java, Intent().putExtra("name", "关于"))
        assertEquals("智能提分  1.0", text(about, R.id.tv_version))
        waitFor { text(about, R.id.tv_curversion_show) == "已是最新版本" }
        about.findViewById<View>(R.id.rl_version_update).performClick()
        assertEquals("已经是最新版本，无需更新", ShadowToast.getTextOfLatestToast())

        // withVersion2 raises the server's newest version and restores the old values in finally,
        // so the other tests still see version 1.
        withVersion2 {
            // A new about screen is needed because the first one already finished its version
            // check.
            val again = start(PreUpdateActivity::class.java, Intent().putExtra("name", "关于"))
            waitFor { text(again, R.id.tv_curversion_show) == "有更新..." }
            again.findViewById<View>(R.id.rl_version_update).performClick()
            val update = start(UpdateActivity::class.java, shadowOf(again).nextStartedActivity)
            waitFor { text(update, R.id.update_info).startsWith("发现新版本：1.1") }
            assertEquals(View.VISIBLE, update.findViewById<View>(R.id.update_btn).visibility)
        }
    }

    @Test
    fun theLeftMenuListsTheSubjectsAndTheUserAndOpensTheirScreens() {
        // With no login in this test yet, the wrong-question entry leads to the login screen
        // instead of the list.
        val out = start(MainActivity::class.java)
        out.findViewById<View>(R.id.my_wrong).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)

        // legacyLogIn returns the intent for the main screen, which is started directly.
        val main = start(MainActivity::class.java, legacyLogIn("13800000001", "123456"))
        val list = main.findViewById<ListView>(R.id.menu_listview)
        // The user name and the nine menu rows load separately, so both are awaited together.
        waitFor { text(main, R.id.user_name) == "李明" && list.adapter?.count == 9 }
        tapRow(list, "数学")
        // Tapping a subject stores its numeric id 13 in AppPrefs, and the wrong-question intent
        // then carries it as the string "13".
        assertEquals(13, AppPrefs(main).subjectId)
        main.findViewById<View>(R.id.my_wrong).performClick()
        val wrong = shadowOf(main).nextStartedActivity
        assertEquals(listOf(KListActivity::class.java.name, "android.intent.action.aat.WRONG", "13"),
                listOf(wrong.component!!.className, wrong.action, wrong.getStringExtra("subjectId")))
        main.findViewById<View>(R.id.user_layout).performClick()
        assertEquals(MyCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theShareWayChosenGoesBackToTheReportThatAskedForIt() {
        legacyLogIn("13800000001", "123456")
        val report = start(RadarChartActivity::class.java)
        // The header's right button starts ShareActivity for a result; forResult opens it, taps an
        // option, and hands the result back to the report.
        report.findViewById<View>(R.id.comm_right).performClick()
        forResult(report, ShareActivity::class.java) { tap(it, "QQ好友") }
        // Once the result arrives the report writes its picture to share.png in its cache
        // directory.
        assertTrue(File(report.cacheDir, "share.png").exists())
    }
}
