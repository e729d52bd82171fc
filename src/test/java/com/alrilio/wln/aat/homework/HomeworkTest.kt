/*
 * Drives the homework screens end to end against the test server. It opens a homework from the
 * undone tab, answers it, hands it in, and then finds it in the records tab, its answers screen
 * and the class ranking. It also works a guided case page by page and reads back a handed-in
 * case's analysis and answer card. The helpers find a tab's list by its fragment type, tap a row's
 * action and take back the intent that action starts, and pick a guided pager page by its
 * item_number argument. Results are checked both in the views and by calling the server directly.
 */
package com.alrilio.wln.aat.homework

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.CheckBox
import android.widget.AbsListView
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.GuidingActivity
import com.alrilio.wln.aat.activity.GuidingAnswerActivity
import com.alrilio.wln.aat.activity.HomeworkActivity
import com.alrilio.wln.aat.activity.NewTestAnswerActivity
import com.alrilio.wln.aat.fragment.DynamicFragment
import com.alrilio.wln.aat.fragment.GuidingACardFragment
import com.alrilio.wln.aat.fragment.HomeworkFragment
import com.alrilio.wln.aat.fragment.HomeworkRecordFragment
import com.alrilio.wln.aat.practice.PracticeScreens
import com.alrilio.wln.aat.test.TestExplActivity
import com.alrilio.wln.aat.test.TestFragmentCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The homework tabs, a guided case done, a guided case's answers and answer card; 李明 is in class C1. */
@RunWith(RobolectricTestRunner::class)
class HomeworkTest : PracticeScreens() {

    /** The homework screen as the homework link opens it, on the tab with this label. */
    private fun homework(tab: String): HomeworkActivity =
            start(HomeworkActivity::class.java, intent(HomeworkActivity::class.java)).also { tap(it, tab) }

    /**
     * Every tab's fragment keeps its list under the same id, dynamic_list, so the fragment type is
     * what picks the tab. first throws if no fragment of that type is attached, and the !! fails
     * if that fragment's view has not been made yet.
     */
    private fun list(screen: FragmentActivity, type: Class<out Fragment>): AbsListView =
            screen.supportFragmentManager.fragments.first { type.isInstance(it) }.view!!.findViewById(R.id.dynamic_list)

    /** Taps the action of the list row of this work and returns the screen it opens. */
    private fun open(screen: Activity, list: AbsListView, work: String) = row(list, work).findViewById<View>(R.id.un_work_action).let {
        // The click only records the start of the next screen. The wait covers a start that
        // happens asynchronously, and the intent it recorded is what comes back, so the caller has
        // to build that screen itself.
        it.performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        started(screen)!!
    }

    /** The page of a guided case's pager (its fragments carry their page as item_number). */
    private fun page(screen: FragmentActivity, i: Int): View? =
            screen.supportFragmentManager.fragments.firstOrNull { it.arguments?.getInt("item_number") == i + 1 }?.view

