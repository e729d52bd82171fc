/*
 * Declares the user-session values held in preferences, along with operations that save login and
 * profile data and log out. The members declared with val, such as version, subjectName, deviceId
 * and staticToken, have no setter here.
 */
package com.drabevan.aat.model.prefs

import com.drabevan.aat.login.UserLogin
import com.drabevan.aat.user.bean.UserInfo

interface PreferencesHelper {
    fun saveUserInfo(userInfo: UserInfo)

    fun saveUserLogin(userLogin: UserLogin)
    /**
     * 退出登陆.
     */
    fun logout()

    val version: Int

    var subjectId: Int

    var vipFlag: Int

    val subjectName: String

    var userName: String

    var userID: String

    var areaName: String

    var areaID: String

    var nickName: String

    var schoolName: String

    var schoolID: String

    var gradeID: Int

    /**
     * MjRepository stores topic ids in this string as a comma-separated list, with a comma after
     * each id.
     */
    var seeMjReport : String

    var userHeadUrl : String

    var userCode : String

    //设备ID
    val deviceId : String

    val staticToken : String

    val hasUserInfo: Boolean

    val isLogin : Boolean
}
