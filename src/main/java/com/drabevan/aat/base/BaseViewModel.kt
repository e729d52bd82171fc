package com.drabevan.aat.base

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.drabevan.aat.model.bean.RepoState

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Base of the view models: requests run on io and report on the main thread, the loading/error
 * state goes to state, and every subscription is disposed with the view model.
 */
open class BaseViewModel : ViewModel() {

    val state = MutableLiveData<RepoState>()

    /**
     * This is a read-only view of state for observers; state itself stays writable.
     */
    val repoState: LiveData<RepoState>
        get() = state

    private val compositeDisposable = CompositeDisposable()

    fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> = FlowableTransformer {
        // Upstream work runs on the io scheduler, and results arrive on the main thread.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun addToComposite(d: Disposable) {
        compositeDisposable.add(d)
    }

    @JvmName("addThisToComposite")
    fun Disposable.addToComposite() = addToComposite(this)

    override fun onCleared() {
        // clear disposes every subscription that was added.
        compositeDisposable.clear()
        super.onCleared()
    }
}
