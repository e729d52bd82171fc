package com.drabevan.aat.mj

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.mj.detail.MjTestDetailActivity
import com.drabevan.aat.mj.report.MjReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** 密卷 reports: the evaluation report, the ranking, each subject's analysis, its questions and their details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class MjReportTest : MjScreens() {

    /** Both subjects of 理科A卷 handed in (数学 15.5 of 27, 英语 4 of 6), then the report opened from the answer sheets. */
    private fun report(): FragmentActivity {
        // Totals 15.5 + 4 = 19.5 of 27 + 6 = 33.
        submitted("103", "13", "B", "A", "A,C", "8")
        submitted("103", "14", "B", "A", "B")
        val sheets = openPapers()
        // The report button is enabled only because both subjects are handed in.
        sheet(sheets)!!.findViewById<TextView>(R.id.btnConfirm).performClick()
        val intent = shadowOf(sheets).nextStartedActivity
        assertEquals(MjReportActivity::class.java.name, intent.component!!.className)
        // The activity the button started is built from its intent, which the test captured.
        return Robolectric.buildActivity(MjReportActivity::class.java, intent).setup().get()
    }

    /** The report with the level dialog closed. */
    private fun reportShown(): FragmentActivity {
        val activity = report()
        // The level dialog comes up first and must be closed before the report can be read.
        waitFor { dialog() != null }
        find(dialogRoot(), "我知道了")!!.performClick()
        waitFor { find(activity.window.decorView, "查看详细排名 >") != null }
        return activity
    }

    /** The per-subject analysis, from the report's "查看各科报告". */
    private fun subjectAnalysis(): FragmentActivity {
        val activity = reportShown()
        find(activity.window.decorView, "查看各科报告 >")!!.performClick()
        waitFor { find(top(activity), "错题列表") != null }
        return activity
    }

    /** The level pops up first, then the report shows scores per subject, the top ranking, colleges and the lift. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the total score ring
    fun theReportShowsTheLevelScoresRankingAndColleges() {
        val activity = report()
        waitFor { dialog() != null }
        assertEquals(listOf("中等", "重点复习错题涉及的知识点。", "我知道了"), textOf(dialogRoot()))
        find(dialogRoot(), "我知道了")!!.performClick()
        waitFor { find(activity.window.decorView, "院校分析") != null }
        val shown = textOf(activity.window.decorView)
        // containsAll ignores order, and the screen text is the failure message. The logged-in
        // user's 19.5 ranks second after 24.
        assertTrue(shown.toString(), shown.containsAll(listOf("评估报告(理科A卷)", "C\n综合等级", "2\n全省排名", "数学", "15.5/27", "英语", "4/6",
                "陈静", "24 分", "李明", "19.5 分", "北方大学", "5%", "西部职业学院", "95%", "容易和中等难度题失分9.5分")))
        assertEquals(2, shown.count { it == "查看" })
        val total = activity.findViewById<View>(R.id.cpTotalScore)
        // Drawing into a real bitmap runs the ring's drawing; createBitmap throws on a zero size,
        // which the tall screen qualifier prevents.
        total.draw(Canvas(Bitmap.createBitmap(total.width, total.height, Bitmap.Config.ARGB_8888)))
    }

    /** "查看详细排名" lists every taker of the paper with area and total, best first. */
    @Test
    fun theFullRankingListsEveryTaker() {
        val activity = reportShown()
        find(activity.window.decorView, "查看详细排名 >")!!.performClick()
        waitFor { find(top(activity), "19.5分") != null }
        val shown = textOf(top(activity))
        // The slice from the first name to the last score leaves out the headers; each row is
        // name, area, total.
        assertEquals(listOf("陈静", "朝阳区", "24分", "李明", "海淀区", "19.5分"), shown.subList(shown.indexOf("陈静"), shown.indexOf("19.5分") + 1))
        // The loading footer must be gone once every taker is in.
        waitFor { find(top(activity), "正在加载...") == null }
        assertNull(find(top(activity), "正在加载..."))
    }

    /** Each subject's analysis: score rate per part, the wrong questions with their knowledge points. */
    @Test
    fun eachSubjectHasItsAnalysis() {
        val shown = textOf(top(subjectAnalysis()))
        // Of 数学's three choice questions only the first was right; the self-scored one counts as
        // not right.
        assertTrue(shown.toString(), shown.containsAll(listOf("各科分析(理科A卷)", "一、选择题", "答对1题", "/共3题", "二、解答题", "答对0题",
                "错题列表", "三角函数", "诱导公式", "函数的单调性", "语法", "时态")))
    }

    /** From the answer sheets: a handed-in subject's "查看报告" opens its analysis before the paper is complete. */
    @Test
    fun aHandedInSubjectOpensItsAnalysisFromTheSheet() {
        submitted("103", "13", "B", "A", "A,C", "8")
        val activity = openPapers()
        find(sheet(activity), "查看报告")!!.performClick()
        waitFor { find(top(activity), "错题列表") != null }
        val shown = textOf(top(activity))
        assertTrue(shown.toString(), shown.containsAll(listOf("一、选择题", "答对1题", "/共3题", "错题列表", "诱导公式", "函数的单调性")))
    }

    /** "查看错题" lists the wrong questions of the subject, beside the tab of all its questions. */
    @Test
    fun theWrongQuestionsOfASubjectAreListed() {
        val activity = subjectAnalysis()
        find(top(activity), "查看错题 >")!!.performClick()
        waitFor { find(top(activity), "共3题") != null }
        val shown = textOf(top(activity))
        // Both tabs' pages are laid out, so the texts hold all 4 questions, then the 3 wrong ones;
        // question 1 was right.
        assertEquals(listOf("理科A卷(数学)", "全部试题", "错题列表", "共4题", "1", "函数", "函数的单调性", "容易", "2", "三角函数", "诱导公式", "中等",
                "3", "三角函数", "三角函数的图象", "中等", "4", "函数", "函数的单调性", "困难", "共3题", "2", "三角函数", "诱导公式", "中等", "3", "三角函数",
                "三角函数的图象", "中等", "4", "函数", "函数的单调性", "困难"), shown)
    }

    /** A wrong question opens its detail: the question, the answers and the analysis; the star collects it. */
    @Test
    fun aWrongQuestionOpensItsDetail() {
        val activity = subjectAnalysis()
        // The row is found by its knowledge point; this is question 2, the first wrong one.
        row(top(activity), "诱导公式").performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val detail = Robolectric.buildActivity(MjTestDetailActivity::class.java, intent).setup().get()
        waitFor { find(detail.window.decorView, "由诱导公式，sin(π+α)=-sinα。") != null }
        val shown = textOf(detail.window.decorView)
        // "2" "/3" is the position among the three wrong questions; the right answer B is followed
        // by the one given, A.
        assertEquals(listOf("2", "/3", "sin(π+α)等于\n", "A", "sinα", "B", "-sinα", "C", "cosα", "D", "-cosα", "B", "你的答案", "A", "回答错误",
                "1\n作答人数", "0%\n全站正确率", "A\n易错项"), shown.subList(shown.indexOf("2"), shown.indexOf("A\n易错项") + 1))

        detail.findViewById<View>(R.id.topbar_right_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        // The question shown is the ARG_TEST_ID entry at ARG_POSITION; the server's analysis says
        // whether it is collected.
        val testId = intent.getStringArrayExtra("ARG_TEST_ID")!![intent.getIntExtra("ARG_POSITION", 0)]
        assertTrue(client.getMjTestAnalysis(intent.getStringExtra("ARG_RECORD_ID")!!, testId).blockingFirst().isCollect)

        // Page 2 is the third wrong question, question 4, whose analysis starts "任取x1<x2，则".
        detail.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        waitFor { textOf(detail.window.decorView).any { it.startsWith("任取x1<x2，则") } }
        assertTrue(textOf(detail.window.decorView).any { it.startsWith("任取x1<x2，则") })

        // opened further down the list, the star collects the question shown, not the first one
        row(top(activity), "三角函数的图象").performClick()
        val later = shadowOf(activity).nextStartedActivity
        val laterDetail = Robolectric.buildActivity(MjTestDetailActivity::class.java, later).setup().get()
        waitFor { find(laterDetail.window.decorView, "y=sinx是奇函数，周期为2π，最大值为1，图象关于原点对称。") != null }
        laterDetail.findViewById<View>(R.id.topbar_right_button).performClick()
        val laterId = later.getStringArrayExtra("ARG_TEST_ID")!![later.getIntExtra("ARG_POSITION", 0)]
        waitFor { client.getMjTestAnalysis(later.getStringExtra("ARG_RECORD_ID")!!, laterId).blockingFirst().isCollect }
        // Collecting the second question does not clear the first.
        assertEquals(listOf(true, true), listOf(testId, laterId).map {
            client.getMjTestAnalysis(later.getStringExtra("ARG_RECORD_ID")!!, it).blockingFirst().isCollect })
    }
}
