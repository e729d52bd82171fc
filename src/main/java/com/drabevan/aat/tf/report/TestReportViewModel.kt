/*
 * Loads a test report. getTestReport fetches it from the repository by record id and applies
 * rxSchedulerHelper. It then subscribes a MySubscriber built with the shared state and testReport,
 * the LiveData that TestReportFragment observes. The subscription is registered through
 * addToComposite.
 */
package com.drabevan.aat.tf.report

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.tf.bean.TestReport

import javax.inject.Inject

/**
 * The view model of the test report screen.
 */
class TestReportViewModel @Inject constructor(private val repository: RaiseScoreRepository) : BaseViewModel() {

    val testReport = MutableLiveData<TestReport>()

    fun getTestReport(recordId: String) {
        addToComposite(repository.getTestReport(recordId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<TestReport>(state, testReport) {}))
    }
}
