/*
 * Logs in through the shared helpers, opens the home screen's raise-score tab under Robolectric,
 * and checks what each banner and entry click starts. It polls the main looper with waitFor until
 * the tab's views exist and the pager position is set. It then reaches RaiseScoreFragment through
 * HomeFragment's child fragment manager. started() takes the newest started intent off the
 * shadow's queue, so each click is read exactly once before the next click.
 */
package com.drabevan.aat.tf

import com.qmuiteam.qmui.widget.QMUIViewPager
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.home.HomeFragment
import com.drabevan.aat.mj.enterans.MjActivity
import com.drabevan.aat.tf.collect.CollectReportActivity
import com.drabevan.aat.tf.pre.PreExerciseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The raise-score tab of the home screen. */
@RunWith(RobolectricTestRunner::class)
class RaiseScoreTest : TfTest() {

    @Test
    fun theDashboardShowsTheBannersAndOpensEachEntry() {
        logIn()
        val home = launch(HomeActivity::class.java)
        waitFor { home.findViewById<View>(R.id.intelligenceExercise) != null }

        val list = home.findViewById<View>(R.id.intelligenceExercise).rootView
        val pager = all<QMUIViewPager>(list).single()
        // The adapter reports 2 * 1000 = 2000 pages, so page 1000, checked below, is its midpoint.
        assertEquals(2 * 1000, pager.adapter!!.count)
        val raise = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<RaiseScoreFragment>().single()
        // The pager's current item is read only after the view model has published a position;
        // before that, currentItem would not yet reflect the fragment's start page.
        waitFor { raise.viewModel.viewPagerPosition.value != null }
        // the auto-scroll starts from the middle page, so the first picture can be swiped back to
        assertEquals(1000, pager.currentItem)
        pager.getChildAt(0).performClick()
        val banner = started(home)!!
        assertEquals(WebViewActivity::class.java.name, banner.component!!.className)
        // The banner intent must carry a url under the server's base URL, so the link comes from
        // the server's data.
        assertTrue(banner.getStringExtra("url")!!.startsWith(server.baseUrl + "/page/banner-"))

        // Each pair is a view id and the exercise_id its PreExerciseActivity intent must carry;
        // the ids are not sequential, for example chapterExercise maps to 7 and exerciseRecord to
        // 9.
        val entries = listOf(R.id.intelligenceExercise to 1, R.id.chapterExercise to 7, R.id.kpExercise to 2,
                R.id.paperTest to 3, R.id.exerciseRecord to 9, R.id.makePaperTest to 4)
        for ((id, exerciseId) in entries) {
            list.findViewById<View>(id).performClick()
            val intent = started(home)!!
            assertEquals(PreExerciseActivity::class.java.name, intent.component!!.className)
            assertEquals(exerciseId, intent.getIntExtra("exercise_id", 0))
        }
        list.findViewById<View>(R.id.tvMyWrongQst).performClick()
        // The default passed here is true, so a missing extra fails the check rather than passing
        // as false.
        assertEquals(false, started(home)!!.getBooleanExtra("is_collection", true))
        list.findViewById<View>(R.id.tvMyCollect).performClick()
        val collect = started(home)!!
        assertEquals(CollectReportActivity::class.java.name, collect.component!!.className)
        // The default here is false, so only an explicit true extra passes.
        assertEquals(true, collect.getBooleanExtra("is_collection", false))
        list.findViewById<View>(R.id.tvEnterMj).performClick()
        assertEquals(MjActivity::class.java.name, started(home)!!.component!!.className)
        // Some text under the tab must contain the not_open string.
        assertTrue(texts(list).any { it.contains(home.getString(R.string.not_open)) })
    }
}
