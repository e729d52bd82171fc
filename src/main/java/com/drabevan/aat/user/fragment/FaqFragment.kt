/*
 * Shows the FAQ list. initViews builds the adapter and asks UserViewModel to load entries with
 * faq(). observeLiveData then pushes each non-null faqList value into that adapter.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.user.UserViewModel
import com.drabevan.aat.user.adapter.FaqAdapter
import com.drabevan.aat.user.bean.FAQ
import com.drabevan.aat.util.AutoClearedValue

class FaqFragment : ViewModelFragment<FragmentTopbarRecyclerViewBinding, UserViewModel>() {
    override val layoutId: Int = R.layout.fragment_topbar_recycler_view
    override val topBarTitleId = R.string.faq
    /**
     * Held through AutoClearedValue, tied to this fragment. It must be assigned in initViews
     * before faqList emits, because reading an unset lateinit throws.
     */
    private lateinit var adapter: AutoClearedValue<FaqAdapter>

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        val faqAdapter = FaqAdapter()
        adapter = AutoClearedValue(this, faqAdapter)
        dataBinding.recyclerView.adapter = faqAdapter
        dataBinding.recyclerView.addItemDecoration(ColorDecoration(context))
        viewModel.faq()
    }

    override fun observeLiveData() {
        viewModel.faqList.observe(this, Observer<List<FAQ>> {
            it ?: return@Observer
            // If get() returns null, the list is dropped.
            adapter.get()?.setNewData(it)
        })
    }
}
