/*
 * Drives PreExerciseActivity through its list screens until it starts ExerciseActivity, then
 * checks what the server stored for the new record. The activity is opened with an exercise_id
 * that selects the kind of exercise. click waits for a row with the given text in the top
 * fragment's RecyclerView and clicks it. exerciseStarted checks the next started intent and
 * returns its record_id. Other tests cover saving a book version, the custom paper's checks on
 * points and question counts, the record list, and the VIP dialog shown instead of a start once a
 * non-VIP account is over its daily limit.
 */
package com.drabevan.aat.tf

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.tf.pre.PreExerciseActivity
import com.drabevan.aat.tf.pre.fragment.BookVersionFragment
import com.drabevan.aat.tf.pre.fragment.ChapterFragment
import com.drabevan.aat.tf.pre.fragment.MakePaperFragment
import com.drabevan.aat.tf.pre.fragment.PaperFragment
import com.drabevan.aat.tf.report.TestReportActivity
import com.drabevan.aat.tf.test.ExerciseActivity
import com.drabevan.aat.user.UserContainerActivity
import com.drabevan.aat.widget.NumSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Choosing and starting an exercise from PreExerciseActivity, and the VIP gate in front of it. */
@RunWith(RobolectricTestRunner::class)
class PreExerciseTest : TfTest() {

