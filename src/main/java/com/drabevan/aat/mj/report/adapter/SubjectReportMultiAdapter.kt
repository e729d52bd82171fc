/*
 * Renders a subject report as a mixed list: each MultiItemEntity's itemType picks a layout
 * registered in init and a branch in convert, which casts the item to its entity class and fills
 * the views. Numeric boxes get an enlarged, coloured value above a label through two span helpers,
 * the capability row draws a radar chart and the distribution row a positive/negative bar chart.
 * Taps on knowledge-point rows and on the see-wrong-questions row are reported through
 * wrongQuestionClickListener, which the host must assign for them to do anything.
 */
package com.drabevan.aat.mj.report.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.drabevan.aat.R
import com.drabevan.aat.mj.report.adapter.entity.SubjectCapabilityEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectDiffEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectReportEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectReportItemType
import com.drabevan.aat.mj.report.adapter.entity.SubjectScoreRateEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectWrongQstEntity
import com.drabevan.aat.util.showHtmlTextNoImg
import com.drabevan.aat.util.color
import com.drabevan.aat.widget.barchart.BarEntry
import com.drabevan.aat.widget.barchart.PosNegBarChart

import org.jetbrains.anko.sp
import org.jetbrains.anko.dip
import org.jetbrains.anko.withAlpha

import rorbin.q.radarview.RadarData
import rorbin.q.radarview.RadarView

class SubjectReportMultiAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Every type convert handles needs a layout here; DIVIDER and LINE_DIVIDER are registered but
     * fall to the empty else branch because their layouts take no data.
     */
    init {
        addItemType(SubjectReportItemType.TITLE, R.layout.item_title_with_blue_bar)
        addItemType(SubjectReportItemType.SCORE_RATE, R.layout.item_mj_score_rate_analysis)
        addItemType(SubjectReportItemType.SCORE_RATE_SUMMARY, R.layout.item_simple_compat_text)
        addItemType(SubjectReportItemType.KNOWLEDGE_POINT, R.layout.item_mj_qst_kp)
        addItemType(SubjectReportItemType.SEE_WRONG_QUESTION, R.layout.item_mj_see_wrong_question_text)
        addItemType(SubjectReportItemType.CAPABILITY, R.layout.item_mj_subject_capability)
        addItemType(SubjectReportItemType.SCORE_DISTRIBUTION, R.layout.item_mj_score_difficulty_distribution)
        addItemType(SubjectReportItemType.DIVIDER, R.layout.item_decoration)
        addItemType(SubjectReportItemType.LINE_DIVIDER, R.layout.line_divider)
        
    }
    
    /**
     * Each cast below assumes the entity class matches its itemType; a mismatch throws
     * ClassCastException at bind time.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            SubjectReportItemType.TITLE -> {
                helper.setText(R.id.tv, (item as SubjectReportEntity).name)
            }
            // rightNum and testNum form the answered-right and total pair, and the three score
            // boxes each show the value enlarged above its label.
            SubjectReportItemType.SCORE_RATE -> {
                val rateEntity = item as SubjectScoreRateEntity
                helper.setText(R.id.tvQstType, rateEntity.name)
                        .setText(R.id.tvQstRightNum, "答对${rateEntity.rightNum}题")
                        .setText(R.id.tvQstTotalNum, "/共${rateEntity.testNum}题")
                        .setText(R.id.tvMyScore, getBlackSpan(rateEntity.myScore, mContext.getString(R.string.my_score)))
                        .setText(R.id.tvTotalScore, getBlackSpan(rateEntity.totalScore, mContext.getString(R.string.total_points)))
                        .setText(R.id.tvScoreRate, getBlueSpan(rateEntity.scoreRate, mContext.getString(R.string.score_rate)))
            }
            SubjectReportItemType.KNOWLEDGE_POINT -> {
                val wrongQstEntity = item as SubjectWrongQstEntity
                // tvPoint is shown only when isBKD is true; INVISIBLE keeps its space so the row
                // layout does not shift.
                helper.setText(R.id.tvQstNum, wrongQstEntity.testNum)
                        .setText(R.id.tvKP, wrongQstEntity.kp)
                        .setText(R.id.tvSubKp, wrongQstEntity.subKP)
                        .setText(R.id.tvDifficulty, wrongQstEntity.diff)
                        .getView<View>(R.id.tvPoint).visibility = if (wrongQstEntity.isBKD) View.VISIBLE else View.INVISIBLE
                // The listener receives this row's testId, recordId and subPosition; with no
                // listener assigned the tap does nothing.
                helper.itemView.setOnClickListener {
                    wrongQuestionClickListener?.invoke((item as SubjectWrongQstEntity).testId, (item as SubjectWrongQstEntity).recordId,
                            (item as SubjectWrongQstEntity).subPosition)
                }
            }
            SubjectReportItemType.SEE_WRONG_QUESTION -> {
                // The general entry passes null ids and position 0 instead of a specific
                // question's values.
                helper.itemView.setOnClickListener {
                    wrongQuestionClickListener?.invoke(null, null, 0)
                }

            }
            SubjectReportItemType.SCORE_RATE_SUMMARY -> {
                val name = (item as SubjectReportEntity).name
                // Here name is rendered as HTML without images, whereas the TITLE branch sets it
                // as plain text.
                helper.getView<TextView>(R.id.tv).showHtmlTextNoImg(name)
            }
            SubjectReportItemType.CAPABILITY -> {
                val capabilityEntity = item as SubjectCapabilityEntity
                initRadarChart(helper.getView<RadarView>(R.id.radarChart), capabilityEntity)
                helper.getView<TextView>(R.id.tvSummary).showHtmlTextNoImg(capabilityEntity.capability.analysis)
                helper.getView<TextView>(R.id.tvSuggest).showHtmlTextNoImg(capabilityEntity.capability.summary)
            }
            SubjectReportItemType.SCORE_DISTRIBUTION -> {
                val difficultyDistributionEntity = item as SubjectDiffEntity
                // Bars take colours by index modulo 3: entries 0, 1 and 2 are green, blue and red,
                // and entry 3 wraps back to green.
                val colors = intArrayOf(mContext.color(R.color.textColorGreen), mContext.color(R.color.textColorBlue),
                        mContext.color(R.color.textColorRed))
                // Each BarEntry gets get as a positive value and lose negated, so a lose of 4
                // becomes -4f, plus the colour at full strength and at alpha 100, and the entry
                // name.
                helper.getView<PosNegBarChart>(R.id.barChart)
                        .setData(
                                difficultyDistributionEntity.diff.list
                                        .mapIndexed { index, it ->
                                            BarEntry(it.get, it.lose * -1f, colors[index % 3], colors[index % 3].withAlpha(100), it.name)
                                        }
                        )
                helper.getView<TextView>(R.id.tvSummary).showHtmlTextNoImg(difficultyDistributionEntity.diff.suggest)
            }
            else -> {

            }
        }
    }

    /**
     * For t1 "12" the text is "12", a newline, then the label; only indices 0 to 2 are enlarged
     * 1.5x and black, leaving the label on the second line in the view's default style. The colour
     * is resolved on every call.
     */
    private fun getBlackSpan(t1: String, t2: String): SpannableString {
        val span = SpannableString("$t1\n$t2")
        span.setSpan(RelativeSizeSpan(1.5f), 0, t1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(mContext.color(R.color.textColorBlack)), 0, t1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return span
    }

    /**
     * Same as getBlackSpan with the value in blue; convert uses it for the score rate.
     */
    private fun getBlueSpan(t1: String, t2: String): SpannableString {
        val span = SpannableString("$t1\n$t2")
        span.setSpan(RelativeSizeSpan(1.5f), 0, t1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(mContext.color(R.color.textColorBlue)), 0, t1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return span
    }

    private fun initRadarChart(radarChart: RadarView, data: SubjectCapabilityEntity) {
        // The chart is only set up once per view
        if (radarChart.data.isNotEmpty()) {
            // Returning here leaves the existing dataset and labels untouched, so addData is not
            // stacked onto a view that already has one.
            return
        }
        
        radarChart.setLayerColor(mContext.color(R.color.grayDecoration))
        
        // Labels and values come from the same list in the same order, so vertex i labels value i.
        radarChart.vertexText = data.capability.data.map { it.capacityName }
      
        // Each rate is divided by 100 before it is plotted.
        val rd = RadarData(data.capability.data.map { it.rate / 100 })
        rd.isValueTextEnable = true
        rd.color = mContext.color(R.color.colorAccent)
        rd.alpha = 90
        rd.valueTextColor = mContext.color(R.color.textColorGray)
        // sp and dip convert 10 sp and 1 dp to pixels for the current display.
        rd.valueTextSize = mContext.sp(10)
        rd.lineWidth = mContext.dip(1)
        radarChart.addData(rd, 1.1f)
    }

    /**
     * Called with testId, recordId and subPosition; it stays null until the host assigns it, and
     * the ?.invoke calls ignore taps while it is null.
     */
    var wrongQuestionClickListener: ((testId: String?, recordId: String?, subPosition: Int?) -> Unit)? = null
}
