/*
 * Lists the user's VIP purchase records. initViews creates the adapter, binds it to the
 * RecyclerView on a gray background with 10dp item margins, and calls getBuyRecord. The buyRecords
 * observer then either replaces the adapter's data or, for an empty list, shows an empty-state
 * layout.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.MarginDecoration
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.user.VipViewModel
import com.drabevan.aat.user.adapter.VipBuyRecordAdapter
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.color
import com.drabevan.aat.util.dip

class VipBuyRecordFragment :
    ViewModelFragment<FragmentTopbarRecyclerViewBinding, VipViewModel>() {

    private lateinit var adapter: AutoClearedValue<VipBuyRecordAdapter>

    override val layoutId = R.layout.fragment_topbar_recycler_view

    override val topBarTitleId = R.string.buy_record

    override fun initViewModel() {
        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(VipViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        dataBinding.recyclerView.setBackgroundColor(color(R.color.grayDecoration))

        val adapter = VipBuyRecordAdapter()
        // The field wraps the adapter in AutoClearedValue bound to this fragment. The observer
        // reaches it through get(), which may yield null. The local val of the same name shadows
        // the field here.
        this.adapter = AutoClearedValue(this, adapter)
        adapter.bindToRecyclerView(dataBinding.recyclerView)
        dataBinding.recyclerView.addItemDecoration(MarginDecoration(dip(10)))


        // The records are requested only after the adapter is bound, so the first emission has
        // somewhere to go.
        viewModel.getBuyRecord()
    }

    override fun observeLiveData() {
        viewModel.buyRecords.observe(this, Observer { list ->
            if (list != null) {
                if (list.isNotEmpty()) {
                    // A null list is ignored. A non-empty list replaces the shown records through
                    // setNewData, and an empty one keeps the old data and only sets the empty
                    // view.
                    adapter.get()?.setNewData(list)
                } else {
                    adapter.get()?.setEmptyView(R.layout.recycler_empty_view)
                }
            }
        })

    }

}
