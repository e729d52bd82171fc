/*
 * Shows the customer service screen. It only supplies its layout and top bar title, and initViews
 * adds nothing to the base class.
 */
package com.drabevan.aat.user.fragment

import com.drabevan.aat.R
import com.drabevan.aat.base.BaseFragment
import com.drabevan.aat.databinding.FragmentUserServiceBinding

class ContactUsFragment : BaseFragment<FragmentUserServiceBinding>() {
    override val layoutId: Int = R.layout.fragment_user_service
    override val topBarTitleId = R.string.customer_service

    override fun initViews(dataBinding: FragmentUserServiceBinding) {

    }
}
