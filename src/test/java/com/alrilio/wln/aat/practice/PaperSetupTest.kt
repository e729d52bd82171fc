/*
 * Checks the screens that set up a paper. The target-score screen refuses a score above its limit
 * and passes an accepted one, with a total of 100, to the knowledge tree, whose started paper is
 * then checked on the server. A paper style lists its papers and starts the chosen one. A stage
 * opens the tree at a difficulty level and passes the checked point together with its children.
 */
package com.alrilio.wln.aat.practice

import android.widget.CheckBox
import android.widget.GridView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.ChooseStageActivity
import com.alrilio.wln.aat.activity.KListActivity
import com.alrilio.wln.aat.activity.MyListActivity
import com.alrilio.wln.aat.activity.TPaperActivity
import com.alrilio.wln.aat.test.TestExplActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The target score, a stage or a paper style, then a paper. */
@RunWith(RobolectricTestRunner::class)
class PaperSetupTest : PracticeScreens() {

    @Test
    fun aTargetScoreWithinTheLimitsLeadsToItsKnowledgePoints() {
        logIn()
        val setup = start(MyListActivity::class.java, intent(MyListActivity::class.java, "android.intent.action.aat.TEST5").putExtra("subjectId", "13"))
        val bar = setup.findViewById<SeekBar>(R.id.seek_bar)
        // 95 breaks the limit, so a toast is shown and nothing is started.
        bar.progress = 95
        titleRight(setup)
        assertEquals(setup.getString(R.string.score_less_limit), ShadowToast.getTextOfLatestToast())
        assertNull(started(setup))
        // 80 is accepted and travels on as the score, alongside a total of 100.
        bar.progress = 80
        titleRight(setup)
        val points = started(setup)!!
        assertEquals("100", points.getStringExtra("totalScore"))

        val klist = start(KListActivity::class.java, points)
        // Checking the point passes it together with its child, giving the KlID 133,1331.
        row(klist.findViewById<ListView>(R.id.id_tree), "集合").findViewById<CheckBox>(R.id.tree_check).performClick()
        titleRight(klist)
        val test = started(klist)!!
        assertEquals(TestExplActivity::class.java.name, test.component!!.className)
        assertEquals(listOf("133,1331", "100", "80"), listOf(test.getStringExtra("KlID"), test.getStringExtra("TotalScore"), test.getStringExtra("score")))
        // Asking the server for a paper with the same values gives a record whose first question
        // is t13-5.
        val id = call("Default/ajaxGetTest", "&id=6&SubjectID=13&KlID=133,1331&TotalScore=100&Score=80").getJSONObject("data").getString("record_id")
        assertEquals("t13-5", call("ApiExercise/getTest", "&id=$id&ifShowID=1").getJSONObject("data").getJSONArray("test").getJSONObject(0).getString("test_id"))
    }

    @Test
    fun aPaperStyleListsItsPapersAndAStageItsPointsUpToThatDifficulty() {
        logIn()
        val styles = start(ChooseStageActivity::class.java, intent(ChooseStageActivity::class.java, "android.intent.action.aat.TEST3").putExtra("subjectId", "13"))
        tapRow(styles.findViewById<GridView>(R.id.simple_grid), "期末试卷")
        val papers = start(TPaperActivity::class.java, started(styles))
        val list = papers.findViewById<ListView>(android.R.id.list)
        // The paper has not been tested yet.
        assertEquals("已测试 0 次", row(list, "2018年高一上学期期末数学试卷").findViewById<TextView>(R.id.info_info).text.toString())
        // The mid-term paper is not listed under the final-exam style.
        assertNull(find(list, "2018年高一上学期期中数学试卷"))
        tapRow(list, "2018年高一上学期期末数学试卷")
        waitFor { shadowOf(papers).peekNextStartedActivity() != null }
        val test = started(papers)!!
        assertEquals("android.intent.action.aat.TEST3", test.action)
        // The started paper holds three questions in this order.
        assertEquals(listOf("t13-3", "t13-4", "t13-6"), call("ApiExercise/getTest", "&id=${test.getStringExtra("rId")}&ifShowID=1")
                .getJSONObject("data").getJSONArray("test").map { (it as com.alibaba.fastjson.JSONObject).getString("test_id") })

        val stages = start(ChooseStageActivity::class.java, intent(ChooseStageActivity::class.java, "android.intent.action.aat.TEST4"))
        tapRow(stages.findViewById<GridView>(R.id.simple_grid), "综合训练")
        val points = start(KListActivity::class.java, started(stages))
        // The comprehensive-training stage passes level c to the tree.
        assertEquals("c", points.intent.getStringExtra("level"))
        val tree = points.findViewById<ListView>(R.id.id_tree)
        // Both points count their questions at that level.
        assertEquals("2题", row(tree, "三角函数").findViewById<TextView>(R.id.tree_info).text.toString())
        assertEquals("2题", row(tree, "函数").findViewById<TextView>(R.id.tree_info).text.toString())
        row(tree, "三角函数").findViewById<CheckBox>(R.id.tree_check).performClick()
        titleRight(points)
        // Checking a point passes its id followed by the ids of its children.
        assertEquals("132,1321,1322", started(points)!!.getStringExtra("KlID"))
    }
}
