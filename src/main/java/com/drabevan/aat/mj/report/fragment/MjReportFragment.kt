/*
 * Shows the assessment report for one topic: it reads a topic id and an optional title from its
 * arguments, asks the activity-scoped view model for the level and the report, and fills the
 * layout when the report LiveData emits. Each emission writes the summary figures and wires the
 * two-page score pager to its indicator. It then adds the college, score-chart and
 * promotion-project sections into the container `ll`. Loading and error display follow
 * reportState, where the message REPORT_STATE_LOADING marks loading. Click events published by the
 * view model push the subject-report and ranking fragments.
 */
package com.drabevan.aat.mj.report.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.mpchart.IntAxisValueFormatter
import com.drabevan.aat.common.mpchart.IntValueFormatter
import com.drabevan.aat.databinding.FragmentMjReportBinding
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.mj.bean.CollegeReport
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.report.adapter.ScoreFragmentPagerAdapter
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.util.color
import com.drabevan.aat.util.showHtmlTextNoImg
import com.drabevan.aat.widget.piechart.IndicatorPieChart
import com.drabevan.aat.widget.indicator.RoundRectPagerIndicator

import kotlin.LazyThreadSafetyMode

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.withAlpha

/**
 * MJ 评估报告 Fragment
 */

class MjReportFragment : ViewModelFragment<FragmentMjReportBinding, MjReportViewModel>() {

    companion object {
        private const val ARG_TOPIC_ID = "arg_topic_id"
        private const val ARG_TITLE = "arg_title"
        /**
         * Marker used as the RepoState message to mean "report still loading", so the state
         * observer can tell it apart from a real error text.
         */
        private const val REPORT_STATE_LOADING = "REPORT_STATE_LOADING"

        /**
         * Both values go into the arguments: topicId is read lazily from them and the title is
         * read in initTopBar.
         */
        fun newInstance(topicId: String, abTitle: String): MjReportFragment {
            val fragment = MjReportFragment()
            fragment.arguments = bundleOf(ARG_TOPIC_ID to topicId, ARG_TITLE to abTitle)
            return fragment
        }
    }


