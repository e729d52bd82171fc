/*
 * Shows the user centre: a header with avatar, nickname, VIP badge, school and grade, and a set of
 * menu rows that open other activities. User info is requested when the views are built and again
 * each time the fragment becomes visible. The LiveData observer compares each value with the last
 * one it drew and updates only the views whose data changed. Grade ids are turned into names
 * through two parallel resource arrays.
 */
package com.drabevan.aat.user.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentUserCenterBinding
import com.drabevan.aat.tf.collect.CollectReportActivity
import com.drabevan.aat.user.UserContainerActivity
import com.drabevan.aat.user.UserInfoActivity
import com.drabevan.aat.user.UserViewModel
import com.drabevan.aat.util.showImg
import com.drabevan.aat.util.showRoundImg
import org.jetbrains.anko.startActivity

class UserCenterFragment : ViewModelFragment<FragmentUserCenterBinding, UserViewModel>(), View.OnClickListener {

    override val layoutId: Int get() = R.layout.fragment_user_center
    override val hasTopBar get() = false

    /**
     * These two arrays are read as a pair, where index i of grade_ids names the grade at index i
     * of grade_names. Unsynchronized lazy is used because LiveData observers run on the main
     * thread.
     */
    private val gradeNames by lazy(LazyThreadSafetyMode.NONE) {resources.getStringArray(R.array.grade_names) }
    private val gradeIds by lazy(LazyThreadSafetyMode.NONE) { resources.getIntArray(R.array.grade_ids) }

    /**
     * These fields cache what the header last showed. Their starting values make the first real
     * user info count as changed.
     */
    private var isVip = false
    private var headerUrl = ""
    private var schoolNameText = ""
    private var gradeIdText = -1

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentUserCenterBinding) {
        // Clicks from the bound layout are sent to onClick below.
        dataBinding.clickListener = this
        viewModel.getUserInfo()
    }

    /**
     * This reloads the info when the fragment becomes visible again, so edits made elsewhere, such
     * as on the user info screen, show up.
     */
    override fun onSupportVisible() {
        viewModel.getUserInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel.userInfo.observe(this, Observer { userInfo ->
            if (userInfo != null) {
                // An empty picture URL shows the default header image. An image is loaded only
                // when the URL differs from the cached headerUrl.
                if (userInfo.userPicSrc.isNullOrEmpty()) binding.get()?.ivMyHeader?.showImg(R.drawable.header, this, false)
                else if (headerUrl != userInfo.userPicSrc) {
                    binding.get()?.ivMyHeader?.showRoundImg(userInfo.userPicSrc, this, false)
                    headerUrl = userInfo.userPicSrc
                }
                if (userInfo.nickName != binding.get()?.tvMyName?.text) binding.get()?.tvMyName?.text = userInfo.nickName
                if (isVip != userInfo.isVipUser) {
                    // The VIP icon is placed as the right compound drawable, and all zeros clear
                    // it.
                    if (userInfo.isVipUser) binding.get()?.tvMyName?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip, 0)
                    else binding.get()?.tvMyName?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    isVip = userInfo.isVipUser
                }
                if (schoolNameText != userInfo.schoolName || gradeIdText != userInfo.gradeID) {
                    // For example, school "A" with a gradeID found at index 2 shows "A", two tabs,
                    // then gradeNames[2]. An unknown id leaves the grade part empty.
                    binding.get()?.tvMySchool?.text = userInfo.schoolName + "\t\t" + getGradeName(userInfo.gradeID)
                    schoolNameText = userInfo.schoolName
                    gradeIdText = userInfo.gradeID
                }
            }
        })
    }

    /**
     * This is a linear scan that returns the name for the first matching id, or an empty string if
     * none matches. gradeNames must be at least as long as gradeIds.
     */
    private fun getGradeName (gradeId: Int): String {
        gradeIds.forEachIndexed { index, gid ->
            if (gradeId == gid) return gradeNames[index]
        }
        return ""
    }

    override fun onClick(v: View) {
        // The string keys choose the page shown by UserContainerActivity. The wrong-question,
        // collect and report rows pass the flag pairs (false,false), (false,true) and (true,false)
        // to CollectReportActivity.
        when (v.id) {
            R.id.bkgBlue -> activity?.startActivity<UserInfoActivity>()
            R.id.tvFAQ -> UserContainerActivity.start(activity, "FAQ")
            R.id.tvFeedback -> UserContainerActivity.start(activity, "feedback")
            R.id.tvAbout -> UserContainerActivity.start(activity, "about")
            R.id.tvSetting -> UserContainerActivity.start(activity, "setting")
            R.id.tvMyVip -> UserContainerActivity.start(activity, "vip")
            R.id.tvMyWrongQst -> CollectReportActivity.start(activity, false, false)
            R.id.tvMyCollect -> CollectReportActivity.start(activity, false, true)
            R.id.tvMyReport -> CollectReportActivity.start(activity, true, false)
        }
    }
}
