/*
 * Drives TwinsQstActivity under Robolectric: a bare Activity calls TwinsQstActivity.start with a
 * set code and a second argument, and the intent it started is replayed into a built
 * TwinsQstActivity. The screen is read through the base class helpers find and textOf.
 * TwinsQuestionViewModel's state is watched for the message shown when submitting with no answer,
 * and client reads back the stored answer and the submit flags. Opening the same set again checks
 * that the handed-in answer feeds the question's statistics, and a second set checks a page that
 * has sub-questions.
 */
package com.drabevan.aat.mj

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.mj.twins.TwinsQstActivity
import com.drabevan.aat.mj.twins.TwinsQuestionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** AB尖子 twin questions, as a scanned twin-set code opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class MjTwinsTest : MjScreens() {

    /** The first twin question is answered and submitted (not before it is answered); the answer is kept and its
     *  analysis comes up; a question with sub-questions shows them. */
    @Test
    fun aTwinQuestionAnsweredAndSubmittedShowsItsAnalysis() {
        // The bare Activity only serves as the caller, so that the intent TwinsQstActivity.start
        // fires can be taken from its shadow and passed to buildActivity.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TwinsQstActivity.start(caller, "TB1", "13")
        val activity = Robolectric.buildActivity(TwinsQstActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor { find(activity.window.decorView, "提交第1题答案") != null }
        // The pager keeps neighbouring pages alive as fragments too, so the current page is picked
        // by isVisible and userVisibleHint rather than by index.
        val page = activity.supportFragmentManager.fragments.first { it.isVisible && it.userVisibleHint }.view!!
        assertTrue(textOf(activity.window.decorView).contains("AB尖子·函数与三角"))

        val model = ViewModelProviders.of(activity).get(TwinsQuestionViewModel::class.java)
        find(page, "提交第1题答案")!!.performClick()
        // Submitting with nothing chosen only sets a message on the model's state; the page is not
        // left, so the submit button is still shown.
        waitFor { model.state.value?.message != null }
        assertEquals("请先作答", model.state.value?.message)
        assertTrue(find(page, "提交第1题答案")!!.isShown)

        (find(page, "B")!!.parent as View).performClick()
        waitFor { client.getTwinsQuestions("TB1").blockingFirst().testList!![0].answer == "B" }
        find(page, "提交第1题答案")!!.performClick()
        waitFor { find(page, "回答正确") != null }
        assertTrue(textOf(page).contains("y=x²在(0,+∞)上单调递增，其余三个函数在该区间上单调递减。"))
        // Only the first of the set's three questions is marked submitted; the other two stay
        // unsubmitted.
        assertEquals(listOf(true, false, false), client.getTwinsQuestions("TB1").blockingFirst().testList!!.map { it.hasSubmit() })

        // handed in, the answer counts in the question's statistics when the set is opened again
        TwinsQstActivity.start(caller, "TB1", "13")
        val again = Robolectric.buildActivity(TwinsQstActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor { find(again.window.decorView, "回答正确") != null }
        val first = again.supportFragmentManager.fragments.first { it.isVisible && it.userVisibleHint }.view!!
        // One person has answered and that answer was right, so the counters read 1 and 100%.
        assertEquals("1\n作答人数", first.findViewById<TextView>(R.id.tvPeopleCount).text.toString())
        assertEquals("100%\n全站正确率", first.findViewById<TextView>(R.id.tvRightRate).text.toString())

        // a question with sub-questions (t14-4 of TB2) shows its first sub-question
        TwinsQstActivity.start(caller, "TB2", "14")
        val english = Robolectric.buildActivity(TwinsQstActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor { find(english.window.decorView, "提交第1题答案") != null }
        // Item 2 is the third page, the t14-4 question named in the comment above.
        english.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        waitFor { find(english.window.decorView, "To record her feelings") != null }
        // The sub-question's text can run on after the question, so it is matched with startsWith
        // instead of equality.
        assertTrue(textOf(english.window.decorView).any { it.startsWith("Why did Anne keep a diary?") })
    }
}
