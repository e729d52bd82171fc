/*
 * Creates the view model in onCreate through the subclass's initViewModel. After the activity is
 * created, it lets the subclass observe its data. When observeRepoState is true, it maps each
 * RepoState to the loading indicator, networkSuccess or an error toast.
 */
package com.drabevan.aat.base

import android.arch.lifecycle.Observer
import android.databinding.ViewDataBinding
import android.os.Bundle

/**
 * MVVM的Fragment：onCreate中创建ViewModel，视图创建后初始化界面、观察数据与请求状态
 */
abstract class ViewModelFragment<DB : ViewDataBinding, VM : BaseViewModel> : BaseFragment<DB>() {

    lateinit var viewModel: VM

    /**
     * 为true时由基类显示请求的加载与错误
     */
    open val observeRepoState: Boolean = true

    abstract fun initViewModel()

    open fun observeLiveData() {
    }

    /**
     * 请求结束且状态为STATE_SUCCESS（保存类请求成功）
     */
    open fun networkSuccess() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeLiveData()
        if (observeRepoState) {
            // The owner is the fragment, which outlives its view. Removing old observers keeps a
            // recreated view from stacking a second observer.
            viewModel.state.removeObservers(this)
            viewModel.state.observe(this, Observer {
                it?.run {
                    if (isLoading) {
                        startLoading()
                    } else {
                        stopLoading()
                        // A finished state with message STATE_SUCCESS calls networkSuccess. Any
                        // other message is shown as a toast, and a null message shows nothing.
                        if (message == "STATE_SUCCESS") networkSuccess() else showErrorMsg(message)
                    }
                }
            })
        }
    }
}
