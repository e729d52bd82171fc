/*
 * Binds one leaderboard row per ScoreRanking.UserBean: ranks above 3 show the number as text,
 * ranks 3 and below show a medal image, and the current user's row is tinted orange. convert
 * resolves the three text colours on first bind and keeps them in fields, which the two score-span
 * builders then read, so those builders rely on convert having run first.
 */
package com.drabevan.aat.mj.report.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.mj.bean.ScoreRanking
import com.drabevan.aat.util.showRoundImg
import com.drabevan.aat.util.color

class RankingAdapter : BaseQuickAdapter<ScoreRanking.UserBean, BaseViewHolder>(R.layout.item_mj_score_ranking) {

    /**
     * Zero means the colours are not resolved yet; convert fills all three together on first bind.
     */
    private var black: Int = 0
    private var gray: Int = 0
    private var orange: Int = 0

    override fun convert(helper: BaseViewHolder, item: ScoreRanking.UserBean) {
        if (black == 0) {
            black = mContext.color(R.color.textColorBlack)
            gray = mContext.color(R.color.textColorGray)
            orange = mContext.color(R.color.textColorOrange)
        }
        helper.setText(R.id.tvUserName, item.userName)
                .setText(R.id.tvUserArea, item.areaName)
        val tvUserName = helper.getView<TextView>(R.id.tvUserName)

        val tvUserArea =  helper.getView<TextView>(R.id.tvUserArea)
        val tvUserScore = helper.getView<TextView>(R.id.tvUserScore)
        val tvRanking = helper.getView<TextView>(R.id.tvRanking)
        val ivRanking = helper.getView<ImageView>(R.id.ivRanking)
        // Text and image share one slot, and each branch sets both visibilities so a recycled row
        // never shows both.
        if (item.rank > 3) {
            tvRanking.text = item.rank.toString()
            tvRanking.visibility = View.VISIBLE
            ivRanking.visibility = View.INVISIBLE
        } else {
            tvRanking.visibility = View.INVISIBLE
            ivRanking.visibility = View.VISIBLE
            ivRanking.setImageResource(getMedalDrawable(item.rank))
        }

        if (item.isMe) {
            tvUserName.setTextColor(orange)
            tvUserArea.setTextColor(orange)
            tvUserScore.text = getMeScoreSpan(item.score)
        } else {
            tvUserName.setTextColor(black)
            tvUserArea.setTextColor(gray)
            tvUserScore.text = getScoreSpan(item.score)
        }
        
        helper.getView<ImageView>(R.id.ivHeader).showRoundImg(item.userPic)
    }
    
    /**
     * For score "85" the text is three characters long: indices 0 to 2 are enlarged 1.5x and
     * black, and index 2 to 3, the single suffix character, is gray.
     */
    private fun getScoreSpan(score: String): SpannableString {
        val span = SpannableString("${score}分")
        span.setSpan(RelativeSizeSpan(1.5f), 0, score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(black), 0, score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(gray), score.length, score.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * Same layout as getScoreSpan, but orange covers the whole text, suffix included, to match the
     * orange name and area.
     */
    private fun getMeScoreSpan(score: String): SpannableString {
        val span = SpannableString("${score}分")
        span.setSpan(RelativeSizeSpan(1.5f), 0, score.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(orange), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return span
    }

    /**
     * Rank 1 gets gold, 2 silver, and every other value gets bronze; convert only calls this for
     * ranks 3 and below.
     */
    private fun getMedalDrawable(rank: Int): Int {
        return if (rank == 1) {
            R.drawable.ic_medal_gold
        } else if (rank == 2) {
            R.drawable.ic_medal_silver
        } else {
            R.drawable.ic_medal_bronze
        }
    }
}
