package com.drabevan.aat.model.web

import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.login.UserLogin

import io.reactivex.Flowable

/**
 * Login, register, addUserInfo and resetPassword all emit a UserLogin, so each can feed the same
 * signed-in state. Only logout returns nothing, so a caller cannot observe when it finishes or
 * whether it failed. getBanner has the same signature as the one in WLNWebHelper.
 */
interface LoginHelper {

    /**
     * @param userName  mobileNumberOrUsername
     * @param password  password
     */
    fun login(userName: String, password: String): Flowable<UserLogin>

    /**
     * @param userName  telephone
     */
    fun getRegisterCode(userName: String): Flowable<String>

    /**
     * @param userName  mobileNumber
     * @param password  password
     * @param code      code
     */
    fun register(userName: String, password: String, code: String): Flowable<UserLogin>

    /**
     * @param nickname String  昵称
     * @param areaName String  地区名称
     * @param areaID String  地区ID
     * @param schoolName String 学校名称
     * @param schoolID String 学校ID
     * @param gradeID Int 年级ID
     */
    fun addUserInfo(nickname: String, areaName: String, areaID: String, schoolName: String, schoolID: String, gradeID: Int): Flowable<UserLogin>

    /**
     * @param userName mobileNumber
     */
    fun getVerifyCode(userName: String): Flowable<String>

    /**
     * @param userName mobileNumber
     * @param password newPassword
     * @param code       code
     */
    fun resetPassword(userName: String, password: String, code: String): Flowable<UserLogin>

    /**
     *  webLogout
     */
    fun logout()

    /**
     *  获取banner
     */
    fun getBanner(): Flowable<List<Picture>>
}
