/*
 * Shows the user's VIP status and the VIP plans on offer, and starts a purchase. initViews asks
 * the view model for the type data, and the vipInfoAndType observer fills in the avatar, name, VIP
 * badge, expiry text and plan list, then calls stateNormal. The open button passes the plan marked
 * isSelect to VipPayWayFragment, started for result with request code 100. A RESULT_OK for that
 * code calls getVipInfo, and the vipInfo observer then updates only the badge and expiry row.
 */
package com.drabevan.aat.user.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.MarginDecoration
import com.drabevan.aat.databinding.FragmentUserVipBinding
import com.drabevan.aat.user.VipViewModel
import com.drabevan.aat.user.adapter.VipTypeAdapter
import com.drabevan.aat.util.dip
import com.drabevan.aat.util.showRoundImg

class UserVipFragment : ViewModelFragment<FragmentUserVipBinding, VipViewModel>() {

    override val layoutId = R.layout.fragment_user_vip

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VipViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentUserVipBinding) {
        viewModel.getVipType()


        dataBinding.btnOpen.setOnClickListener {
            // The pair's first value holds the user info and its second the plan list. The first
            // plan flagged isSelect is used; if none is selected or no data has arrived yet, the
            // click does nothing.
            val selectVipType = viewModel.vipInfoAndType.value?.second?.find { it.isSelect }

            selectVipType?.apply {
                // Request code 100 must match the check in onFragmentResult, or a finished payment
                // will not refresh the VIP info.
                startForResult(
                    VipPayWayFragment
                        .newInstance(typeName, vipID, validTime, realPrice),
                    100
                )
            }
        }

        dataBinding.tvBuyRecord.setOnClickListener {
            start(VipBuyRecordFragment())
        }
    }


    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Only a successful result for the pay-way request reloads. getVipInfo feeds vipInfo
        // rather than vipInfoAndType, so the plan list stays as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            viewModel.getVipInfo()
        }
    }

    override fun observeLiveData() {
        viewModel.vipInfoAndType.observe(this, Observer {

            if (it != null) {
                // When get() returns null, the whole update is skipped.
                binding.get()?.apply {
                    ivMyHeader.showRoundImg(it.first.headerUrl, this@UserVipFragment)

                    tvMyName.text = it.first.nickName

                    if (it.first.isVipUser) {
                        tvMyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip, 0)
                    }


                    // A null or empty expiry hides the row instead of showing blank text.
                    if (it.first.vipLastTime.isNullOrEmpty()) {
                        tvVipTime.visibility = View.GONE
                    } else {
                        tvVipTime.text = it.first.vipLastTime
                    }

                    recyclerView.adapter = VipTypeAdapter(it.second)
                    recyclerView.addItemDecoration(MarginDecoration(this@UserVipFragment.dip(10)))
                }

                // This runs only for non-null data, so a null emission leaves the fragment in its
                // current state.
                stateNormal()
            }

        })


        viewModel.vipInfo.observe(this, Observer {
            if (it != null) {
                binding.get()?.apply {
                    if (it.isVipUser) {
                        tvMyName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip, 0)
                    }

                    if (it.vipLastTime.isNullOrEmpty()) {
                        tvVipTime.visibility = View.GONE
                    } else {
                        tvVipTime.text = it.vipLastTime
                        // The row is made visible again because an earlier emission may have
                        // hidden it.
                        tvVipTime.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    override var emptyState = true

    override val topBarTitleId = R.string.my_vip
}
