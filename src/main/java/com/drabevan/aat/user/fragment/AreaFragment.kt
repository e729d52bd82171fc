/*
 * Lets the user drill down through an area hierarchy one level at a time, then hands the chosen
 * area back to the caller as a fragment result. Each tap appends the area's name to the indicator
 * text. A non-leaf tap asks the user view model for that area's children, and the list LiveData
 * refills the adapter. A leaf tap either returns at once, saves the area through the view model,
 * or cancels when it matches the area passed to newInstance. Callers read the result bundle with
 * getAreaID and getAreaName.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentRecyclerIndicatorBinding
import com.drabevan.aat.user.UserViewModel
import com.drabevan.aat.user.adapter.AreaAdapter
import com.drabevan.aat.util.AutoClearedValue
import org.jetbrains.anko.bundleOf

class AreaFragment : ViewModelFragment<FragmentRecyclerIndicatorBinding, UserViewModel>() {

    companion object {
        private const val ARG_AREA_ID = "ARG_AREA_ID"
        private const val RESULT_AREA_ID = "RESULT_AREA_ID"
        private const val RESULT_AREA_NAME = "RESULT_AREA_NAME"

        fun newInstance(areaId: String): AreaFragment {
            val fragment = AreaFragment()
            fragment.arguments = bundleOf(ARG_AREA_ID to areaId)
            return fragment
        }

        fun getAreaID(data: Bundle?): String? {
            return data?.getString(RESULT_AREA_ID)
        }

        fun getAreaName(data: Bundle?): String? {
            return data?.getString(RESULT_AREA_NAME)
        }
    }

    override val layoutId = R.layout.fragment_recycler_indicator
    override val topBarTitleId = R.string.choose_area

    /**
     * This is empty when no argument was given, and then a leaf tap returns the selection
     * immediately instead of saving it.
     */
    private val lastAreaId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_AREA_ID) ?: "" }

    private lateinit var adapter: AutoClearedValue<AreaAdapter>

    private val initIndicateText = "请选择地区"
    private var areaId = ""

    override fun initViews(dataBinding: FragmentRecyclerIndicatorBinding) {
        val recyclerView = dataBinding.recyclerView
        recyclerView.adapter = AreaAdapter().apply {
            // The adapter is wrapped in AutoClearedValue, so later code reaches it through get(),
            // which can yield null, as in observeLiveData.
            this@AreaFragment.adapter = AutoClearedValue(this@AreaFragment, this)
            clickListener = { areaName, areaId, isLeaf ->
                this@AreaFragment.areaId = areaId
                if (binding.get()?.tvSelectedName?.text == initIndicateText) {
                    binding.get()?.tvSelectedName?.text = areaName
                } else {
                    binding.get()?.tvSelectedName?.append(" $areaName")
                }
                // A leaf area ends the selection; otherwise load its child areas
                if (isLeaf) {
                    // These three leaf cases are: no previous area, so return now; a different
                    // area, so save it; or the same area, so cancel without saving.
                    if (lastAreaId.isEmpty())
                        networkSuccess()
                    else if (this@AreaFragment.areaId != lastAreaId) {
                        // Unlike the other two branches, this one neither sets a result nor pops
                        // the fragment.
                        viewModel.setUserInfo("areaID", this@AreaFragment.areaId, areaName)
                    } else {
                        setFragmentResult(RESULT_CANCELED, null)
                        pop()
                    }
                } else viewModel.getAreas(areaId)
            }
        }
        dataBinding.recyclerView.addItemDecoration(ColorDecoration(context))
        dataBinding.tvSelectedName.text = initIndicateText

        viewModel.getAreas()
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserViewModel::class.java)
    }

    override fun observeLiveData() {
        viewModel.areaList.observe(this, Observer {
            it?.let {
                adapter.get()?.setNewData(it)
            }
        })
    }

    /**
     * The returned name is the whole indicator text, not just the leaf. Tapping A and then B
     * returns "A B".
     */
    override fun networkSuccess() {
        setFragmentResult(RESULT_OK,
            bundleOf(RESULT_AREA_ID to areaId, RESULT_AREA_NAME to binding.get()?.tvSelectedName?.text?.toString()))
        pop()
    }
}