    /**
     * Falls back to an empty id when the arguments or the key are missing; NONE means no locking,
     * which suits main-thread-only access.
     */
    private val topicId: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_TOPIC_ID, "") ?: ""
    }

    override val layoutId = R.layout.fragment_mj_report


    /**
     * Set in initTopBar and possibly replaced by the report title; reading it before initTopBar
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var abTitle: String

    /**
     * The view model is taken from the activity, so every fragment that uses the same activity and
     * factory shares this instance and its LiveData; `activity!!` throws if the fragment is not
     * attached.
     */
    override fun initViewModel() {
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MjReportViewModel::class.java)
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        // An empty title leaves the default bar title; the report observer fills it in later from
        // report.title.
        abTitle = arguments?.getString(ARG_TITLE, "") ?: ""
        if (abTitle.isNotEmpty()) {
            topBar.setTitle("评估报告($abTitle)")
        }
    }


    /**
     * Both requests start here; their results only reach the screen through the LiveData observed
     * in observeLiveData.
     */
    override fun initViews(dataBinding: FragmentMjReportBinding) {
        viewModel.getLevel(topicId)
        viewModel.getReport(topicId)
    }

    override fun observeLiveData() {

        viewModel.reportLiveData.observe(this, Observer {
            it?.let { report ->
                if (abTitle.isEmpty()) {
                    abTitle = report.title
                    topBar.setTitle("评估报告($abTitle)")
                }

                val yourLevel = viewModel.getYourLevel()
                // If the binding is no longer available, the rest of this update is skipped, after
                // the title has already been set.
                val binding = this.binding.get() ?: return@Observer
                //summary
                binding.tvGrade.setSpannableText(yourLevel.level, getString(R.string.comprehensive_level))
                binding.tvBeatRate.setSpannableText(yourLevel.rankRate, getString(R.string.beat_rate))
                binding.tvRanking.setSpannableText(yourLevel.rank, getString(R.string.all_ranking))
                binding.cpTotalScore.setValueText(yourLevel.score)
                binding.cpTotalScore.setMax(yourLevel.totalScore)
                // The max is set before the progress so the animated progress is measured against
                // the total score, not the previous max.
                binding.cpTotalScore.setProgress(yourLevel.scoreInt, true)
                //各科成绩 总分排名
                binding.viewPagerScore.adapter = ScoreFragmentPagerAdapter(childFragmentManager)
                // Titles are matched to pager pages by index, so this order must follow the page
                // order of ScoreFragmentPagerAdapter.
                binding.indicatorScore.initViewPagerIndicator(binding.viewPagerScore, listOf("各科成绩", "总分排名"))
                //院校推荐
                initColleges(viewModel.getCollegeReport())
                //图表
                initPieChart(viewModel.getLiftSpace())
                //项目推荐
                initPromotionProject(viewModel.getLiftProject() ?: "")
            }
        })
        // Cases: (loading, marker) starts the spinner; (loading, other text) does nothing; (done,
        // marker) only stops it; (done, "timeout") stops it and shows "timeout".
        viewModel.reportState.observe(this, Observer {
            it?.let {
                if (it.isLoading && it.message == REPORT_STATE_LOADING) {
                    startLoading()
                } else if (!it.isLoading) {
                    stopLoading()
                    if (it.message != REPORT_STATE_LOADING) {
                        showErrorMsg(it.message)
                    }
                }
            }
        })

        // When the level dialog closes, the spinner is shown again if the report has still not
        // arrived.
        viewModel.levelPopup.observe(this, Observer {
            it?.let {
                LevelDialogFragment.newInstance(it.level, it.levelName, it.suggest).apply {
                    dismissListener = {
                        showLoadingIfReportNotDone()
                    }
                }.show(fragmentManager, "LevelDialogFragment")
            }
        })

        viewModel.subjectReportClick.observe(this, Observer {
            it?.let {
                start(SubjectReportHomeFragment.newInstance(it, abTitle, "各科", topicId, viewModel.getSubjectNames(), viewModel.getSubjectIds()))
            }
        })


        viewModel.rankingClick.observe(this, Observer {
            // Compared with true because the LiveData value is a nullable Boolean, so null and
            // false are both ignored.
            if (it == true) {
                start(MyRankingFragment.newInstance(viewModel.getYourLevel(), topicId, viewModel.getTime()))
            }
        })
    }

    /**
     * 报告仍在加载时，切换为显示加载中
     */
    internal fun showLoadingIfReportNotDone() {
        // A state that is loading but carries another message was ignored by the state observer,
        // so it is rewritten with the marker below.
        val state = viewModel.reportState.value
        if (state != null && state.isLoading) {
            // Example: (true, "level") becomes (true, REPORT_STATE_LOADING), and the reportState
            // observer then calls startLoading; finished states are left untouched.
            viewModel.reportState.value = RepoState(true, REPORT_STATE_LOADING)
        }
    }

    /**
     * Puts the value above the label: for value "A" and name "Level" the text is "A\nLevel",
     * characters 0..1 are bold, and the newline and label are 80% size in white at alpha 150.
     */
    private fun TextView.setSpannableText(value: String, name: String) {
        val finalString = SpannableString("$value\n$name")
        finalString.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        finalString.setSpan(RelativeSizeSpan(0.8f), value.length, finalString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        finalString.setSpan(ForegroundColorSpan(Color.WHITE.withAlpha(150)), value.length, finalString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = finalString
    }

    private fun MagicIndicator.initViewPagerIndicator(viewPager: ViewPager, titles: List<String>) {
        // Each title, when clicked, jumps the pager to its own index, and a single rounded-rect
        // indicator covers titles.size positions.
        val commonNavigator = CommonNavigator(this@MjReportFragment.context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setTextColor(this@MjReportFragment.color(R.color.textColorBlue))
                simplePagerTitleView.textSize = simplePagerTitleView.resources.getDimension(R.dimen.text_size_small)
                simplePagerTitleView.clipColor = Color.WHITE
                simplePagerTitleView.setOnClickListener { viewPager.setCurrentItem(index, true) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicatorHeight = this@MjReportFragment.resources.getDimension(R.dimen.magic_indicator_height)
                // The indicator is inset by 1dp at the top and bottom: with a 30px indicator
                // height at density 2, yOffset is 2px and the line height is 26px.
                val yOffset = context.dip(1)
                val roundRectIndicator = RoundRectPagerIndicator(context)
                roundRectIndicator.setCount(titles.size)
                roundRectIndicator.setLineHeight(indicatorHeight - 2 * yOffset)
                roundRectIndicator.setYOffset(yOffset.toFloat())
                roundRectIndicator.setColor(this@MjReportFragment.color(R.color.blueBackground))
                return roundRectIndicator
            }
        }
        this.navigator = commonNavigator
        // Dividers are only drawn for more than two titles, so the two-title score pager gets
        // none.
        if (titles.size > 2) {
            val titleContainer = commonNavigator.titleContainer
            titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            titleContainer.dividerPadding = 0
            val mDrawable = ColorDrawable(this@MjReportFragment.color(R.color.blueBackground))
            mDrawable.setBounds(0, 0, titleContainer.resources.getDimensionPixelSize(R.dimen.line_divider), 0)
            titleContainer.dividerDrawable = mDrawable
        }
        // Binding lets pager swipes move the indicator as well as title clicks moving the pager.
        ViewPagerHelper.bind(this, viewPager)
    }

    private fun initPieChart(liftSpace: MJReport.LiftSpace) {
        // Inflating with a non-null root attaches the layout and returns the root, so `adds` is
        // the container `ll` itself and the lookups below search the whole container.
        val adds = layoutInflater.inflate(R.layout.item_mj_promotion_space, binding.get()?.ll) as LinearLayout
        val pieChart = adds.findViewById<IndicatorPieChart>(R.id.pieChart)
        // Formats to one decimal and drops a trailing ".0": 12.0 becomes "12分" and 12.34 becomes
        // "12.3分".
        pieChart.numberFormat = { f ->
            var tempF = String.format("%.1f", f)
            if (tempF.endsWith(".0")) {
                tempF = tempF.substring(0, tempF.length - 2)
            }
            "${tempF}分"
        }
        // Two slices: the user's score in blue and the score still available to gain in yellow.
        pieChart.setData(
                listOf(
                        com.drabevan.aat.widget.piechart.PieEntry(liftSpace.score, this.color(R.color.textColorBlue), "我的得分"),
                        com.drabevan.aat.widget.piechart.PieEntry(liftSpace.canProScore, this.color(R.color.textColorYellow), "可提升分")
                )
        )
        adds.findViewById<TextView>(R.id.tvDescriptionPromotion).showHtmlTextNoImg(liftSpace.summary)
    }

    @SuppressLint("SetTextI18n")
    private fun initColleges(collegeReport: CollegeReport?) {
        // A null college report adds no college section at all.
        if (collegeReport == null) {
            return
        }

        val cv = layoutInflater.inflate(R.layout.item_mj_college_report, binding.get()?.ll) as LinearLayout
        cv.findViewById<TextView>(R.id.tvCollegeSummary).showHtmlTextNoImg(collegeReport.summary)
        with(cv.findViewById<LineChart>(R.id.lineChart)) {
            // Both series use the year as x; the first takes the batch control line and the second
            // the minimum admission score for that year.
            val values = ArrayList<Entry>(collegeReport.scores.size)
            val values2 = ArrayList<Entry>(collegeReport.scores.size)//获取数据
            collegeReport.scores.forEach {
                values.add(Entry(it.year.toFloat(), it.batch_line.toFloat()))
                values2.add(Entry(it.year.toFloat(), it.min_score.toFloat()))
            }
            //new一个 LineDataSet 代表一行曲线
            //创建LineDataSet对象 属于 line1
            val line1 = LineDataSet(values, collegeReport.batchName + "控制线")
            //设置线的颜色
            line1.color = _mActivity.color(R.color.grayBackground)
            line1.fillAlpha = 255
            line1.lineWidth = 1f
            //显示数值
            line1.valueTextSize = 8f
            line1.setDrawCircleHole(false)
            line1.setCircleColor(line1.color)
            line1.setDrawValues(true)
            line1.valueFormatter = IntValueFormatter()
            val line2 = LineDataSet(values2, collegeReport.batchName + "最低分")
            line2.color = _mActivity.color(R.color.textColorBlue)
            line2.fillAlpha = 255
            line2.lineWidth = 1f
            line2.valueTextSize = 8f
            line2.setDrawCircleHole(false)
            line2.setCircleColor(line2.color)
            line2.setDrawValues(true)
            line2.valueFormatter = IntValueFormatter()
            // Touch is off so the chart is a static picture inside the scrolling report.
            setTouchEnabled(false)
            legend.position = Legend.LegendPosition.BELOW_CHART_CENTER
            legend.xEntrySpace = _mActivity.dip(5).toFloat()
            setDrawBorders(false)
            setDrawGridBackground(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.valueFormatter = IntAxisValueFormatter()
            // Granularity 1 keeps axis labels on whole years, which the integer formatter then
            // prints without decimals.
            xAxis.granularity = 1f
            xAxis.setDrawGridLines(false)
            axisLeft.isEnabled = false
            axisRight.isEnabled = false

            description.isEnabled = false

            // The minimum-score set is passed first, so it comes first in the data and in the
            // legend.
            data = LineData(line2, line1)
            invalidate()
        }
        val table = cv.findViewById<TableLayout>(R.id.table)
        for (tempc in collegeReport.yourColleges) {
            // Rows are inflated without attaching so each one can be filled before addView; the
            // row's children 0, 1 and 2 are expected to be TextViews for university, batch and
            // percentage.
            val row = layoutInflater.inflate(R.layout.table_mj_college, table, false) as TableRow
            val c1 = (row.getChildAt(0) as TextView)
            c1.text = tempc.university_name
            (row.getChildAt(1) as TextView).text = tempc.batch_name
            (row.getChildAt(2) as TextView).text = "${tempc.matriculate_percent}%"
            table.addView(row)
        }
        // The "more colleges" link only opens a confirmation dialog; nothing is left until the
        // user confirms.
        cv.findViewById<View>(R.id.tvLookMoreCollege).setOnClickListener {
            gotoMoreColleges()
        }

    }

    private fun gotoMoreColleges() {
        // The view model's hint text is used when present; otherwise a fixed confirmation question
        // is shown.
        val content = viewModel.getLookMoreCollegeHint() ?: "确定退出评估报告，查看更多推荐大学?"
        QMUIDialog.MessageDialogBuilder(context)
                .setMessage(content)
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // Confirming opens HomeActivity; if the fragment is no longer attached,
                    // nothing is started.
                    activity?.startActivity<HomeActivity>()
                }
                .show()


    }

    private fun initPromotionProject(project: String) {
        // Without a binding the section is skipped; the child two from the end of the container is
        // then taken as the project text view, which depends on the inflated layout's shape and on
        // nothing else being added after it.
        val innerCV = binding.get()?.ll ?: return
        layoutInflater.inflate(R.layout.item_mj_promotion_project, innerCV)
        (innerCV.getChildAt(innerCV.childCount - 2) as TextView).showHtmlTextNoImg(project)
    }

}
