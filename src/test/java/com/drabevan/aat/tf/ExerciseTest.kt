/*
 * Walks through the exercise flow against the test server that TfTest provides. It covers
 * answering and starring questions in ExerciseActivity, submitting from the answer sheet, reading
 * TestReportActivity, and reviewing questions in TestDetailContainerFragment. Most tests first
 * build server-side state through webClient (a record from getTestId, answers, a submission,
 * collections) and then launch the screen with that record in its intent. Pages are found among
 * the child fragments by their ARG_POSITION argument, because the pager keeps several alive at
 * once. The feedbacks helper reads the server's stored correction reports by reflection to check
 * what the report dialog sent.
 */
package com.drabevan.aat.tf

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.tf.report.TestReportActivity
import com.drabevan.aat.tf.test.ExerciseActivity
import com.drabevan.aat.tf.test.fragment.QuestionFragment
import com.drabevan.aat.tf.test.fragment.TestHomeFragment
import com.drabevan.aat.tf.testdetail.TestDetailContainerFragment
import com.drabevan.aat.tf.testdetail.TestDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.ListView
import com.drabevan.aat.mj.report.MjReportActivity
import com.drabevan.aat.tf.collect.CollectReportActivity
import com.drabevan.aat.tf.test.fragment.DraftFragment

