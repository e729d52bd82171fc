/*
 * An RxJava ResourceSubscriber that mirrors a request's lifecycle into LiveData. onStart posts a
 * loading RepoState, onNext stores each item in data, and onComplete clears loading. onError
 * clears loading and attaches a message. Every state write goes through updateState.
 */
package com.drabevan.aat.common

import android.arch.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONException
import com.drabevan.aat.model.api.ApiException
import com.drabevan.aat.model.bean.RepoState

import io.reactivex.subscribers.ResourceSubscriber

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

open class MySubscriber<T>(private val state: MutableLiveData<RepoState>
        , private val data: MutableLiveData<T> ?= null
        , private val showLoading : Boolean = true
        , private val errorMsg: String? = null) : ResourceSubscriber<T>(){

    override fun onStart() {
        super.onStart()
        if (showLoading){
            updateState(RepoState(true))
        }
    }

    override fun onComplete() {
        if (showLoading){
            updateState(RepoState(false))
        }
        // Disposing releases the upstream subscription once the stream has ended.
        dispose()
    }

    override fun onNext(t: T) {
        // When no data LiveData was passed, items are dropped and only the state is updated.
        data?.value = t
    }

    override fun onError(e: Throwable) {
        // A non-empty errorMsg from the caller replaces the message mapped from the exception
        // type.
        if (!errorMsg.isNullOrEmpty()){
            updateState(RepoState(false,errorMsg))
            dispose()
            return
        }
     val message =    when(e){
            is ApiException -> e.message
            is SocketException -> "网络连接失败，请查看应用是否被禁止联网ヽ(≧Д≦)ノ"
            is UnknownHostException -> "没有网络ヽ(≧Д≦)ノ"
            is HttpException -> "网络请求失败ヽ(≧Д≦)ノ"
            is JSONException -> "数据加载失败ヽ(≧Д≦)ノ"
            is SocketTimeoutException -> "请求超时ヽ(≧Д≦)ノ"
            else -> "未知错误ヽ(≧Д≦)ノ"
        }
        updateState(RepoState(false,message))
        dispose()
    }

    private fun updateState(repoState: RepoState) {
        // A loading state is skipped if one is already loading, so several subscribers sharing
        // state emit it only once. Non-loading states are always written. setValue requires the
        // main thread.
        if (state.value?.isLoading == true && repoState.isLoading)  return
        state.value = repoState
    }
}
