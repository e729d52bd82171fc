/*
 * Runs the exercise screens end to end under Robolectric. It covers a paper exercise in
 * TestExplActivity, an older knowledge-point exercise in NewTestActivity, and leaving both while
 * the server cannot be reached. Each test logs in, creates a record with newRecord and launches
 * the screen with the record's id. It then waits for pages to load, acts on views and checks both
 * the UI and the stored results read back through call. At the end, every activity controller is
 * taken through pause, stop and destroy.
 */
package com.alrilio.wln.aat.practice

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.CorrectionActivity
import com.alrilio.wln.aat.activity.NewTestActivity
import com.alrilio.wln.aat.activity.NewTestAnswerActivity
import com.alrilio.wln.aat.test.TestExplActivity
import com.alrilio.wln.aat.test.TestFragmentCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Doing an exercise (TestExplActivity), the older exercise screen (NewTestActivity) with a cloze. */
@RunWith(RobolectricTestRunner::class)
class DoExerciseTest : PracticeScreens() {

    @Test
    fun anExerciseIsAnsweredCollectedCorrectedAndSubmitted() {
        logIn()
        // The same id=3/DocID pair that TPaperActivity posts to start a paper; the returned record
        // id becomes the rId extra.
        val id = newRecord("&id=3&DocID=132")
        val controller = Robolectric.buildActivity(TestExplActivity::class.java,
                intent(TestExplActivity::class.java, "android.intent.action.aat.TEST3").putExtra("rId", id)).setup()
        val test = controller.get()
        val pager = test.findViewById<ViewPager>(R.id.test_view_pager)
        // Pages come from TestFragmentCache by index; the !! operators make a missing page or view
        // fail the test at once.
        fun page(i: Int): View = TestFragmentCache.getCache()[i]!!.view!!
        // Waiting for the first question's text confirms that page content has loaded, not just
        // the adapter.
        waitFor { pager.adapter != null && find(page(0), "sin(π+α)等于") != null }

        test.actionBar!!.customView.findViewById<View>(R.id.test_collect).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        // Collecting the question adds its knowledge point for subject 13, which the API then
        // lists first.
        assertEquals("三角函数", call("TestCollect/returnKlInfo", "&subjectID=13").getJSONArray("data").getJSONObject(0).getString("klName"))

        test.actionBar!!.customView.findViewById<View>(R.id.test_right).performClick()
        // The error-report choice sits in the popup that the test_right button opens.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.c_error).performClick()
        val correction = started(test)!!
        assertEquals(CorrectionActivity::class.java.name, correction.component!!.className)
        // The correction screen receives the id of the question on page 0.
        assertEquals("t13-3", correction.getStringExtra("testId"))

        find(page(0), "B")!!.performClick()
        // A saved choice moves the pager on by one page without further input.
        waitFor { pager.currentItem == 1 }
        pager.currentItem = 2
        // Page 2 holds a typed-answer question with its own commit button.
        waitFor { page(2).findViewById<View>(R.id.answer_input) != null }
        page(2).findViewById<EditText>(R.id.answer_input).setText("f(x2)-f(x1)>0")
        page(2).findViewById<Button>(R.id.answer_commit).performClick()
        waitFor { pager.currentItem == 3 }
        // After a successful commit the button label changes to 修改答案.
        assertEquals("修改答案", page(2).findViewById<Button>(R.id.answer_commit).text.toString())
        assertEquals(listOf("B", "f(x2)-f(x1)>0"), listOf("t13-3", "t13-6").map {
            call("Exercise/getTestByID", "&id=$it&recordID=$id").getJSONObject("data").getString("answer") })
        // a changed answer with + = & is stored whole
        page(2).findViewById<Button>(R.id.answer_commit).performClick()
        page(2).findViewById<EditText>(R.id.answer_input).setText("x+y=1&z")
        page(2).findViewById<Button>(R.id.answer_commit).performClick()
        waitFor { page(2).findViewById<Button>(R.id.answer_commit).text.toString() == "修改答案" }
        assertEquals("x+y=1&z", call("Exercise/getTestByID", "&id=t13-6&recordID=$id").getJSONObject("data").getString("answer"))

        waitFor { find(page(3), "提交试卷") != null }
        find(page(3), "提交试卷")!!.performClick()
        // This screen asks for confirmation before submitting; the older screen's test submits
        // without a dialog.
        tapDialog("确认")
        waitFor { test.isFinishing }
        val answers = started(test)!!
        assertEquals(NewTestAnswerActivity::class.java.name, answers.component!!.className)
        assertEquals(id, answers.getStringExtra("id"))
        // The asserted this_score is the server's result for the answers given above.
        assertEquals("5", call("ExerciseReport/returnExerciseInfo", "&id=$id").getJSONObject("data").getString("this_score"))
        controller.pause().stop().destroy()
    }