    /**
     * The tests open 1 for intelligent exercise, 2 for knowledge points, 3 for paper tests, 4 for
     * a custom paper, 7 for chapters and 9 for the record list.
     */
    private fun open(exerciseId: Int): PreExerciseActivity = launch(PreExerciseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PreExerciseActivity::class.java).putExtra("exercise_id", exerciseId))

    private fun list(activity: PreExerciseActivity): RecyclerView =
            top(activity)!!.view!!.findViewById(R.id.recyclerView)

    /** Waits until the top screen's list shows text, then clicks that row. */
    private fun click(activity: PreExerciseActivity, text: String) {
        waitFor { rows(list(activity)).any { withText(it, text) != null } }
        val row = rows(list(activity)).first { withText(it, text) != null }
        // Some rows have no listener of their own, so the view with the text inside them is
        // clicked instead.
        if (row.hasOnClickListeners()) row.performClick() else withText(row, text)!!.performClick()
        waitFor { true }
    }

    private fun exerciseStarted(activity: PreExerciseActivity): String {
        // Peeking leaves the intent queued, so started can still take it on the next line.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = started(activity)!!
        assertEquals(ExerciseActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("record_id")!!
    }

    /** The style and question count the server stored for a record. */
    private fun stored(recordId: String) = webClient.getTest(recordId).blockingFirst().let { it.getTypeName() to it.testCount }

    @Test
    fun intelligentExerciseStartsARecordOfTheChosenSubject() {
        // Logged in with subject 12, choosing 数学 switches the stored subject to 13, and the record
        // is an intelligent exercise of 5 questions.
        logIn(subjectId = 12)
        val pre = open(1)
        click(pre, "数学")
        val record = exerciseStarted(pre)
        assertEquals(13, prefs.subjectId)
        assertEquals("智能练习" to 5, stored(record))
    }

    @Test
    fun chapterExerciseStartsARecordOfTheChosenChapter() {
        logIn()
        val pre = open(7)
        click(pre, "数学")
        waitFor { top(pre) is ChapterFragment }
        val chapter = top(pre)!!.view!!
        // The chapter screen first shows the book saved for the account, 人教A版 必修一.
        waitFor { chapter.findViewById<TextView>(R.id.tvSelectedName).text.toString() == "人教A版 必修一" }
        click(pre, "第二章 基本初等函数")
        click(pre, "2.1 指数函数")
        assertEquals("章节练习" to 1, stored(exerciseStarted(pre)))
    }

    @Test
    fun theChosenBookVersionIsSavedAndItsChaptersShown() {
        logIn()
        val pre = open(7)
        click(pre, "数学")
        waitFor { top(pre) is ChapterFragment }
        val chapter = top(pre)!!.view!!
        chapter.findViewById<View>(R.id.topbar_right_button).performClick()
        waitFor { top(pre) is BookVersionFragment }
        // Choosing a version keeps the version screen open; its list then ends with the volume row
        // 必修一, and clicking that returns to the chapters.
        click(pre, "北师大版")
        assertTrue(top(pre) is BookVersionFragment)
        val versions = rows(list(pre))
        assertEquals(listOf("人教A版", "北师大版", "必修一"), versions.map { texts(it).first() })
        versions.last().performClick()
        waitFor { top(pre) is ChapterFragment }
        waitFor { chapter.findViewById<TextView>(R.id.tvSelectedName).text.toString() == "北师大版 必修一" }
        assertEquals("北师大版 必修一", chapter.findViewById<TextView>(R.id.tvSelectedName).text.toString())
        // The chosen book is saved on the server, not only shown on screen.
        assertEquals("北师大版 必修一", webClient.getChapter().blockingFirst().bookName)
        // No toast appears anywhere in this flow.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun knowledgePointExerciseStartsARecordOfThePoint() {
        logIn()
        val pre = open(2)
        click(pre, "三角函数")
        click(pre, "诱导公式")
        assertEquals("知识点练习" to 1, stored(exerciseStarted(pre)))
    }

    @Test
    fun paperTestListsThePapersOfATypeAndStartsOne() {
        logIn()
        val pre = open(3)
        // 期末试卷 is the paper type, and its papers are listed on a PaperFragment.
        click(pre, "期末试卷")
        waitFor { top(pre) is PaperFragment }
        click(pre, "2018年高一上学期期末数学试卷")
        assertEquals("2018年高一上学期期末数学试卷" to 3, stored(exerciseStarted(pre)))
    }

    @Test
    fun aCustomPaperNeedsPointsAndCountsThenStartsWithThem() {
        logIn()
        val pre = open(4)
        val make = top(pre)!!.view!!
        assertEquals("数学", make.findViewById<TextView>(R.id.tvSubject).text.toString())
        assertNotNull(make.findViewById<SeekBar>(R.id.sbKp).progressDrawable)
        make.findViewById<View>(R.id.btnGeneratePaper).performClick()
        // With no points chosen, generating is refused with a toast, before the count is checked.
        assertEquals("请先选择知识点", ShadowToast.getTextOfLatestToast())

        chooseFunctionPoints(pre, make)
        // Ticking only 函数 fills the field with three names: the point itself followed by two more.
        assertEquals("函数,函数的单调性,指数函数", make.findViewById<TextView>(R.id.tvKp).text.toString())
        make.findViewById<View>(R.id.btnGeneratePaper).performClick()
        assertEquals("请先设置试题数量", ShadowToast.getTextOfLatestToast())

        make.findViewById<View>(R.id.tvQstNum).performClick()
        waitFor { top(pre) !is MakePaperFragment }
        waitFor { rows(list(pre)).any { withText(it, "单选题") != null } }
        val single = rows(list(pre)).first { withText(it, "单选题") != null }
        val plus = all<NumSelector>(single).single()
        // Two taps on the right edge of the single-choice selector give a total of 2题.
        repeat(2) { tapRightEdge(plus) }
        top(pre)!!.view!!.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { top(pre) is MakePaperFragment }
        assertEquals("2题", make.findViewById<TextView>(R.id.tvQstNum).text.toString())

        make.findViewById<View>(R.id.btnGeneratePaper).performClick()
        // The record is a custom paper with the two questions set above.
        assertEquals("自主组卷" to 2, stored(exerciseStarted(pre)))
    }

    @Test
    fun changingTheSubjectOfACustomPaperDropsTheChosenPoints() {
        logIn()
        val pre = open(4)
        val make = top(pre)!!.view!!
        chooseFunctionPoints(pre, make)

        make.findViewById<View>(R.id.tvSubject).performClick()
        waitFor { top(pre) !is MakePaperFragment }
        click(pre, "英语")
        waitFor { top(pre) is MakePaperFragment }
        // Switching the subject to 英语 empties the chosen points, so generating fails the first
        // check again.
        assertEquals(listOf("英语", ""), listOf(R.id.tvSubject, R.id.tvKp).map { make.findViewById<TextView>(it).text.toString() })
        make.findViewById<View>(R.id.btnGeneratePaper).performClick()
        assertEquals("请先选择知识点", ShadowToast.getTextOfLatestToast())
    }

    /** From the custom paper, opens its knowledge points, ticks 函数 and confirms. */
    private fun chooseFunctionPoints(pre: PreExerciseActivity, make: View) {
        make.findViewById<View>(R.id.tvKp).performClick()
        waitFor { top(pre) !is MakePaperFragment }
        waitFor { rows(list(pre)).any { withText(it, "函数") != null } }
        rows(list(pre)).first { withText(it, "函数") != null }.findViewById<View>(R.id.checkBox).performClick()
        top(pre)!!.view!!.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { top(pre) is MakePaperFragment }
    }

    /**
     * Sends only an ACTION_UP one pixel inside the right edge; this test relies on the selector
     * taking that as a tap on its right side.
     */
    private fun tapRightEdge(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.width - 1f, 1f, 0))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the rows' score rings
    fun theRecordListOpensAReportOrContinuesAnUnfinishedTest() {
        logIn(subjectId = 14)
        // One intelligent record is left open and one paper record is submitted, giving the list
        // its two entries for the day.
        val open = webClient.getTestIdZN().blockingFirst().record_id
        val done = webClient.getTestId(3, mapOf("DocID" to "d14-1")).blockingFirst().record_id
        webClient.submitTest(done, 65).blockingFirst()

        val pre = open(9)
        // At least three rows: the date header and the two records.
        waitFor { rows(list(pre)).size >= 3 }
        // one date header for the day's two records
        assertEquals(listOf("2018年高一上学期期中英语试卷", "智能练习"), rows(list(pre)).drop(1).take(2).map { texts(it).first() })
        // Drawing into a 720 by 5000 bitmap runs the rows' drawing code, which needs the native
        // graphics mode set above.
        list(pre).draw(Canvas(Bitmap.createBitmap(720, 5000, Bitmap.Config.ARGB_8888)))
        // The submitted record opens its report, while the unsubmitted one reopens
        // ExerciseActivity on the same record.
        click(pre, "2018年高一上学期期中英语试卷")
        val report = started(pre)!!
        assertEquals(TestReportActivity::class.java.name, report.component!!.className)
        assertEquals(done, report.getStringExtra("test_id"))
        click(pre, "智能练习")
        assertEquals(open, exerciseStarted(pre))
    }

    @Test
    fun overTheDailyLimitANonVipGetsTheOpenVipDialogUntilAPaidOrder() {
        logIn(phone = "13800000002")
        // Twenty intelligent records started beforehand put this account over the daily limit.
        repeat(20) { webClient.getTestIdZN().blockingFirst() }

        val pre = open(1)
        click(pre, "数学")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("今日免费练习次数已用完，开通会员后可无限次练习。", dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        // Nothing is started while the dialog is showing.
        assertNull(started(pre))
        // The dialog's confirm button opens UserContainerActivity with type vip.
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        val vip = started(pre)!!
        assertEquals(UserContainerActivity::class.java.name, vip.component!!.className)
        assertEquals("vip", vip.getStringExtra("type"))

        val order = webClient.getPayOrderInfo("1", "6").blockingFirst().orderID
        click(pre, "数学")
        // An order that exists but is unpaid still blocks the start; a new dialog instance
        // appears.
        waitFor { ShadowDialog.getLatestDialog() !== dialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(started(pre))

        // Once the server marks the order paid, the same click starts the exercise.
        server.setOrderPaid(order)
        click(pre, "数学")
        exerciseStarted(pre)
    }
}