    @Test
    fun homeworkIsStartedFromTheUndoneTabHandedInThenItsAnswersAreInTheRecords() {
        logIn()
        val undone = homework("未完成")
        // The feed on the undone tab already shows the assignment notice before any work is done.
        assertNotNull(row(list(undone, DynamicFragment::class.java), "赵老师布置了作业《三角函数课后作业》"))
        val doing = open(undone, list(undone, HomeworkFragment::class.java), "三角函数课后作业")
        // A plain homework opens the test screen with the homework action rather than a guided
        // case.
        assertEquals(listOf(TestExplActivity::class.java.name, "android.intent.action.aat.HOMEWORK"), listOf(doing.component!!.className, doing.action))
        // The screen is built from the captured intent, because the click only recorded it; setup
        // runs it through to resume.
        val controller = Robolectric.buildActivity(TestExplActivity::class.java, doing).setup()
        val test = controller.get()
        val pager = test.findViewById<ViewPager>(R.id.test_view_pager)
        // The first question's fragment is read from TestFragmentCache, and option B has to be on
        // screen before it can be tapped.
        waitFor { pager.adapter != null && TestFragmentCache.getCache()[0]?.view?.let { find(it, "B") } != null }
        find(TestFragmentCache.getCache()[0]!!.view!!, "B")!!.performClick()
        // Ticking a single choice moves the pager on by itself, here from page 0 to page 1.
        waitFor { pager.currentItem == 1 }
        // Page 3 holds the submit button, so pages 1 and 2 are handed in unanswered.
        pager.currentItem = 3
        waitFor { TestFragmentCache.getCache()[3]?.view?.let { find(it, "提交试卷") } != null }
        find(TestFragmentCache.getCache()[3]!!.view!!, "提交试卷")!!.performClick()
        // Submitting finishes the test screen, and the screen it starts carries the homework
        // action again.
        waitFor { test.isFinishing }
        assertEquals("android.intent.action.aat.HOMEWORK", started(test)!!.action)
        // The test screen is taken down before the homework screen is opened a second time.
        controller.pause().stop().destroy()

        // reopened: handed in, it has left the undone tab for the records, the feed and the class ranking
        val records = homework("作业记录")
        assertNotNull(row(list(records, DynamicFragment::class.java), "李明提交了《三角函数课后作业》"))
        // On the records tab, the row's action leads to the answers screen rather than the test
        // screen.
        val answers = open(records, list(records, HomeworkRecordFragment::class.java), "三角函数课后作业")
        assertEquals(NewTestAnswerActivity::class.java.name, answers.component!!.className)
        start(NewTestAnswerActivity::class.java, answers)
        waitFor { TestFragmentCache.getCache()[0]?.view != null }
        // The first question's analysis text is shown on the answers screen.
        assertNotNull(find(TestFragmentCache.getCache()[0]!!.view!!, "y=x²在(0,+∞)上单调递增，其余三个函数在该区间上单调递减。"))
        assertNull(find(list(records, HomeworkFragment::class.java), "三角函数课后作业"))
        // The class info for C1 puts the pupil who just handed in at the last place of its
        // ranking.
        assertEquals("李明", call("MyHomework/getClassInfo", "&class_id=C1").getJSONObject("data").getJSONObject("ranking")
                .getJSONObject("last").getString("realName"))
    }

    @Test
    fun aGuidedCaseIsReadAnsweredCollectedAndHandedIn() {
        logIn()
        val undone = homework("未完成")
        // For a guided case, the undone row's action opens GuidingActivity, built here from the
        // captured intent.
        val controller = Robolectric.buildActivity(GuidingActivity::class.java,
                open(undone, list(undone, HomeworkFragment::class.java), "诱导公式导学案")).setup()
        val case = controller.get()
        val pager = case.findViewById<ViewPager>(R.id.test_view_pager)
        waitFor { page(case, 0) != null }
        // Page 0 holds the review text and no question.
        assertNotNull(find(page(case, 0)!!, "知识回顾"))
        pager.currentItem = 1
        waitFor { page(case, 1) != null }
        // Ticking B on page 1 turns the pager to page 2 by itself.
        find(page(case, 1)!!, "B")!!.performClick()
        waitFor { pager.currentItem == 2 }
        // the single choice stays ticked
        assertTrue((find(page(case, 1)!!, "B") as CheckBox).isChecked)
        // Collecting acts on the page on show, so the pager goes back to page 1 first, and the
        // toast confirms the collect.
        pager.currentItem = 1
        case.actionBar!!.customView.findViewById<View>(R.id.test_collect).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        pager.currentItem = 3
        waitFor { page(case, 3) != null }
        // The sitting id is fetched so that each click below can be checked against the answer the
        // server holds for t13-4.
        val sitting = call("MyHomeworkExercise/indexCreate", "&id=W2-C1").getString("data")
        // B ticked, then unticked: the server keeps A,C,D (right, if_right 2 below)
        for ((option, chosen) in listOf("A" to "A", "C" to "A,C", "D" to "A,C,D", "B" to "A,B,C,D", "B" to "A,C,D")) {
            find(page(case, 3)!!, option)!!.performClick()
            // Each save is awaited in turn, and the answer stored on the server is compared rather
            // than the checkbox.
            waitFor { call("Exercise/getTestByID", "&id=t13-4&recordID=$sitting").getJSONObject("data").getString("answer") == chosen }
        }
        pager.currentItem = 4
        waitFor { page(case, 4) != null }
        // Page 4 takes a typed answer, and committing it turns the pager to page 5, the answer
        // card.
        page(case, 4)!!.findViewById<EditText>(R.id.answer_input).setText("f(x2)-f(x1)>0")
        page(case, 4)!!.findViewById<View>(R.id.answer_commit).performClick()
        waitFor { pager.currentItem == 5 }
        // the card, made with page 4: questions 2 and 4 answered
        assertEquals(listOf("2", "4"), listOf(R.id.gridView1, R.id.gridView2, R.id.gridView3).map { page(case, 5)!!.findViewById<GridView>(it) }
                .flatMap { g -> (0 until g.adapter.count).map { g.adapter.getView(it, null, g).findViewById<TextView>(R.id.item_grid_tv) } }
                .filter { shadowOf(it.background).createdFromResId == R.drawable.test_num_answered }.map { it.text.toString() })
        // Handing in from the card finishes the case and starts its answers screen.
        page(case, 5)!!.findViewById<View>(R.id.sub_btn).performClick()
        waitFor { case.isFinishing }
        assertEquals(GuidingAnswerActivity::class.java.name, started(case)!!.component!!.className)
        controller.pause().stop().destroy()
        // The question collected on page 1 is filed under its knowledge point in subject 13.
        assertEquals("三角函数", call("TestCollect/returnKlInfo", "&subjectID=13").getJSONArray("data").getJSONObject(0).getString("klName"))
        val answered = call("MyHomeworkExercise/getCaseContent", "&sendID=W2-C1&ifAnswer=1").getJSONObject("data").getJSONObject("exerciseInfo")
        // The answered content is keyed by question number starting at 1, and each key's if_right
        // is read.
        assertEquals(listOf(2, 2, 0), (1..3).map { answered.getJSONObject("$it").getIntValue("if_right") })
    }

