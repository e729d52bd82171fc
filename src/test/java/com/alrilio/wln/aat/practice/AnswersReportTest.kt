/*
 * Opens the answers screen for a paper that was submitted with no right answers, two wrong and one
 * not answered. It checks the first question's analysis and collects it, then reads the score card
 * on page 3. It then self-marks the typed answer on page 2 with the score wheel, confirms the
 * server keeps that score, and opens the report. Pages are read through TestFragmentCache by
 * index.
 */
package com.alrilio.wln.aat.practice

import android.os.Bundle
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.NewTestAnswerActivity
import com.alrilio.wln.aat.activity.RadarChartActivity
import com.alrilio.wln.aat.model.SerializableMap
import com.alrilio.wln.aat.test.TestFragmentCache
import com.alrilio.wln.aat.widget.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The answers and analysis of a submitted paper, a self-judged score, the answer card and score report. */
@RunWith(RobolectricTestRunner::class)
class AnswersReportTest : PracticeScreens() {

    @Test
    fun theAnswersAreShownJudgedCollectedAndReported() {
        logIn()
        val id = submittedPaper()
        // One entry per question index, all uncollected, passed to the screen as a Serializable
        // extra.
        val collect = SerializableMap().apply { map = mapOf(0 to false, 1 to false, 2 to false) }
        val answers = start(NewTestAnswerActivity::class.java, intent(NewTestAnswerActivity::class.java).putExtra("id", id)
                .putExtra("type", "2018年高一上学期期末数学试卷").putExtras(Bundle().apply { putSerializable("collect", collect) }))
        val analysis = "由诱导公式，sin(π+α)=-sinα。"
        // The wait lasts until the pager exists and page 0 shows the analysis.
        waitFor { answers.findViewById<ViewPager>(R.id.test_view_pager) != null && TestFragmentCache.getCache()[0]?.view?.let { find(it, analysis) } != null }
        val pager = answers.findViewById<ViewPager>(R.id.test_view_pager)
        fun page(i: Int): View = TestFragmentCache.getCache()[i]!!.view!!
        assertNotNull(find(page(0), analysis))

        answers.actionBar!!.customView.findViewById<View>(R.id.test_collect).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // After the collect, the first knowledge point of subject 13 counts one collected
        // question.
        assertEquals("1", call("TestCollect/returnKlInfo", "&subjectID=13").getJSONArray("data").getJSONObject(0).getString("amount"))

        pager.currentItem = 3
        // The card is read only once it shows both the knowledge point and the score.
        waitFor { TestFragmentCache.getCache()[3]?.view?.let { find(it, "三角函数") != null && find(it, "0") != null } == true }
        val card = page(3)
        assertEquals("0", card.findViewById<TextView>(R.id.s_report_score).text.toString())
        assertEquals("/22分", card.findViewById<TextView>(R.id.total_score).text.toString())
        // takeLast(4) keeps the count and its unit, for example "2  道", and drops the label in
        // front.
        assertEquals(listOf("0  道", "2  道", "1  道"), listOf(R.id.s_report_test_right, R.id.s_report_test_false, R.id.s_report_test_can_not)
                .map { card.findViewById<TextView>(it).text.toString().takeLast(4) })
        pager.currentItem = 2
        // The judge button appears once page 2 has loaded the answer that was typed.
        waitFor { TestFragmentCache.getCache()[2]?.view?.findViewById<View>(R.id.btn_judge)?.visibility == View.VISIBLE }
        assertEquals(typed, page(2).findViewById<TextView>(R.id.my_answer).text.toString())
        page(2).findViewById<View>(R.id.btn_judge).performClick()
        val wheel = ShadowAlertDialog.getLatestAlertDialog().findViewById<WheelView>(R.id.wheel_view_wv)
        // Idling the main looper lays out the wheel's items, so their height can be read.
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolls the wheel by 20 item heights, which the screen reports as a score of 10.0.
        wheel.scrollTo(0, (wheel.getChildAt(0) as ViewGroup).getChildAt(0).height * 20)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { page(2).findViewById<TextView>(R.id.tv_judget).text.toString() == "你的分数是：10.0" }

        // The server stores the self-marked score as this_score.
        assertEquals("10", call("ExerciseReport/returnExerciseInfo", "&id=$id").getJSONObject("data").getString("this_score"))
        pager.currentItem = 3
        // The card's report button starts the radar chart screen.
        card.findViewById<View>(R.id.btn_see_report).performClick()
        assertEquals(RadarChartActivity::class.java.name, started(answers)!!.component!!.className)
    }
}
