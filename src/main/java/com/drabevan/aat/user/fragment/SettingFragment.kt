/*
 * Backs the settings screen, titled from R.string.setting, with two rows: the user-info row opens
 * UserInfoActivity, and the exit row calls logout on a LoginViewModel and then starts
 * SplashLoginActivity.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentSettingBinding
import com.drabevan.aat.home.SplashLoginActivity
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.user.UserInfoActivity
import org.jetbrains.anko.startActivity

class SettingFragment : ViewModelFragment<FragmentSettingBinding, LoginViewModel>() {

    override val layoutId: Int
        get() = R.layout.fragment_setting

    override val topBarTitleId: Int
        get() = R.string.setting

    override fun initViewModel() {
            // The factory-built LoginViewModel is scoped to this fragment, so it is not shared
            // with other screens.
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentSettingBinding) {
        dataBinding.tvUserInfo.setOnClickListener {
            activity?.startActivity<UserInfoActivity>()
        }
        dataBinding.tvExit.setOnClickListener {
            // Logout runs before the splash screen starts, so the next screen opens after logout
            // has been requested.
            viewModel.logout()
            SplashLoginActivity.start(activity, true)
        }
    }

}
