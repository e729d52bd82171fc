/*
 * Shows the current user's own rank, score and beat rate, taken from a parcelable Level argument,
 * above a paged list of all rankings loaded through MjReportViewModel. initViews fills in the
 * header, creates the adapter with a load-more callback and requests page 1. observeLiveData then
 * either replaces or appends each page the view model delivers, depending on the page counter. The
 * page counter is shared by the load-more callback and the list observer, so the request must
 * advance it before the results arrive.
 */
package com.drabevan.aat.mj.report.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentMjMyRankingBinding
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.report.adapter.RankingAdapter
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.showRoundImg
import org.jetbrains.anko.bundleOf

class MyRankingFragment : ViewModelFragment<FragmentMjMyRankingBinding, MjReportViewModel>() {
    override val layoutId: Int = R.layout.fragment_mj_my_ranking
    override val observeRepoState: Boolean = false
    override val topBarTitleId: Int = R.string.ranking

    /**
     * Uses !!, so building the fragment without arguments throws on first access; newInstance
     * always supplies this parcel.
     */
    private val level by lazy { arguments!!.getParcelable<MJReport.Level>(ARG_MY_SCORE) }
    private val topicId by lazy { arguments?.getString(ARG_TOPIC_ID) ?: "" }
    private val time by lazy { arguments?.getString(ARG_TIME) ?: "" }
    /**
     * Counts the last page requested: 1 for the first load, then 2, 3 and so on as load-more
     * fires.
     */
    private var page = 1
    private lateinit var adapter: AutoClearedValue<RankingAdapter>

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MjReportViewModel::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(dataBinding: FragmentMjMyRankingBinding) {
        dataBinding.tvMyName.text = level.userName
        dataBinding.tvMyRanking.text = level.rank
        dataBinding.tvMyScore.text = level.score
        dataBinding.tvBeatRate.text = "已击败" + level.rankRate + "的学生"
        dataBinding.ivMyHeader.showRoundImg(level.userPic, this)

        val mAdapter = RankingAdapter()
        // The pre-increment updates page before the request is made. For example, the first scroll
        // to the end makes page 2 and calls getAllRanking(topicId, 2, time).
        mAdapter.setOnLoadMoreListener({
            viewModel.getAllRanking(topicId,++page,time)
        }, dataBinding.recyclerView)
        // The adapter is read back through get(), which every caller treats as possibly null.
        adapter = AutoClearedValue(this, mAdapter)

        dataBinding.recyclerView.apply {
            adapter = mAdapter
            addItemDecoration(ColorDecoration(this@MyRankingFragment.context))
        }

        // Loads the first page with page still 1, so its result replaces the list instead of being
        // appended.
        viewModel.getAllRanking(topicId,page,time)
    }

    override fun observeLiveData() {
        viewModel.scoreRanking.observe(this, Observer { list ->
            list?.let {
                // Page 1 replaces the adapter's data. A later page is appended and then ends the
                // load-more spinner, so that the next scroll to the end can trigger another load.
                if (page == 1)
                    adapter.get()?.setNewData(list)
                else {
                    adapter.get()?.addData(list)
                    adapter.get()?.loadMoreComplete()
                }
            }
        })

        // A finished load that carries a message means there is nothing more to load
        viewModel.loadMoreState.observe(this, Observer {
            if (it?.isLoading == false && !it.message.isNullOrEmpty()) {
                adapter.get()?.loadMoreEnd(true)
            }
        })
    }

    companion object {
        private const val ARG_MY_SCORE = "arg_my_score"
        private const val ARG_TOPIC_ID = "arg_topic_id"
        private const val ARG_TIME = "arg_time"
        /**
         * Level travels as a Parcelable in the bundle, alongside the topic id and the time string
         * that each ranking request passes on.
         */
        fun newInstance(level: MJReport.Level, topicId: String,time : String): MyRankingFragment {
            return MyRankingFragment().apply {
                arguments = bundleOf(ARG_MY_SCORE to level,
                    ARG_TOPIC_ID to topicId,ARG_TIME to time)
            }
        }
    }
}
