package com.drabevan.aat.user.fragment

import android.arch.lifecycle.ViewModelProviders
import com.qmuiteam.qmui.util.QMUIPackageHelper
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentUserAboutBinding
import com.drabevan.aat.home.HomeViewModel
import java.util.Calendar

class AboutFragment : ViewModelFragment<FragmentUserAboutBinding, HomeViewModel>() {

    override val layoutId = R.layout.fragment_user_about

    override val topBarTitleId = R.string.about_us


    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)

    }

    override fun initViews(dataBinding: FragmentUserAboutBinding) {


        dataBinding.tvCurrentVersion.text =
                getString(R.string.current_version, QMUIPackageHelper.getAppVersion(context))
        dataBinding.tvCopyright.text =
                getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR))

        dataBinding.tvProtocol.setOnClickListener {
            WebViewActivity.start(
                    activity,
                    getString(R.string.user_protocol),
                    "file:///android_asset/user/user-agreement.html"
            )
        }

        // With no pending update, the version text keeps its layout value and gets no click
        // listener.
        if (viewModel.hasUpdateVersion()) {
            dataBinding.tvVersion.setText(R.string.has_update_version)
            dataBinding.tvVersion.setOnClickListener {
                viewModel.checkUpdate(true)
            }

        }
    }

}
