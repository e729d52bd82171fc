/*
 * Forwards every LoginHelper call unchanged to an injected LoginHelper, with no caching, mapping
 * or scheduling. It also exposes hasUserInfo, which it reads from PreferencesHelper.
 */
package com.drabevan.aat.model.repository

import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.login.UserLogin
import com.drabevan.aat.model.prefs.PreferencesHelper
import com.drabevan.aat.model.web.LoginHelper
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * The class both implements LoginHelper and wraps one, so callers can use it wherever a
 * LoginHelper is expected.
 */
class LoginRepository @Inject internal constructor(private val loginHelper: LoginHelper
                                                   ,private val preferencesHelper: PreferencesHelper) : LoginHelper {

    /**
     * The value is read from preferences on every access, so it reflects what is stored at that
     * moment.
     */
    val hasUserInfo: Boolean
        get() = preferencesHelper.hasUserInfo

    /**
     * The returned Flowable comes straight from the helper, so its threading and errors are
     * whatever that helper produces.
     */
    override fun login(userName: String, password: String): Flowable<UserLogin> {
        return loginHelper.login(userName,password)

    }

    override fun getBanner(): Flowable<List<Picture>> {
        return loginHelper.getBanner()
    }

    override fun register(userName: String, password: String, code: String): Flowable<UserLogin> {
        return loginHelper.register(userName, password, code)
    }

    override fun getVerifyCode(userName: String): Flowable<String> {
        return loginHelper.getVerifyCode(userName)
    }

    override fun getRegisterCode(userName: String): Flowable<String> {
        return loginHelper.getRegisterCode(userName)
    }


    /**
     * Only loginHelper is called here; preferencesHelper is used in this class just for
     * hasUserInfo.
     */
    override fun logout() {
        loginHelper.logout()
    }

    override fun resetPassword(userName: String, password: String, code: String): Flowable<UserLogin> {
        return loginHelper.resetPassword(userName, password, code)
    }

    /**
     * The arguments are passed through in the same order, so this order must match the helper's
     * signature.
     */
    override fun addUserInfo(nickname: String,areaName:String,areaID:String,schoolName:String,schoolID:String,gradeID:Int): Flowable<UserLogin> {
        return loginHelper.addUserInfo(nickname, areaName,areaID,schoolName, schoolID,gradeID)
    }



}
