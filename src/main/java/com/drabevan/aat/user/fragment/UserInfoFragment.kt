/*
 * Shows and edits the current user's profile: nickname, grade, school, area, account name and
 * avatar. initViews asks the view model for the user info, and the observer fills the views and
 * only then attaches the click listener. Clicks open bottom sheets, or child fragments started for
 * a result, whose results update the local userInfo copy and the matching view. A grade change is
 * sent through setUserInfo and applied in networkSuccess using gradePosition, so that field must
 * be set before the request. A picked photo goes through takePhoto, and its compressed file is
 * uploaded; the headerUrl observer then shows the new avatar.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.drabevan.aat.R
import com.drabevan.aat.base.TakePhotoFragment
import com.drabevan.aat.databinding.FragmentUserInfoBinding
import com.drabevan.aat.takephoto.model.TResult
import com.drabevan.aat.user.UserViewModel
import com.drabevan.aat.user.bean.UserInfo
import com.drabevan.aat.util.showImg
import com.drabevan.aat.util.showRoundImg

import java.io.File

import kotlin.LazyThreadSafetyMode

class UserInfoFragment : TakePhotoFragment<FragmentUserInfoBinding, UserViewModel>(),
    View.OnClickListener{

    override val layoutId: Int
        get() = R.layout.fragment_user_info

    override val topBarTitleId: Int
        get() = R.string.user_info

    /**
     * gradeNames and gradeIds are parallel arrays: the name at an index belongs to the id at the
     * same index. Both are loaded from resources on first use, without synchronization.
     */
    private val gradeNames: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.grade_names)
    }

    private val gradeIds: IntArray by lazy(LazyThreadSafetyMode.NONE) {
        resources.getIntArray(R.array.grade_ids)
    }

    /**
     * These request codes tell onFragmentResult which child fragment returned the result.
     */
    private val requestSchool = 111
    private val requestArea = 112
    private val requestNickname = 113

    private var userInfo: UserInfo? = null
    /**
     * Index into both grade arrays, recorded when a grade is picked and read again in
     * networkSuccess.
     */
    private var gradePosition = 0 // dialog选择的年级对应位置

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentUserInfoBinding) {
        viewModel.getUserInfo()
    }

    override fun observeLiveData() {
        // Null emissions are ignored, so the fields keep their last shown values.
        viewModel.userInfo.observe(this, Observer {
            if (it != null) {
                this.userInfo = it
                binding.get()?.run {
                    tvNickName.text = userInfo?.nickName
                    tvGrade.text = getGradeName(userInfo?.gradeID)
                    tvSchool.text = userInfo?.schoolName
                    tvArea.text = userInfo?.areaName
                    tvAccount.text = userInfo?.userName
                    // Inside run, this is the picture source. A null or empty value shows the
                    // default header drawable; otherwise the !! holds because isNullOrEmpty was
                    // false.
                    userInfo?.userPicSrc.run {
                        if (isNullOrEmpty()) {
                            ivMyHeader.showImg(R.drawable.header, this@UserInfoFragment, false)
                        } else {
                            ivMyHeader.showRoundImg(this!!, this@UserInfoFragment, false)
                        }
                    }
                    setClickListener(this@UserInfoFragment)
                }
            }
        })

        viewModel.headerUrl.observe(this, Observer {
            // The view model emits the new avatar URL here after uploadHeader.
            if (it != null) binding.get()?.ivMyHeader?.showRoundImg(it, this)
        })
    }

    private fun getGradeName(gradeId: Int?): String {
        if (gradeId == null) return ""
        // Linear search where index is incremented before the compare, so index - 1 is the match.
        // For example, with ids [a, b, c] and gradeId b, index becomes 2 and gradeNames[1] is
        // returned. Returns an empty string for a null or unknown id.
        var index = 0
        gradeIds.forEach {
            index++
            if (gradeId == it) return gradeNames[index - 1]
        }
        return ""
    }

    // 点击事件
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvChangePassword -> { // 修改密码
                userInfo?.userName?.let {name ->
                    if (name.isNotEmpty()) start(ChangePasswordFragment.newInstance(name))
                }
            }
            R.id.ivMyHeader -> { // 点击头像
                showPhotoBottomSheet()
            }
            R.id.tvGrade -> { // 年级点击事件
                showGradeBottomSheet()
            }
            R.id.tvSchool -> { // 学校
                chooseSchool()
            }
            R.id.tvArea -> { // 地区
                // An empty string is passed when no area has been chosen yet.
                val id = userInfo?.areaID?:""
                startForResult(AreaFragment.newInstance(id), requestArea)
            }
            R.id.tvNickName -> { // 昵称
                startForResult(NickNameFragment.newInstance(false), requestNickname)
            }
        }
    }

    // 显示年级选择dialog
    private fun showGradeBottomSheet() {
        // Only the first three grade names are offered, so position is 0 to 2 and indexes both
        // arrays directly.
        QMUIBottomSheet.BottomListSheetBuilder(activity)
            .addItem(gradeNames[0])
            .addItem(gradeNames[1])
            .addItem(gradeNames[2])
            .setOnSheetItemClickListener { dialog, _, position, _ ->
                dialog.dismiss()
                // Stored before the request so that networkSuccess can show the chosen name and
                // id.
                gradePosition = position
                // The update is sent only when the grade actually differs, or when no user info is
                // loaded.
                val gradeId = gradeIds[position]
                // 判断是否改变年级
                if (userInfo == null || gradeId != userInfo!!.gradeID) viewModel.setUserInfo(
                    "gradeID",
                    "${gradeIds[position]}", ""
                )
            }.build().show()
    }


    private fun showPhotoBottomSheet() {
        QMUIBottomSheet.BottomListSheetBuilder(activity)
            .addItem(getString(R.string.take_photo))
            .addItem(getString(R.string.pick_from_gallery))
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                // If cameraTempUri is null an error is shown instead. Compression is enabled
                // before either pick, so takeSuccess receives a compressPath. Position 0 is the
                // camera; any other position is the gallery.
                cameraTempUri?.let {
                    takePhoto.onEnableCompress(compressConfig, true)
                    when(position){
                        0 -> takePhoto.onPickFromCaptureWithCrop(it, cropOptions)
                        else -> takePhoto.onPickFromGalleryWithCrop(it, cropOptions)
                    }
                }?: showErrorMsg("没有存储空间")
            }
            .build()
            .show()
    }

    // 选择学校
    private fun chooseSchool() {
        val areaId = userInfo?.areaID
        // A school can only be chosen within an area, so SchoolFragment receives the area id plus
        // the current school id, or an empty string.
        if (areaId.isNullOrEmpty()) showErrorMsg("请先选择地区")
        else {
            val id = userInfo?.schoolID?:""
            startForResult(SchoolFragment.newInstance(userInfo?.areaID!!, id), requestSchool)
        }
    }

    // 地区、 学校, nick name 改变监听
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Results other than RESULT_OK are dropped. The branches below change only the local
        // userInfo and the views.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                requestSchool -> { // 选择学校
                    userInfo?.schoolName = SchoolFragment.getSchoolName(data)
                    userInfo?.schoolID = SchoolFragment.getSchoolID(data)
                    binding.get()?.tvSchool?.text = userInfo?.schoolName
                }
                requestArea -> { // 选择地区
                    userInfo?.areaName = AreaFragment.getAreaName(data)
                    userInfo?.areaID = AreaFragment.getAreaID(data)
                    binding.get()?.tvArea?.text = userInfo?.areaName
                }
                requestNickname -> { // 修改nick name
                    userInfo?.nickName = NickNameFragment.getNickName(data)
                    binding.get()?.tvNickName?.text = userInfo?.nickName
                }
            }
        }
    }


    override fun networkSuccess() {
        // Applies the grade recorded in gradePosition to both the view and the local userInfo.
        binding.get()?.tvGrade?.text = gradeNames[gradePosition]
        userInfo?.gradeID = gradeIds[gradePosition]
    }


    // 图片选择成功回调
    override fun takeSuccess(result: TResult?) {
        // Uploads only when the compressed path is non-empty and the file exists on disk;
        // otherwise an error message is shown.
        val path = result?.image?.compressPath
        if (path.isNullOrEmpty()) showErrorMsg("读取图片失败")
        else {
            val file = File(path)
            if (file.exists()) viewModel.uploadHeader(file)
            else showErrorMsg("图片文件不存在")
        }
    }

    // 图片选择失败回调
    override fun takeFail(result: TResult?, msg: String?) {
        showErrorMsg(msg)
    }
}
