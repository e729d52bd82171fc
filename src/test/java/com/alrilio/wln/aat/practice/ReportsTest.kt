/*
 * Seeds records through the same HTTP calls the legacy screens make, then opens the ability
 * report, the practice history and a wrong-question card, and checks what they show and which
 * screen each tap starts. Each test first logs in through logIn, which also saves subject 13, and
 * then builds records with newRecord and call. Screens load their data asynchronously, so every
 * check on loaded views comes after a waitFor that idles the main looper until the wanted view is
 * filled.
 */
package com.alrilio.wln.aat.practice

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.ActivitySupport
import com.alrilio.wln.aat.activity.KListActivity
import com.alrilio.wln.aat.activity.NewTestAnswerActivity
import com.alrilio.wln.aat.activity.PracticeActivity
import com.alrilio.wln.aat.activity.RadarChartActivity
import com.alrilio.wln.aat.fragment.WrongTestFragment
import com.alrilio.wln.aat.model.WTestModel
import com.alrilio.wln.aat.test.TestExplActivity
import com.alrilio.wln.aat.test.TestFragmentCache
import com.alrilio.wln.aat.view.AWebView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.RadarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ability report, the practice history, a wrong question's card. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest : PracticeScreens() {

    /** A practice of 集合 (t13-5) answered right and submitted. */
    private fun rightPractice(): String {
        // A KID in the query makes a knowledge-point practice rather than a paper, and the
        // returned record id is used in the calls below.
        val id = newRecord("&id=2&SubjectID=13&KID=1331")
        // An answer_id is the record id and a question id joined by an underscore, so this call
        // answers t13-5 in this record.
        call("Exercise/doAnswer", "&answer_id=${id}_t13-5&answer=B")
        call("Exercise/doSubmit", "&TestRecordID=$id&RealTime=40")
        return id
    }

    @Test
    fun theAbilityReportTakesItsFiguresFromTheSubmittedRecords() {
        logIn()
        submittedPaper()
        rightPractice()
        val report = start(RadarChartActivity::class.java)
        // Only the third figure is waited for, and the other three are read right after it without
        // a wait of their own.
        waitFor { report.findViewById<TextView>(R.id.tv_score_value3).text.isNotEmpty() }
        // The expected figures come from two submitted records: the paper from submittedPaper and
        // the practice answered B.
        assertEquals(listOf("李明", "50", "50", "4"), listOf(R.id.tv_account, R.id.tv_score_value1, R.id.tv_score_value2, R.id.tv_score_value3)
                .map { report.findViewById<TextView>(it).text.toString() })
        val radar = report.findViewById<RadarChart>(R.id.chart1).data
        assertEquals(listOf("函数", "三角函数", "集合"), radar.xVals)
        // There are two data sets with three axes each, in the order of the labels above, and only
        // the second set's 集合 entry is 100, after the 集合 practice was answered right.
        assertEquals(listOf(listOf(0f, 0f, 0f), listOf(0f, 0f, 100f)), radar.dataSets.map { set -> set.values.map { it.x } })
        assertEquals(listOf(0f, 100f), report.findViewById<LineChart>(R.id.chart2).data.dataSets[0].values.map { it.x })
        assertEquals(listOf(0f, 50f), report.findViewById<LineChart>(R.id.chart3).data.dataSets[0].values.map { it.x })

        // The tap on text1 is expected to start KListActivity with the TEST2 action.
        report.findViewById<View>(android.R.id.text1).performClick()
        val points = started(report)!!
        assertEquals(KListActivity::class.java.name, points.component!!.className)
        assertEquals("android.intent.action.aat.TEST2", points.action)
    }

    @Test
    fun thePracticeHistoryContinuesAnOpenTestAndOpensASubmittedOnesReport() {
        logIn()
        val done = submittedPaper()
        // This gives the typed answer to t13-6 a score of 10, which is the 10分 the paper's row
        // shows below.
        call("ExerciseAnswer/evaluateTest", "&recordId=$done&answerId=${done}_t13-6&score=10")
        val open = newRecord("&id=2&SubjectID=13&KID=1331")
        call("Exercise/doAnswer", "&answer_id=${open}_t13-5&answer=B")
        // doClose ends the practice without submitting it and saves a time of 300, so the row
        // below reads 未提交.
        call("Exercise/doClose", "&TestRecordID=$open&RealTime=300")
        val history = start(PracticeActivity::class.java, intent(PracticeActivity::class.java).putExtra("subjectId", "13"))
        val list = history.findViewById<android.widget.ListView>(R.id.xListView)
        val paper = row(list, "2018年高一上学期期末数学试卷")
        // The row reads 0 right out of 3 questions, and its score is the 10 given by evaluateTest.
        assertEquals("10分  [正确0/总数3]", paper.findViewById<TextView>(R.id.practice_info).text.toString())
        assertEquals("未提交", row(list, "知识点练习").findViewById<TextView>(R.id.practice_info).text.toString())

        row(list, "知识点练习").findViewById<View>(R.id.practice_action).performClick()
        // The practice screen is built from the intent that the history started, so it opens the
        // record that is still open.
        val controller = Robolectric.buildActivity(TestExplActivity::class.java, started(history)).setup()
        val test = controller.get()
        // The first cached question's B box being checked shows that the saved answer was
        // restored.
        waitFor { TestFragmentCache.getCache()[0]?.view?.let { find(it, "B") as? CheckBox }?.isChecked == true }
        test.onBackPressed()
        tapDialog("退出")
        waitFor { test.isFinishing }
        // Running the screen through pause, stop and destroy lets it finish its lifecycle before
        // the server is queried.
        controller.pause().stop().destroy()
        // The first record must have at least the 300 saved by doClose. The check uses at least,
        // not equal, because time spent on the screen may be added.
        assertTrue(call("ExerciseRecord/returnRecordInfo", "&subjectID=13").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getIntValue("RealTime") >= 300)
        paper.findViewById<View>(R.id.practice_action).performClick()
        val answers = started(history)!!
        // The submitted paper's action opens its answers by record id rather than the practice
        // screen.
        assertEquals(listOf(NewTestAnswerActivity::class.java.name, done), listOf(answers.component!!.className, answers.getStringExtra("id")))
    }

    @Test
    fun aWrongQuestionsCardShowsItsAnswersAndTogglesItsAnalysis() {
        logIn()
        val id = submittedPaper()
        // The first question returned for the paper is the one this test expects to be wrong: it
        // was answered C, and B is right.
        val wrong = call("ExerciseAnswer/returnTestList", "&id=$id").getJSONObject("data").getJSONArray("test").getJSONObject(0)
        val model = WTestModel(wrong.getString("test_title"), wrong.getString("analytic"), wrong.getString("right_answer"), wrong.getString("answer"),
                1, wrong.getString("doc_id"), wrong.getString("doc_name"), wrong.getString("test_id"), id, false)
        val host = start(ActivitySupport::class.java)
        // With index 0 and total 2, the header reads 1/ and 2, because the shown position is the
        // index plus one.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WrongTestFragment.newInstance(model, "我的错题", 2, 0)).commitNow()
        val card = host.supportFragmentManager.fragments.single().view!!
        assertEquals(listOf("我的错题", "1/", "2"), listOf(R.id.item_test_top_left, R.id.item_test_top_center, R.id.item_test_top_right)
                .map { card.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("sin(π+α)等于", "C", "B", "2018年高一上学期期末数学试卷"), listOf(R.id.title_webView, R.id.my_answer, R.id.right_answer, R.id.source)
                .map { shadowOf(card.findViewById<AWebView>(it)).lastLoadDataWithBaseURL.data })
        val toggle = card.findViewById<TextView>(android.R.id.title)
        // The first click shows the analysis and relabels the toggle as 隐藏解析, and a second click
        // hides the analysis again.
        toggle.performClick()
        assertEquals(View.VISIBLE, card.findViewById<LinearLayout>(R.id.analytical_layout).visibility)
        assertEquals("隐藏解析", toggle.text.toString())
        toggle.performClick()
        assertEquals(View.GONE, card.findViewById<LinearLayout>(R.id.analytical_layout).visibility)
    }
}
