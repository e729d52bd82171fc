/*
 * Shows a pager of test detail pages under a top bar whose star button marks the current page as
 * collected. The launch arguments are copied into a view model shared across the activity, which
 * also supplies the page count, and the pager opens at the given position. The page index tracked
 * on swipes is what a star click sends to toggleCollect, and two live data streams from the view
 * model set the star icon. viewModel must be set before initViews builds the adapter, and
 * ivCollect must be assigned before setCollection runs.
 */
package com.drabevan.aat.mj.detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.Toast

import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTopbarViewPagerBinding

import kotlin.LazyThreadSafetyMode

class MjTestDetailContainerFragment :ViewModelFragment<FragmentTopbarViewPagerBinding,MjTestDetailViewModel>() {
    override val layoutId = R.layout.fragment_topbar_view_pager
    /**
     * Index of the page on screen, updated on each selection so that star clicks and first-page
     * results act on that page.
     */
    private var currentPosition = 0
    /**
     * Last state drawn on the star; setCollection compares against it so a repeated value neither
     * redraws nor shows a toast again.
     */
    private var collect=false
    private lateinit var ivCollect : ImageView
    /**
     * Each argument is read once, on first access, and a missing bundle or key falls back to 0, an
     * empty string or an empty array.
     */
    private val position by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_POSITION") ?: 0
    }

    private val subPosition by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_SUB_POSITION") ?: 0
    }

    private val totalCount by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_TOTAL_COUNT") ?: 0
    }
    private val title by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("ARG_TITLE") ?: ""
    }
    private val typeName by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("ARG_TYPE_NAME") ?: ""
    }
    private val testIds by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getStringArray("ARG_TEST_ID") ?: emptyArray<String>()
    }
    private val recordId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("ARG_RECORD_ID") ?: ""
    }

    override fun initViewModel() {
        // Scoped to the activity, so other fragments in it that request this class share this
        // instance and its fields.
        viewModel = ViewModelProviders.of(activity!!,viewModelFactory)[MjTestDetailViewModel::class.java]
        viewModel.totalCount = totalCount
        viewModel.typeName = typeName
        viewModel.testIds = testIds
        viewModel.recordId = recordId
        viewModel.setSubPos(position,subPosition)
    }

    override fun initViews(dataBinding: FragmentTopbarViewPagerBinding) {
        dataBinding.viewPager.apply {
            adapter = TestPagerAdapter(
                childFragmentManager,
                viewModel.getBigCount()
            )
            // The pager clamps the item to its page range, so with 5 pages a position of 9 shows
            // page 4; currentPosition is read back from currentItem for that reason.
            setCurrentItem(position, false)
            currentPosition = currentItem
            addOnPageChangeListener(object :ViewPager.SimpleOnPageChangeListener(){
                override fun onPageSelected(i: Int) {
                    currentPosition = i
                    // Swipes refresh the star without a toast.
                    setCollection(viewModel.isCollect(i), false)
                }
            })

        }
    }


    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(title)
        ivCollect = topBar.addRightImageButton(R.drawable.ic_star_uncollect,R.id.topbar_right_button) as ImageView
        ivCollect.setOnClickListener {
            viewModel.toggleCollect(currentPosition)
        }
    }

    override fun observeLiveData() {
        // Ignored unless the reported page index is still the current page, so a result that
        // arrives after a swipe does not change the star.
        viewModel.firstPageCollected.observe(this,Observer{ if (it != null) {
            if(it.first==currentPosition){
                setCollection(it.second, false)
            }
        }})


        // Results from toggles are announced with a toast.
        viewModel.isCollected.observe(this,Observer{
            if(it!=null){
                setCollection(it, true)
            }
        })
    }

    private fun setCollection(b: Boolean, isShow: Boolean){
        if(b==collect){
            return
        }

        if(b){
            ivCollect.setImageResource(R.drawable.ic_star_collect)
            if(isShow) activity?.let { Toast.makeText(it,R.string.collect_success, Toast.LENGTH_SHORT).show() }
        }else{
            ivCollect.setImageResource(R.drawable.ic_star_uncollect)
            if(isShow) activity?.let { Toast.makeText(it,R.string.uncollect_success, Toast.LENGTH_SHORT).show() }
        }
        collect = b
    }

    /**
     * Each page is a new MjTestDetailFragment built from its index, and the state adapter can
     * recreate it from saved state.
     */
    private class TestPagerAdapter(fm: FragmentManager?,private val qCount:Int) : FragmentStatePagerAdapter(fm){

        override fun getItem(i: Int): Fragment {
            return MjTestDetailFragment.newInstance(i)
        }

        override fun getCount(): Int {
            return qCount
        }
    }

    companion object {
        /**
         * The bundle should carry the ARG_ keys read above.
         */
        fun newInstance(bundle: Bundle): MjTestDetailContainerFragment {
            val fragment = MjTestDetailContainerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
