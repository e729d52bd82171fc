/*
 * Serves the login screens. Each network call goes through the repository, is composed with
 * rxSchedulerHelper, is added to the composite, and reports to state plus one live data. Login,
 * register, reset password and add user info all post to userLoginLiveData, so an observer sees
 * the account from whichever call ran. Sending a code sets verifyCodeResult, and a separate timer
 * feeds countDown until it is stopped.
 */
package com.drabevan.aat.login

import android.arch.lifecycle.MutableLiveData

import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.model.prefs.PreferencesHelper
import com.drabevan.aat.model.repository.LoginRepository

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * 登录、注册、找回密码、启动页banner与退出登录
 */
class LoginViewModel @Inject constructor(private val repository: LoginRepository,
                                         private val preferencesHelper: PreferencesHelper) : BaseViewModel() {
    val banners = MutableLiveData<List<Picture>>()
    val userLoginLiveData = MutableLiveData<UserLogin>()
    val verifyCodeResult = MutableLiveData<Boolean>()
    val countDown = MutableLiveData<Int>()
    private var countDownDisposable: Disposable? = null

    /**
     * Read through to the repository on every access, not cached.
     */
    val hasUserInfo: Boolean
        get() = repository.hasUserInfo

    fun getBanner() {
        addToComposite(repository.getBanner()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<Picture>>(state, banners, false) {}))
    }

    fun login(account: String, password: String) {
        addToComposite(repository.login(account, password)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<UserLogin>(state, userLoginLiveData) {}))
    }

    fun register(account: String, password: String, code: String) {
        addToComposite(repository.register(account, password, code)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<UserLogin>(state, userLoginLiveData) {}))
    }

    fun resetPassword(account: String, password: String, code: String) {
        addToComposite(repository.resetPassword(account, password, code)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<UserLogin>(state, userLoginLiveData) {}))
    }

    fun addUserInfo(nickname: String, areaName: String, areaID: String, schoolName: String, schoolID: String, gradeID: Int) {
        addToComposite(repository.addUserInfo(nickname, areaName, areaID, schoolName, schoolID, gradeID)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<UserLogin>(state, userLoginLiveData) {}))
    }

    fun getRegisterCode(account: String) {
        sendCode(repository.getRegisterCode(account))
    }

    fun getVerifyCode(account: String) {
        sendCode(repository.getVerifyCode(account))
    }

    /**
     * The returned text is ignored. Only onNext sets verifyCodeResult, so it is never set to false
     * here.
     */
    private fun sendCode(request: Flowable<String>) {
        addToComposite(request
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state) {
                    override fun onNext(t: String) {
                        verifyCodeResult.value = true
                    }
                }))
    }

    // 每秒发出1,2,3…，超过60后由界面停止
    fun starCodeCountDown() {
        // Disposes any running timer first, so two timers never post into countDown at once.
        stopCodeCountDown()
        // interval emits 0 after one second, then 1, 2 and so on, so countDown shows 1, 2, 3 and
        // onward. onBackpressureLatest keeps only the newest tick if the receiver falls behind.
        countDownDisposable = Flowable.interval(1L, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .compose(rxSchedulerHelper())
                .subscribe { countDown.value = it.toInt() + 1 }
        // The timer is also held by the composite, like the network calls.
        countDownDisposable?.run { addToComposite(this) }
    }

    fun stopCodeCountDown() {
        countDownDisposable?.dispose()
        // Cleared so the next start sees no timer.
        countDownDisposable = null
    }

    /**
     * Unlike the other actions, this subscribes to nothing. It calls logout on the repository,
     * then on the preferences.
     */
    fun logout() {
        repository.logout()
        preferencesHelper.logout()
    }
}
