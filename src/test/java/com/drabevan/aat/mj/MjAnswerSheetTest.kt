package com.drabevan.aat.mj

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.CheckedTextView
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.mj.enterans.MjActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** 密卷: the code, the A/B papers, the answer sheets of each subject, entering and reviewing an answer card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class MjAnswerSheetTest : MjScreens() {

    /**
     * One answer string per question of the subject, across all its groups in order; empty while
     * unanswered.
     */
    private fun answers(topic: String, subject: String) =
            client.getMjAnsSheet(topic, subject).blockingFirst().test.flatMap { it.testList }.map { it.answer }

    /** A scanned 密卷 code is validated, 文/理 is chosen, and the A/B papers come up as tabs. */
    @Test
    fun aCodeThenTheChoiceShowsTheABPapers() {
        val activity = openPapers("MJ2018", "理科")
        val shown = textOf(activity.window.decorView)
        // The title, the two paper tabs, then each subject row of the A paper: name, state and
        // submit time.
        assertEquals(listOf("密卷", "理科A卷", "理科B卷", "数学", "未完成", "提交时间：--", "英语", "未完成", "提交时间：--"), shown.subList(0, 9))
    }

    /** A paper's sheet lists each subject with its state; a handed-in one shows time, score and its links. */
    @Test
    fun theSheetListsEachSubjectWithItsState() {
        // Subject 13 is 数学 in topic 103; these answers are shown as a score of 27.
        submitted("103", "13", "B", "B", "A,C,D", "12")
        val sheet = sheet(openPapers())!!
        val shown = textOf(sheet)
        assertEquals(listOf("数学", "已完成"), shown.subList(0, 2))
        assertTrue(shown[2].startsWith("提交时间：20"))
        assertEquals(listOf("27", "查看答题卡", "查看报告", "英语", "未完成", "提交时间：--"), shown.subList(3, 9))
        val report = sheet.findViewById<TextView>(R.id.btnConfirm)
        // The report stays disabled while any subject, here 英语, is unfinished.
        assertFalse(report.isEnabled)
        assertEquals("生成密卷报告完成全部答题卡后即可生成报告", report.text.toString())
    }

    /** The card of 数学 is filled in (choices and a self-scored item) and submitted; the sheet shows the score, and
     *  with 英语 handed in before, the report can now be made. */
    @Test
    fun anAnswerCardFilledInAndSubmittedScoresTheSubject() {
        // 英语 is handed in first, so submitting 数学 completes the paper.
        submitted("103", "14", "B", "A", "B")
        val activity = openPapers()
        row(sheet(activity)!!, "数学").performClick()
        waitFor { find(top(activity), "4题") != null }
        val card = top(activity)
        row(card, "1题").findViewById<TextView>(R.id.tvB).performClick()
        row(card, "2题").findViewById<TextView>(R.id.tvA).performClick()
        row(card, "3题").findViewById<TextView>(R.id.tvA).performClick()
        // Each tap is saved to the server at once; the wait reads the server's sheet.
        waitFor { answers("103", "13").count { it.isNotEmpty() } == 3 }
        // Choices toggle: tapping C after A makes question 3 "A,C", joined in option order.
        row(card, "3题").findViewById<TextView>(R.id.tvC).performClick()
        waitFor { answers("103", "13")[2] == "A,C" }
        // Question 4 is self-scored: its spinner opens a list of scores, and 8 is stored as "8".
        row(card, "4题").findViewById<TextView>(R.id.spinner).performClick()
        waitFor { find(dialogRoot(), "8") != null }
        clickItem(dialogRoot(), "8")
        waitFor { answers("103", "13").count { it.isNotEmpty() } == 4 }
        assertEquals(listOf("B", "A", "A,C", "8"), answers("103", "13"))

        card.findViewById<TextView>(R.id.btnConfirm).performClick()
        // Submitting asks for confirmation first.
        find(dialogRoot(), "确定")!!.performClick()
        waitFor { textOf(sheet(activity)).take(2) == listOf("数学", "已完成") }
        // Index 3 is the score after name, state and time: these answers give 15.5.
        assertEquals("15.5", textOf(sheet(activity))[3])
        assertTrue(sheet(activity)!!.findViewById<TextView>(R.id.btnConfirm).isEnabled)
    }

    /** A handed-in card opens read-only with the answers given; tapping an option changes nothing. */
    @Test
    fun aHandedInCardIsShownReadOnly() {
        submitted("103", "13", "B", "A", "A,C", "8")
        val activity = openPapers()
        find(sheet(activity), "查看答题卡")!!.performClick()
        waitFor { find(top(activity), "4题") != null }
        val card = top(activity)
        val first = row(card, "1题")
        assertEquals(listOf("1题", "(5分)", "A", "B", "C", "D"), textOf(first))
        assertEquals(listOf(false, true, false, false),
                listOf(R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD).map { first.findViewById<CheckedTextView>(it).isChecked })
        assertEquals(listOf(true, false, true, false),
                listOf(R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD).map { row(card, "3题").findViewById<CheckedTextView>(it).isChecked })
        assertEquals("8分", row(card, "4题").findViewById<TextView>(R.id.spinner).text.toString())

        first.findViewById<TextView>(R.id.tvA).performClick()
        // Idles the looper once, so a change from the tap would have shown.
        waitFor { true }
        assertFalse(first.findViewById<CheckedTextView>(R.id.tvA).isChecked)
        // The server's answers are unchanged by the tap.
        assertEquals(listOf("B", "A", "A,C", "8"), answers("103", "13"))
    }

    /** The guards on a scanned code: a wrong code is told and 退出 leaves; 确定 without a pick keeps the 文/理 choice open. */
    @Test
    fun aWrongCodeIsToldAndTheChoiceWaitsForAPick() {
        // A bare activity serves as caller, to catch the intent MjActivity.start builds.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MjActivity.start(caller, "MJ0000")
        val wrong = Robolectric.buildActivity(MjActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor { dialog() != null }
        assertTrue(textOf(dialogRoot()).contains("密卷码无效，请核对后重新输入"))
        find(dialogRoot(), "退出")!!.performClick()
        assertTrue(wrong.isFinishing)

        MjActivity.start(caller, "MJ2019")
        val activity = Robolectric.buildActivity(MjActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor { dialog() != null }
        // 确定 without a pick leaves the dialog open.
        find(dialogRoot(), "确定")!!.performClick()
        waitFor { true }
        assertTrue(dialog() != null)
        find(dialogRoot(), "文科")!!.performClick()
        find(dialogRoot(), "确定")!!.performClick()
        // Choosing 文科 gives the 文科 A and B papers.
        waitFor { activity.findViewById<ViewPager>(R.id.viewPager)?.adapter?.count == 2 }
        assertEquals(listOf("文科A卷", "文科B卷"), textOf(activity.window.decorView).subList(1, 3))
    }
}