/** Doing and submitting an exercise, its report, and the review of a question. */
@RunWith(RobolectricTestRunner::class)
class ExerciseTest : TfTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns null until the fragment for that position exists and has a view, which is why
     * callers wrap it in waitFor.
     */
    private fun page(parent: Fragment, type: Class<out Fragment>, position: Int): View? =
            parent.childFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.arguments?.getInt("ARG_POSITION") == position }?.view

    /** The choice row (letter, option text) of a question page. */
    private fun choice(page: View, letter: String): View =
            all<CheckedTextView>(page).single { it.text.toString() == letter }.parent as View

    /** A paper test of 数学 (t13-3 single, t13-4 multiple, t13-6 not a choice) answered B / A,C and submitted after 65 s. */
    private fun submittedRecord(phone: String = "13800000001"): String {
        logIn(phone)
        // Type 3 with a DocID creates a paper-test record; its questions are then addressed as
        // recordId_questionId.
        val record = webClient.getTestId(3, mapOf("DocID" to "d13-2")).blockingFirst().record_id
        webClient.doAnswer("${record}_t13-3", "B").blockingFirst()
        // A multiple-choice answer is passed as separate letters.
        webClient.doAnswer("${record}_t13-4", "A", "C").blockingFirst()
        // The time is in seconds: 65 shows in the report as 1分5秒.
        webClient.submitTest(record, 65).blockingFirst()
        return record
    }

    @Test
    fun answersAndTheStarAreSavedAndSubmittingOpensTheReport() {
        logIn()
        val record = webClient.getTestId(3, mapOf("DocID" to "d13-1")).blockingFirst().record_id
        val exercise = launch(ExerciseActivity::class.java, Intent(app, ExerciseActivity::class.java).putExtra("record_id", record))
        // TestHomeFragment is the activity's only top-level fragment; the question pages are its
        // children.
        val home = exercise.supportFragmentManager.fragments.single() as TestHomeFragment
        val pager = home.view!!.findViewById<ViewPager>(R.id.viewPager)
        waitFor { page(home, QuestionFragment::class.java, 0)?.let { withText(it, "单调递增") } != null }

        choice(page(home, QuestionFragment::class.java, 0)!!, "B").performClick()
        // Choosing an option on this question moves the pager to the next page by itself.
        waitFor { pager.currentItem == 1 }
        // The star acts on the current page, the second question, which the last assertion reads
        // as test[1].isCollect.
        home.view!!.findViewById<View>(R.id.topbar_right_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast())

        home.view!!.findViewById<View>(R.id.ivLastPage).performClick()
        // ivLastPage jumps to the answer sheet at index 4, after the four question pages 0 to 3
        // that the sheet lists as 1 to 4.
        waitFor { pager.currentItem == 4 }
        // The sheet is found as the only child fragment whose view has a btnConfirm.
        val sheet = home.childFragmentManager.fragments.single { it.view?.findViewById<View>(R.id.btnConfirm) != null }.view!!
        assertEquals(listOf("1", "2", "3", "4"), rows(sheet.findViewById<RecyclerView>(R.id.recyclerView)).map { texts(it).first() })
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming submits the test, finishes the exercise and starts the report with the record
        // passed as test_id.
        waitFor { exercise.isFinishing }
        val report = started(exercise)!!
        assertEquals(TestReportActivity::class.java.name, report.component!!.className)
        assertEquals(record, report.getStringExtra("test_id"))

        val stored = webClient.getTestReport(record).blockingFirst()
        assertEquals(33, stored.rightRate)
        assertTrue(webClient.getTest(record).blockingFirst().test[1].isCollect)
    }

    @Test
    fun theStarOfACollectedFirstQuestionUncollectsIt() {
        logIn()
        val record = webClient.getTestId(3, mapOf("DocID" to "d13-1")).blockingFirst().record_id
        // The first question is collected before launch, so the star on page 0 takes it back out.
        val first = webClient.getTest(record).blockingFirst().test[0].test_id
        webClient.collectQuestion(first).blockingFirst()
        val exercise = launch(ExerciseActivity::class.java, Intent(app, ExerciseActivity::class.java).putExtra("record_id", record))
        val home = exercise.supportFragmentManager.fragments.single() as TestHomeFragment
        waitFor { page(home, QuestionFragment::class.java, 0) != null }
        home.view!!.findViewById<View>(R.id.topbar_right_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.uncollect_success), ShadowToast.getTextOfLatestToast())
        assertTrue(!webClient.getTest(record).blockingFirst().test[0].isCollect)
    }

    @Test
    fun theReportShowsTheRateAndEachQuestionRightOrWrong() {
        val record = submittedRecord()
        val report = launch(TestReportActivity::class.java, Intent(app, TestReportActivity::class.java).putExtra("test_id", record))
        val list = report.findViewById<RecyclerView>(R.id.recyclerView)
        // Four rows: a summary cell followed by one cell per question, three here.
        waitFor { rows(list).size == 4 }
        val cells = rows(list)
        // The 65 seconds from submittedRecord appear as 1分5秒 in the summary text.
        assertTrue(texts(cells[0]).single().contains("题型：2018年高一上学期期末数学试卷\n用时：1分5秒\n正确率：50%"))
        // The summary cell takes the full width of the list.
        assertEquals(list.width, cells[0].width)
        assertEquals(listOf("1", "2", "3"), cells.drop(1).map { (it as TextView).text.toString() })
        // right (B) blue; wrong (A,C) and unanswered red
        assertEquals(listOf(R.color.blueBackground, R.color.textColorRed, R.color.textColorRed).map { app.getColor(it) },
                cells.drop(1).map { (it.background as ColorDrawable).color })
    }

    @Test
    fun aQuestionsReviewShowsTheAnswerAnalysisAndVideoAndCanBeCollected() {
        val record = submittedRecord()
        val report = launch(TestReportActivity::class.java, Intent(app, TestReportActivity::class.java).putExtra("test_id", record))
        val list = report.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(list).size == 4 }
        // Row 1 is the first question, t13-3.
        rows(list)[1].performClick()
        waitFor { top(report) is TestDetailContainerFragment }
        val container = top(report)!!
        // Waiting for text from the analysis makes sure the page has loaded the question's detail,
        // not only inflated its layout.
        waitFor { page(container, TestDetailFragment::class.java, 0)?.let { withText(it, "由诱导公式") } != null }
        val detail = page(container, TestDetailFragment::class.java, 0)!!
        // The indicator joins tvIndex and tvCount with nothing between them, so the slash comes
        // from one of those two views.
        assertEquals("1/3", indicator(detail))
        assertEquals("B", detail.findViewById<TextView>(R.id.tvRightAns).text.toString())
        assertEquals(app.getString(R.string.answer_is_right), detail.findViewById<TextView>(R.id.ctvRWTag).text.toString())

        // last picks the final TextView with exactly this text, the link to the knowledge point
        // rather than any earlier match.
        all<TextView>(detail).last { it.text.toString() == "诱导公式" }.performClick()
        val video = started(report)!!
        assertEquals(WebViewActivity::class.java.name, video.component!!.className)
        // The video URL is the server's base URL followed by /page/video- and the point's id.
        assertEquals(server.baseUrl + "/page/video-k13-21", video.getStringExtra("url"))
        assertTrue(video.getBooleanExtra("video", false))

        container.view!!.findViewById<View>(R.id.topbar_right_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast())
        // Collecting from the review puts t13-3 among the collection ids the server returns for
        // k13-2.
        assertEquals(listOf("t13-3"), webClient.getCollectionIds("k13-2").blockingFirst().map { it.testID })
    }

    @Test
    fun theTimerRunsAndPausesAProblemIsReportedTheDraftPadOpensAndLeavingSavesTheTime() {
        logIn()
        val record = webClient.getTestId(3, mapOf("DocID" to "d13-1")).blockingFirst().record_id
        val exercise = launch(ExerciseActivity::class.java, Intent(app, ExerciseActivity::class.java).putExtra("record_id", record))
        val home = exercise.supportFragmentManager.fragments.single() as TestHomeFragment
        waitFor { page(home, QuestionFragment::class.java, 0)?.let { withText(it, "单调递增") } != null }
        val time = home.view!!.findViewById<TextView>(R.id.tvTime)
        val shown = time.text.toString()
        waitFor { time.text.toString() != shown }
        // After at least one change the timer reads 00:01 to 00:09, so it counts up from zero in
        // minutes and seconds.
        assertTrue(time.text.toString(), time.text.toString().matches(Regex("00:0[1-9]")))
        // Tapping the time opens a pause dialog.
        time.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.pause_exercise)))
        ShadowDialog.getLatestDialog().dismiss()

        withText(page(home, QuestionFragment::class.java, 0)!!, "题目有问题？")!!.performClick()
        val correct = ShadowDialog.getLatestDialog().window!!.decorView
        val types = all<ListView>(correct).single()
        // Picking position 1 of the problem types is recorded by the server as typeID 1.
        types.performItemClick(types.adapter.getView(1, null, types), 1, 1)
        all<EditText>(correct).single().setText("答案应为C")
        withText(correct, "提交")!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("感谢您的纠错", ShadowToast.getTextOfLatestToast())
        // Only the one correction sent here is expected; it names t13-1, the question on page 0.
        assertEquals(listOf(listOf("t13-1", "1", "答案应为C")), feedbacks().map { listOf(it["testID"], it["typeID"], it["content"]) })

        home.view!!.findViewById<View>(R.id.ivDraft).performClick()
        waitFor { top(exercise) is DraftFragment }
        top(exercise)!!.view!!.findViewById<View>(R.id.close).performClick()
        // Closing the draft pad brings TestHomeFragment back on top.
        waitFor { top(exercise) is TestHomeFragment }
        assertTrue(top(exercise) is TestHomeFragment)

        exercise.onBackPressed()
        // Back asks for confirmation first, and the exit option finishes the activity.
        all<TextView>(ShadowDialog.getLatestDialog().window!!.decorView).single { it.text.toString() == app.getString(R.string.exit) }.performClick()
        assertTrue(exercise.isFinishing)
        // Leaving saves the time spent, so the record's useTime becomes greater than zero.
        waitFor { webClient.getTest(record).blockingFirst().useTime > 0 }
        assertTrue(webClient.getTest(record).blockingFirst().useTime > 0)
    }

    @Test
    fun wrongQuestionsAndTheCollectionListTheirPointsAndOpenTheQuestions() {
        submittedRecord("13800000002")
        // is_report false with is_collection false opens the wrong-question list; is_collection
        // true opens the collection, and is_report true opens the report list used in the last
        // test.
        val wrong = launch(CollectReportActivity::class.java, Intent(app, CollectReportActivity::class.java)
                .putExtra("is_report", false).putExtra("is_collection", false))
        val list = wrong.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(list).isNotEmpty() }
        // One point row with one wrong question: t13-4, answered A,C while the right answer is
        // A,C,D.
        assertEquals(listOf("三角函数", "共1道错题"), texts(rows(list).single()).take(2))
        rows(list).single().findViewById<View>(R.id.tvLook).performClick()
        waitFor { top(wrong) is TestDetailContainerFragment }
        val container = top(wrong)!!
        waitFor { page(container, TestDetailFragment::class.java, 0)?.findViewById<TextView>(R.id.tvRightAns)?.text?.isNotEmpty() == true }
        assertEquals("A,C,D", page(container, TestDetailFragment::class.java, 0)!!.findViewById<TextView>(R.id.tvRightAns).text.toString())
        assertEquals("1/1", indicator(page(container, TestDetailFragment::class.java, 0)!!))

        // Cleared so that the wait below sees only the toast for the empty collection.
        ShadowToast.reset()
        val empty = launch(CollectReportActivity::class.java, Intent(app, CollectReportActivity::class.java)
                .putExtra("is_report", false).putExtra("is_collection", true))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("还没有收藏的试题", ShadowToast.getTextOfLatestToast())
        assertTrue(rows(empty.findViewById(R.id.recyclerView)).isEmpty())
        // After t13-5 is collected, a newly launched screen lists it under its point.
        webClient.collectQuestion("t13-5").blockingFirst()
        val collection = launch(CollectReportActivity::class.java, Intent(app, CollectReportActivity::class.java)
                .putExtra("is_report", false).putExtra("is_collection", true))
        val kps = collection.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(kps).isNotEmpty() }
        assertEquals(listOf("集合", "共1道收藏题"), texts(rows(kps).single()).take(2))
    }

    @Test
    fun myReportsListTheSubmittedMiJuanAndOpenItsReport() {
        logIn("13800000002")
        webClient.chooseWL("MJ2018|文科").blockingFirst()
        // Choosing the set and submitting topic 101 creates the single report that the list shows.
        webClient.doMjSubmit("101", "13").blockingFirst()
        val reports = launch(CollectReportActivity::class.java, Intent(app, CollectReportActivity::class.java)
                .putExtra("is_report", true).putExtra("is_collection", false))
        val list = reports.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(list).isNotEmpty() }
        assertEquals("文科A卷", texts(rows(list).single()).first())
        rows(list).single().performClick()
        val opened = started(reports)!!
        assertEquals(MjReportActivity::class.java.name, opened.component!!.className)
        // The report row opens MjReportActivity with the submitted topic id as topic_id.
        assertEquals("101", opened.getStringExtra("topic_id"))
    }

    /** The question indicator of a review page, e.g. "2/3". */
    private fun indicator(page: View) = page.findViewById<TextView>(R.id.tvIndex).text.toString() + page.findViewById<TextView>(R.id.tvCount).text

    @Suppress("UNCHECKED_CAST")
    private fun feedbacks(): List<Map<String, Any?>> = synchronized(server) {
        val all = server.javaClass.getDeclaredField("feedbacks").apply { isAccessible = true }.get(server) as List<Map<String, Any?>>
        all.filter { it["kind"] == "correct" }.map { HashMap(it) }
    }
}