    @Test
    fun aHandedInGuidedCaseShowsItsAnswersAndItsCardLeadsToAQuestion() {
        // A second pupil joins the class and hands in the case through server calls alone, so only
        // the answers screen is driven.
        legacyLogIn("13800000002", "123456") // 王芳, who joins the class and hands in the case
        call("MyHomework/introClass", "&cid=C1")
        val id = call("MyHomeworkExercise/indexCreate", "&id=W2-C1").getString("data")
        // An answer id joins the sitting id and the question id with an underscore. A multiple
        // answer repeats the answer parameter once per option, here A and C.
        call("MyHomeworkExercise/doAnswer", "&answer_id=${id}_t13-3&answer=B")
        call("MyHomeworkExercise/doAnswer", "&answer_id=${id}_t13-4&answer=A&answer=C")
        call("MyHomeworkExercise/doSubmit", "&send_id=$id&do_time=100")
        val records = homework("作业记录")
        // The records row of the guided case leads to GuidingAnswerActivity, which is started from
        // the captured intent.
        val answers = start(GuidingAnswerActivity::class.java, open(records, list(records, HomeworkRecordFragment::class.java), "诱导公式导学案"))
        val pager = answers.findViewById<ViewPager>(R.id.test_view_pager)
        waitFor { page(answers, 1) != null }
        // The analysis is loaded into a WebView as data with a base URL, so the shadow's last
        // loaded data is what gets compared.
        assertEquals("由诱导公式，sin(π+α)=-sinα。", shadowOf(page(answers, 1)!!.findViewById<WebView>(R.id.analytical)).lastLoadDataWithBaseURL.data)
        pager.currentItem = 5
        // The card is found by its fragment type rather than by item_number, and the wait lasts
        // until its view exists.
        waitFor { answers.supportFragmentManager.fragments.any { it is GuidingACardFragment && it.view != null } }
        val card = answers.supportFragmentManager.fragments.first { it is GuidingACardFragment }.view!!.findViewById<GridView>(R.id.answer_grid)
        // 1 right, 2 wrong, 3 not answered
        assertEquals(listOf(R.drawable.option_answer_single_circle_right, R.drawable.option_answer_single_circle_false, R.drawable.test_num_no_answer),
                (0 until 3).map { shadowOf(card.adapter.getView(it, null, card).findViewById<View>(R.id.item_grid_tv).background).createdFromResId })
        // Card positions and pager pages differ: the cell at position 1 turns the pager to page 3.
        card.performItemClick(null, 1, 1)
        assertEquals(3, pager.currentItem)
    }
}
