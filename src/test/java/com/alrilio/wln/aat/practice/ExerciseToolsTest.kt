/*
 * Checks the rules of the error-report screen and its outcome for a known question and an unknown
 * one. It then checks which of the scratch pad's undo, redo and clear buttons are enabled after
 * one stroke and after each button is used.
 */
package com.alrilio.wln.aat.practice

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.CorrectionActivity
import com.alrilio.wln.aat.activity.DraftActivity
import com.alrilio.wln.aat.view.DraftView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Reporting a question error, the scratch pad. */
@RunWith(RobolectricTestRunner::class)
class ExerciseToolsTest : PracticeScreens() {

    @Test
    fun anErrorReportNeedsAKindAndAWordAndGoesToTheServer() {
        logIn()
        val correction = start(CorrectionActivity::class.java, intent(CorrectionActivity::class.java).putExtra("testId", "t13-3"))
        val submit = correction.findViewById<View>(R.id.correct_submit)
        submit.performClick()
        // With no error kind ticked, submitting only shows the choice_error_type toast.
        assertEquals(correction.getString(R.string.choice_error_type), ShadowToast.getTextOfLatestToast())
        correction.findViewById<CheckBox>(R.id.correct_test_answer).isChecked = true
        // Text made only of spaces counts as no description.
        correction.findViewById<EditText>(R.id.correct_test_error).setText("   ")
        submit.performClick()
        assertEquals(correction.getString(R.string.add_error_des), ShadowToast.getTextOfLatestToast())
        // A failed check keeps the screen open.
        assertFalse(correction.isFinishing)

        correction.findViewById<EditText>(R.id.correct_test_error).setText("答案应为B")
        submit.performClick()
        // A report on a known question is accepted, and the screen closes.
        waitFor { correction.isFinishing }
        assertTrue(correction.isFinishing)

        val unknown = start(CorrectionActivity::class.java, intent(CorrectionActivity::class.java).putExtra("testId", "t99"))
        unknown.findViewById<CheckBox>(R.id.correct_test_other).isChecked = true
        unknown.findViewById<EditText>(R.id.correct_test_error).setText("题目有误")
        unknown.findViewById<View>(R.id.correct_submit).performClick()
        // For an unknown question id, the server's message is shown as a toast and the screen
        // stays open.
        waitFor { ShadowToast.getTextOfLatestToast() == "试题不存在" }
        assertFalse(unknown.isFinishing)
    }

    @Test
    fun theScratchPadUndoesRedoesAndClears() {
        val draft = start(DraftActivity::class.java)
        val undo = draft.findViewById<View>(R.id.last_btn)
        val redo = draft.findViewById<View>(R.id.next_btn)
        val clear = draft.findViewById<View>(R.id.clear_btn)
        // All three buttons start disabled on an empty pad.
        assertEquals(listOf(false, false, false), listOf(undo, redo, clear).map { it.isEnabled })
        val pad = draft.findViewById<DraftView>(R.id.brush_view)
        val now = SystemClock.uptimeMillis()
        // One stroke from x 10 to x 90 along y 40, with every event stamped at the same time.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 90f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 40f, 0))
        }
        // One stroke enables undo and clear but not redo.
        assertEquals(listOf(true, false, true), listOf(undo, redo, clear).map { it.isEnabled })
        undo.performClick()
        // Undoing the only stroke leaves nothing to undo or clear, so only redo is enabled.
        assertEquals(listOf(false, true, false), listOf(undo, redo, clear).map { it.isEnabled })
        redo.performClick()
        assertEquals(listOf(true, false, true), listOf(undo, redo, clear).map { it.isEnabled })
        clear.performClick()
        // Clear disables all three buttons, redo included.
        assertEquals(listOf(false, false, false), listOf(undo, redo, clear).map { it.isEnabled })
    }
}
