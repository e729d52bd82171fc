package com.drabevan.aat.model.prefs

import android.app.Application
import android.preference.PreferenceManager
import android.provider.Settings

import com.drabevan.aat.R
import com.drabevan.aat.login.UserLogin
import com.drabevan.aat.user.bean.UserInfo
import com.drabevan.aat.util.MD5

import javax.inject.Inject

/**
 * PreferencesHelper on the app's default SharedPreferences, one key per property.
 */
class AndroidPreferences @Inject constructor(private val app: Application) : PreferencesHelper {

    private val sharedPref = PreferenceManager.getDefaultSharedPreferences(app)
    private val subjectIds = app.resources.getIntArray(R.array.subject_ids)

    override fun saveUserInfo(userInfo: UserInfo) {
        userHeadUrl = userInfo.userPicSrc ?: ""
        gradeID = userInfo.gradeID
        areaID = userInfo.areaID ?: ""
        areaName = userInfo.areaName ?: ""
        schoolID = userInfo.schoolID ?: ""
        schoolName = userInfo.schoolName ?: ""
        vipFlag = userInfo.vipFlag
        // last: a nickName makes hasUserInfo true, and the user center then reads the rest from here
        nickName = userInfo.nickName ?: ""
    }

    override fun saveUserLogin(userLogin: UserLogin) {
        userName = userLogin.userName ?: ""
        userID = userLogin.userID ?: ""
        userCode = userLogin.userCode ?: ""
    }

    override fun logout() {
        sharedPref.edit().apply {
            listOf("userName", "userID", "userCode", "nickName", "areaID", "areaName", "schoolID", "schoolName",
                    "gradeID", "vipFlag", "userHeadUrl").forEach { remove(it) }
        }.apply()
    }

    override val version: Int
        get() = app.packageManager.getPackageInfo(app.packageName, 0).versionCode

    override var subjectId by PreferenceDelegate(sharedPref, "subjectId", subjectIds[0])

    override var vipFlag by PreferenceDelegate(sharedPref, "vipFlag", 0)

    override val subjectName: String
        get() = app.resources.getStringArray(R.array.subject_names).getOrElse(subjectIds.indexOf(subjectId)) { "" }

    override var userName by PreferenceDelegate(sharedPref, "userName", "")

    override var userID by PreferenceDelegate(sharedPref, "userID", "")

    override var areaName by PreferenceDelegate(sharedPref, "areaName", "")

    override var areaID by PreferenceDelegate(sharedPref, "areaID", "")

    override var nickName by PreferenceDelegate(sharedPref, "nickName", "")

    override var schoolName by PreferenceDelegate(sharedPref, "schoolName", "")

    override var schoolID by PreferenceDelegate(sharedPref, "schoolID", "")

    override var gradeID by PreferenceDelegate(sharedPref, "gradeID", 0)

    override var seeMjReport by PreferenceDelegate(sharedPref, "seeMjReport", "")

    override var userHeadUrl by PreferenceDelegate(sharedPref, "userHeadUrl", "")

    override var userCode by PreferenceDelegate(sharedPref, "userCode", "")

    private var savedDeviceId by PreferenceDelegate(sharedPref, "deviceId", "")

    // 首次使用时生成并保存
    override val deviceId: String
        get() {
            if (savedDeviceId.isEmpty()) {
                savedDeviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
                        ?: System.currentTimeMillis().toString()
            }
            return savedDeviceId
        }

    override val staticToken: String
        get() = MD5("YOUR_TOKEN_SALT$deviceId")

    override val hasUserInfo: Boolean
        get() = isLogin && nickName.isNotEmpty()

    override val isLogin: Boolean
        get() = userID.isNotEmpty()
}