    @Test
    fun theOlderScreenTakesAChoiceAndAClozeAndSubmits() {
        logIn(subjectId = 14)
        // id=2 with SubjectID and KID creates the record that this screen opens through its id
        // extra.
        val id = newRecord("&id=2&SubjectID=14&KID=1411,1422")
        val controller = Robolectric.buildActivity(NewTestActivity::class.java,
                intent(NewTestActivity::class.java, "android.intent.action.aat.PRACTICE").putExtra("id", id).putExtra("type", "知识点练习")).setup()
        val test = controller.get()
        val pager = test.findViewById<ViewPager>(R.id.test_view_pager)
        // Pages are looked up among the fragment manager's fragments by their index argument; a
        // page not yet created gives null.
        fun page(i: Int): View? = test.supportFragmentManager.fragments.firstOrNull { it.arguments?.getInt("index") == i }?.view
        waitFor { page(0) != null }
        // Tapping the "where" row stores its letter, read back below as "B", the letter for
        // position 1.
        tapRow(page(0)!!.findViewById(R.id.test_options), "where")
        waitFor { pager.currentItem == 1 }

        pager.currentItem = 3
        waitFor { page(3) != null }
        // Choosing in row 4.1 of the cloze stores the answer under sub key "1" of question t14-5,
        // as the wait below checks.
        row(page(3)!!.findViewById(R.id.cloze_listview), "4.1").findViewById<View>(R.id.check2_check).performClick()
        // The wait itself is the assertion: it times out if the choice never reaches the stored
        // record.
        waitFor { call("Exercise/getTestByID", "&id=t14-5&recordID=$id").getJSONObject("data").getJSONObject("sub").getJSONObject("1").getString("sub_answer") == "B" }
        assertEquals("B", call("Exercise/getTestByID", "&id=t14-1&recordID=$id").getJSONObject("data").getString("answer"))

        pager.currentItem = 4
        // page(4) can be null until the pager creates it, hence the ?. inside the wait.
        waitFor { page(4)?.let { find(it, "提交试卷") } != null }
        find(page(4)!!, "提交试卷")!!.performClick()
        waitFor { test.isFinishing }
        assertEquals(NewTestAnswerActivity::class.java.name, started(test)!!.component!!.className)
        // The first entry of the record list reports the RightAmount for this run.
        assertEquals("2", call("ExerciseRecord/returnRecordInfo", "&subjectID=14").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("RightAmount"))
        controller.pause().stop().destroy()
    }

    @Test
    fun anExerciseLeftWhileTheServerCannotBeReachedStillCloses() {
        logIn(subjectId = 14)
        // Both screens are built before the server address is changed, so their first pages load
        // normally.
        val olderScreen = Robolectric.buildActivity(NewTestActivity::class.java, intent(NewTestActivity::class.java, "android.intent.action.aat.PRACTICE")
                .putExtra("id", newRecord("&id=2&SubjectID=14&KID=1411,1422")).putExtra("type", "知识点练习")).setup()
        val newerScreen = Robolectric.buildActivity(TestExplActivity::class.java, intent(TestExplActivity::class.java, "android.intent.action.aat.TEST3")
                .putExtra("rId", newRecord("&id=3&DocID=132"))).setup()
        val older = olderScreen.get()
        val newer = newerScreen.get()
        // Waits until the older screen shows a page and the newer screen's first two pages have
        // option B, so both screens hold content to save.
        waitFor { older.supportFragmentManager.fragments.any { it.view != null } && (0..1).all { TestFragmentCache.getCache()[it]?.view?.let { v -> find(v, "B") } != null } }
        val server = System.getProperty("aat.server")
        // A ServerSocket on port 0 takes a free port and is closed by use, so the property then
        // points at a port where nothing listens.
        System.setProperty("aat.server", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        try {
            // Leaving the older screen tries to save its answers; the failure shows a toast, yet
            // the screen still finishes.
            older.onBackPressed()
            waitFor { older.isFinishing }
            assertEquals("保存答案失败，请稍后再试", ShadowToast.getTextOfLatestToast())
            // Clears the first toast so that the second assertion cannot pass on it.
            ShadowToast.reset()
            newer.onBackPressed()
            // The newer screen asks for confirmation before it lets the user leave.
            tapDialog("退出")
            waitFor { newer.isFinishing }
            assertEquals("保存答案失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        } finally {
            // Restores the previous server address so that later tests are unaffected.
            System.setProperty("aat.server", server)
        }
        olderScreen.pause().stop().destroy()
        newerScreen.pause().stop().destroy()
    }
}
