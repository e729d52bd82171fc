/*
 * Collects nickname, grade, area and school before entering home. Grade comes from a bottom sheet.
 * Area and school come from child fragments started for result; onFragmentResult handles their
 * results and keeps the chosen ids and names in fields. Confirm checks the inputs and calls
 * addUserInfo, and a non-null answer in userLoginLiveData opens HomeActivity.
 */
package com.drabevan.aat.login.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentAddUserInfoBinding
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.user.fragment.AreaFragment
import com.drabevan.aat.user.fragment.SchoolFragment
import org.jetbrains.anko.startActivity

/**
 * 完善资料：昵称、年级、地区、学校，保存后进入首页
 */
class AddUserInfoFragment : ViewModelFragment<FragmentAddUserInfoBinding, LoginViewModel>() {

    override val layoutId = R.layout.fragment_add_user_info

    override val canBack = false

    /**
     * These request codes are told apart in onFragmentResult.
     */
    private val requestArea = 112
    private val requestSchool = 111

    /**
     * Names and ids are index-aligned, so the sheet position picks from both. They are lazy
     * without locking and are read from click listeners.
     */
    private val gradeNames: Array<String> by lazy(LazyThreadSafetyMode.NONE) { resources.getStringArray(R.array.grade_names) }
    private val gradeIds: IntArray by lazy(LazyThreadSafetyMode.NONE) { resources.getIntArray(R.array.grade_ids) }

    /**
     * 0 means no grade has been chosen yet, and confirm rejects it.
     */
    private var gradeId = 0
    private var areaId = ""
    private var areaName = ""
    private var schoolId = ""
    private var schoolName = ""

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun initTopBar(topBar: com.qmuiteam.qmui.widget.QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle("完善资料")
    }

    override fun initViews(dataBinding: FragmentAddUserInfoBinding) {
        dataBinding.tvGrade.setOnClickListener {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
            gradeNames.forEach { builder.addItem(it) }
            builder.setOnSheetItemClickListener { dialog, _, position, _ ->
                dialog.dismiss()
                gradeId = gradeIds[position]
                binding.get()?.tvGrade?.text = gradeNames[position]
            }.build().show()
        }
        dataBinding.tvArea.setOnClickListener { startForResult(AreaFragment.newInstance(""), requestArea) }
        dataBinding.tvSchool.setOnClickListener {
            // A school needs an area id, so it can be picked only after an area is chosen.
            if (areaId.isEmpty()) showErrorMsg("请先选择地区")
            else startForResult(SchoolFragment.newInstance(areaId, ""), requestSchool)
        }
        dataBinding.btnConfirm.setOnClickListener {
            val nickname = binding.get()?.etNickName?.text?.toString() ?: ""
            when {
                // The checks run in this order. Length 2 to 5 is inclusive, so "ab" passes and six
                // characters fail. Area has no check of its own, because a school can only be set
                // after an area and a new area clears it.
                nickname.length !in 2..5 -> showErrorMsg("昵称需是2-5个字")
                gradeId == 0 -> showErrorMsg("请选择年级")
                schoolId.isEmpty() -> showErrorMsg("请选择学校")
                else -> viewModel.addUserInfo(nickname, areaName, areaId, schoolName, schoolId, gradeId)
            }
        }
    }

    override fun observeLiveData() {
        viewModel.userLoginLiveData.observe(this, Observer {
            if (it != null) {
                // Finishing removes this screen, so Back from home does not return to it.
                activity?.startActivity<HomeActivity>()
                activity?.finish()
            }
        })
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // A pick that is cancelled or fails keeps the previous choice.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            requestArea -> {
                areaId = AreaFragment.getAreaID(data) ?: ""
                areaName = AreaFragment.getAreaName(data) ?: ""
                // A new area clears the school, which belonged to the old area.
                schoolId = ""
                schoolName = ""
                binding.get()?.tvArea?.text = areaName
                binding.get()?.tvSchool?.text = ""
            }
            requestSchool -> {
                schoolId = SchoolFragment.getSchoolID(data) ?: ""
                schoolName = SchoolFragment.getSchoolName(data) ?: ""
                binding.get()?.tvSchool?.text = schoolName
            }
        }
    }
}
