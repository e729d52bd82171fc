/*
 * Fills a three-place ranking podium from the report view model that the host activity shares.
 * initViews gathers the name, area, score, tappable item, medal and avatar views into parallel
 * three-element arrays, and initUsers walks them by index together with the ranking list, so index
 * i of every array belongs to the same rank. Both the look-detail link and each filled item only
 * set rankingClick to true, which leaves the reaction to whoever observes that value.
 * getMedalDrawable picks the medal image from the zero-based rank.
 */
package com.drabevan.aat.mj.report.fragment

import android.arch.lifecycle.ViewModelProviders
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentMjScoreRankingBinding
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel
import com.drabevan.aat.util.color
import com.drabevan.aat.util.showImg
import com.drabevan.aat.util.showRoundImg

class ScoreRankingFragment : ViewModelFragment<FragmentMjScoreRankingBinding, MjReportViewModel>() {

    override val layoutId: Int = R.layout.fragment_mj_score_ranking

    override val observeRepoState: Boolean = false

    override val hasTopBar: Boolean = false

    override fun initViews(dataBinding: FragmentMjScoreRankingBinding) {

        // The order in each array must match rank order, because initUsers pairs array index i
        // with ranking entry i.
        val userNames = arrayOf(
            dataBinding.tvUserName1,
            dataBinding.tvUserName2,
            dataBinding.tvUserName3
        )

        val userAreas = arrayOf(
            dataBinding.tvUserArea1,
            dataBinding.tvUserArea2,
            dataBinding.tvUserArea3
        )

        val userScores = arrayOf(
            dataBinding.tvUserScore1,
            dataBinding.tvUserScore2,
            dataBinding.tvUserScore3
        )

        // Typed as View so that item views of any class can sit in one array; only click listeners
        // are set on them.
        val buttons = arrayOf<View>(
            dataBinding.item1,
            dataBinding.item2,
            dataBinding.item3)


        val medals = arrayOf(
            dataBinding.ivMedal1,
            dataBinding.ivMedal2,
            dataBinding.ivMedal3
        )

        val headers = arrayOf(
            dataBinding.ivHeader1,
            dataBinding.ivHeader2,
            dataBinding.ivHeader3
        )

        // The ranking is read once, while the views are set up, and nothing in this file refreshes
        // it later.
        initUsers(userNames, userAreas, userScores,buttons,medals,headers)

        dataBinding.tvLookDetail.setOnClickListener {
            viewModel.rankingClick.value = true
        }


    }

    override fun initViewModel() {
        // Scoped to the activity, so every fragment of that activity that asks this way gets the
        // same view model instance; the !! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MjReportViewModel::class.java)

    }

    private fun initUsers(
        userNames: Array<TextView>, userAreas: Array<TextView>,
        userScores: Array<TextView>,buttons : Array<View>,
        medals : Array<ImageView>, headers : Array<ImageView>
    ) {
        val sList = this.viewModel.getRanking()
        // Bounded by both the ranking size and the three slots; with only two entries the third
        // slot keeps its layout defaults and gets no listener.
        val size = Math.min(sList.size, userAreas.size)
        for (i in 0 until size) {
            userNames[i].text = sList[i].userName
            userAreas[i].text = sList[i].areaName
            // A score of "95" becomes "95 分".
            val s = sList[i].score + " 分"
            val spannableString = SpannableString(s)
            val sizeSpan = RelativeSizeSpan(1.5f)
            // The span covers only the score's characters, 0 until its length (0 to 2 for "95 分"),
            // so the number is enlarged 1.5 times while the unit keeps its normal size.
            spannableString.setSpan(sizeSpan, 0, sList[i].score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = _mActivity.color(R.color.textColorBlack)
            val ss = ForegroundColorSpan(color)
            // The same score range is coloured black, which leaves the unit in the view's own
            // colour.
            spannableString.setSpan(ss, 0, sList[i].score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            userScores[i].text = spannableString
            buttons[i].setOnClickListener {
                viewModel.rankingClick.value = true
            }

            // 奖牌
            medals[i].showImg(this.getMedalDrawable(i),this)


            // 头像
            headers[i].showRoundImg(sList[i].userPic,this, false)
        }
    }

    // 金银铜奖牌
    private fun getMedalDrawable(rank: Int): Int {
        // Bronze is the default, so rank 2 and any other index get it; only ranks 0 and 1 change
        // it, to gold and silver.
        var medal = R.drawable.medal_bronze
        when (rank) {
            0 -> medal = R.drawable.medal_gold
            1 -> medal = R.drawable.medal_silver
        }
        return medal
    }

}
