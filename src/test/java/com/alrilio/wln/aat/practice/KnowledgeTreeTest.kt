/*
 * Drives KListActivity in the mode set by its intent action. In TEST7 mode, checked points,
 * question types and a difficulty build a paper. The WRONG and COLLECT trees count the questions
 * that were answered wrong or collected. In TEST2 mode a point, or with isSync a book section,
 * starts its practice. Results are checked in the started intent and in the paper the server
 * holds.
 */
package com.alrilio.wln.aat.practice

import android.widget.CheckBox
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.KListActivity
import com.alrilio.wln.aat.test.TestExplActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The knowledge-point tree, question types and difficulty make a paper; the wrong and collected trees. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeTreeTest : PracticeScreens() {

    @Test
    fun aPaperIsMadeFromTheChosenPointsTypesAndDifficulty() {
        logIn()
        val klist = start(KListActivity::class.java, intent(KListActivity::class.java, "android.intent.action.aat.TEST7").putExtra("subjectId", "13"))
        val tree = klist.findViewById<ListView>(R.id.id_tree)
        // Checking the point and pressing the title's right button moves on to the question types.
        row(tree, "三角函数").findViewById<CheckBox>(R.id.tree_check).performClick()
        titleRight(klist)

        val types = klist.findViewById<ListView>(R.id.test_num_list)
        for (type in listOf("单选题", "多选题")) {
            tapRow(types, type)
            // For each of the two types, the dialog's second item is chosen.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        }
        titleRight(klist)
        // dragged fully left, the difficulty reads the lowest labelled value
        val diff = klist.findViewById<android.view.View>(R.id.seek_bar_diff)
        // Progress is moved away from 0 first, so that setting it to 0 is a change and the label
        // updates.
        diff.findViewById<SeekBar>(R.id.seek_bar).progress = 40
        diff.findViewById<SeekBar>(R.id.seek_bar).progress = 0
        assertEquals("0.01", diff.findViewById<TextView>(R.id.seek_progress).text.toString())
        // The bar is set back to 40 before the paper is made.
        klist.findViewById<android.view.View>(R.id.seek_bar_diff).findViewById<SeekBar>(R.id.seek_bar).progress = 40
        titleRight(klist)

        // The paper is started asynchronously, so the wait lasts until a start is recorded.
        waitFor { shadowOf(klist).peekNextStartedActivity() != null }
        val test = started(klist)!!
        assertEquals(TestExplActivity::class.java.name, test.component!!.className)
        assertEquals("android.intent.action.aat.TEST7", test.action)
        val paper = call("ApiExercise/getTest", "&id=${test.getStringExtra("rId")}&ifShowID=1").getJSONObject("data")
        // The paper holds one single-choice question and one multiple-choice question, in that
        // order.
        assertEquals(listOf("t13-3", "t13-4"), paper.getJSONArray("test").map { (it as com.alibaba.fastjson.JSONObject).getString("test_id") })
    }

    @Test
    fun theWrongAndCollectedTreesHoldWhatWasAnsweredWrongAndCollected() {
        logIn()
        // The setup leaves questions answered wrong from a submitted paper and one collected
        // question, t13-1.
        submittedPaper()
        call("TestCollect/save", "&id=t13-1")

        val wrong = start(KListActivity::class.java, intent(KListActivity::class.java, "android.intent.action.aat.WRONG").putExtra("subjectId", "13"))
        val tree = wrong.findViewById<ListView>(R.id.id_tree)
        // Only points with wrong answers appear, counted with their questions.
        assertEquals("2题", row(tree, "三角函数").findViewById<TextView>(R.id.tree_info).text.toString())
        assertNull(find(tree, "函数"))
        tapRow(tree, "三角函数")
        // Tapping the point expands it to show its child and that child's count.
        assertEquals("1题", row(tree, "诱导公式").findViewById<TextView>(R.id.tree_info).text.toString())
        tapRow(tree, "诱导公式")
        // Tapping a leaf starts its practice with that leaf's KlID.
        val practice = started(wrong)!!
        assertEquals(TestExplActivity::class.java.name, practice.component!!.className)
        assertEquals("1321", practice.getStringExtra("KlID"))

        val collected = start(KListActivity::class.java, intent(KListActivity::class.java, "android.intent.action.aat.COLLECT").putExtra("subjectId", "13"))
        val collectedTree = collected.findViewById<ListView>(R.id.id_tree)
        assertEquals("1题", row(collectedTree, "函数").findViewById<TextView>(R.id.tree_info).text.toString())
        // The collected tree holds only the point of the collected question.
        assertNull(find(collectedTree, "三角函数"))
    }

    @Test
    fun aPointOfThePracticeTreeStartsItsPracticeAndAChapterOfTheBookItsOwn() {
        logIn()
        val klist = start(KListActivity::class.java, intent(KListActivity::class.java, "android.intent.action.aat.TEST2").putExtra("subjectId", "13"))
        val tree = klist.findViewById<ListView>(R.id.id_tree)
        // The point is expanded first, then its leaf is tapped.
        tapRow(tree, "函数")
        tapRow(tree, "指数函数")
        val practice = started(klist)!!
        assertEquals(listOf(TestExplActivity::class.java.name, "android.intent.action.aat.TEST2", "1312"),
                listOf(practice.component!!.className, practice.action, practice.getStringExtra("KlID")))

        // With isSync, the tree lists book chapters instead of knowledge points.
        val chapters = start(KListActivity::class.java, intent(KListActivity::class.java, "android.intent.action.aat.TEST2").putExtra("isSync", true))
        val book = chapters.findViewById<ListView>(R.id.id_tree)
        tapRow(book, "第二章 基本初等函数")
        // row only checks that expanding chapter two showed this section; then chapter one is
        // opened.
        row(book, "2.2 对数函数")
        tapRow(book, "第一章 集合与函数概念")
        tapRow(book, "1.1 集合")
        // The section's practice is of the type 同步练习 and holds the one question t13-5.
        assertEquals("同步练习" to listOf("t13-5"), exercise(started(chapters)!!))
    }
}
