/*
 * Holds the profile-related requests. Each public method starts one repository call, runs it
 * through rxSchedulerHelper and registers the subscription with addToComposite. Reads hand their
 * result to a MySubscriber together with the shared state and the matching LiveData. The two
 * writes, setUserInfo and feedback, pass no LiveData; they set state to a success RepoState when a
 * reply arrives.
 */
package com.drabevan.aat.user

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.os.Build

import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.user.bean.Area
import com.drabevan.aat.user.bean.FAQ
import com.drabevan.aat.user.bean.School
import com.drabevan.aat.user.bean.UserInfo

import java.io.File

import javax.inject.Inject

/**
 * 个人信息、地区学校、常见问题与意见反馈
 */
class UserViewModel @Inject constructor(private val repository: RaiseScoreRepository) : BaseViewModel() {
    val userInfo = MutableLiveData<UserInfo>()
    val headerUrl = MutableLiveData<String>()
    val areaList = MutableLiveData<List<Area>>()
    /**
     * Kept private and exposed read-only through getSchoolList, unlike the other lists here.
     */
    private val schoolList = MutableLiveData<List<School>>()
    val faqList = MutableLiveData<List<FAQ>>()

    fun getSchoolList(): LiveData<List<School>> = schoolList

    fun getUserInfo() {
        addToComposite(repository.getUserInfo()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<UserInfo>(state, userInfo) {}))
    }

    fun setUserInfo(field: String, id: String, name: String) {
        addToComposite(repository.setUserInfo(field, id, name)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state) {
                    override fun onNext(t: String) {
                        // The reply body is ignored. Callers learn of success only through the
                        // "STATE_SUCCESS" message on state.
                        state.value = RepoState(false, "STATE_SUCCESS")
                    }
                }))
    }

    /**
     * The string returned by the upload goes to headerUrl, which screens can observe.
     */
    fun uploadHeader(file: File) {
        addToComposite(repository.uploadHeaderImg(file)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state, headerUrl) {}))
    }

    fun getAreas(areaId: String = "0") {
        addToComposite(repository.getAreas(areaId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<Area>>(state, areaList) {}))
    }

    fun getSchools(areaId: String) {
        addToComposite(repository.getSchools(areaId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<School>>(state, schoolList) {}))
    }

    fun faq() {
        addToComposite(repository.faq()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<FAQ>>(state, faqList) {}))
    }

    // 网络类型：请求能发出即已联网，类型未知记为2
    fun feedback(content: String, contact: String) {
        // Device details come from the platform: Build.MODEL, and the release string prefixed with
        // "Android ", for example "Android 9".
        addToComposite(repository.feedback(content, contact, Build.MODEL, "Android " + Build.VERSION.RELEASE, "2")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state) {
                    override fun onNext(t: String) {
                        state.value = RepoState(false, "STATE_SUCCESS")
                    }
                }))
    }
}
