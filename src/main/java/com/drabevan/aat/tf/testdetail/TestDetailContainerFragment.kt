/*
 * Hosts a swipeable pager of test detail pages, with a star button in the top bar that marks the
 * current page as collected. The launch arguments are read lazily from the bundle and copied into
 * a view model scoped to the activity. initViewModel must run before initViews, because the page
 * count comes from viewModel.bigCount. Page swipes and two LiveData streams all go through
 * setCollection, which keeps the star image in step with the local collect flag. The star only
 * gets a click listener once the collected state for the current page has arrived.
 */
package com.drabevan.aat.tf.testdetail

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

/**
 * usage: host test detail fragment
 */
class TestDetailContainerFragment : ViewModelFragment<FragmentTopbarViewPagerBinding, TestDetailViewModel>() {


    private lateinit var ivCollect: ImageView

    /**
     * Set to true after each tap on the star; nothing in this class resets it.
     */
    var ivCollectClicked = false

    override val layoutId = R.layout.fragment_topbar_view_pager



    /*****
     *  request params
     */

    private val position by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_POSITION") ?: 0
    }
    private val subPosition  by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_SUB_POSITION") ?: 0
    }
    private val totalCount by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_TOTAL_COUNT") ?: 0
    }
    private val title by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("ARG_TITLE")?:""
    }
    private val typeName by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("ARG_TYPE_NAME")?:""
    }
    private val subIndexInPos  by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("ARG_SUB_IN_POS") ?:false
    }
    private val testIds  by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getStringArray("ARG_TEST_ID") ?: emptyArray<String>()
    }
    private val recordIds  by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getStringArray("ARG_RECORD_ID") ?: emptyArray<String>()
    }
    private val bigIndex by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getIntArray("ARG_BIG_INDEX") ?: IntArray(0)
    }

    // falls back to the initial position until a page has been selected
    internal var currentPosition = -1
        get() {
            // -1 marks "no page selected yet", so the first read takes the launch position; for
            // example, ARG_POSITION 3 reads as 3 until the user swipes.
            if (field <0){
                field = position
            }
            return field
        }
        private set
   private var collect = false

    override fun initViewModel() {
        // Scoping to the activity rather than the fragment lets other fragments in the same
        // activity get this same instance; activity!! throws if the fragment is not attached.
        viewModel =
                ViewModelProviders.of(activity!!, viewModelFactory)
                    .get(TestDetailViewModel::class.java)

        viewModel.typeName = typeName
        viewModel.totalCount = totalCount
        viewModel.bigIndex = bigIndex
        viewModel.subIndexInPos = subIndexInPos
        viewModel.testIds = testIds
        viewModel.recordIds = recordIds

        viewModel.setSubPos(position,subPosition)

    }

    override fun initViews(dataBinding: FragmentTopbarViewPagerBinding) {

        dataBinding.viewPager.apply {
            // viewModel.bigCount is only valid here because initViewModel has already filled in
            // the view model.
            adapter = TestPagerAdapter(childFragmentManager, viewModel.bigCount)
            // The listener is added after this jump, so the initial page never reaches
            // onPageSelected; its star state comes from firstPageCollected instead.
            setCurrentItem(position, false)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(i: Int) {
                    currentPosition = i
                    // showMsg is false, so swiping between pages updates the star without showing
                    // a toast.
                    setCollection(viewModel.isCollect(i), false)
                }
            })
        }
    }


    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(title)
        ivCollect =
                topBar.addRightImageButton( R.drawable.ic_star_uncollect,R.id.topbar_right_button) as ImageView
    }

    override fun observeLiveData() {

        viewModel.firstPageCollected.observe(this, Observer {
            // Results for a page that is no longer shown are dropped.
            if (it != null && it.first == currentPosition) {
                setCollection(it.second, false)
                // Each matching emission replaces the previous listener, so a tap always toggles
                // whatever page is current at that moment.
                ivCollect.setOnClickListener {
                    viewModel.toggleCollect(currentPosition)
                    ivCollectClicked = true
                }
            }
        })

        viewModel.isCollected.observe(this, Observer {
            if (it != null) {
                // Changes from a user toggle show a toast.
                setCollection(it, true)
            }
        })
    }

    internal fun setCollection(collect: Boolean, showMsg: Boolean) {
        // collect starts as false, which matches the uncollected icon set in initTopBar, so an
        // initial false emission changes nothing and shows no toast.
        if(collect == this.collect){
            // if state no change,just return
            return
        }
        if (collect) {
            ivCollect.setImageResource(R.drawable.ic_star_collect)
            if(showMsg){
                activity?.let {
                    Toast.makeText(it,R.string.collect_success, Toast.LENGTH_SHORT).show()
                }

            }
        } else {
            ivCollect.setImageResource(R.drawable.ic_star_uncollect)
            if(showMsg) {
                activity?.let {
                    Toast.makeText(it,R.string.uncollect_success, Toast.LENGTH_SHORT).show()
                }

            }
        }
        this.collect = collect
    }

    private class TestPagerAdapter(fm: FragmentManager?, private val qCount: Int) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            // Only the index is passed; the pager creates and destroys pages as they scroll in and
            // out of view.
            return TestDetailFragment.newInstance(i)
        }

        override fun getCount(): Int {
            return qCount
        }
    }

    companion object {
        fun newInstance(bundle: Bundle): TestDetailContainerFragment {
            return TestDetailContainerFragment().apply {
                arguments = bundle
            }
        }
    }
}
