/*
 * Fetches and caches one report per subject for a topic and exposes them to observers. Callers
 * must set topicId and subjectIds before calling getSubjectReport. Each emitted report goes
 * through saveSubjectReport into an array indexed like subjectIds, and the whole array is then
 * republished. The accessor methods read that cache and expect the report at the given position to
 * be loaded.
 */
package com.drabevan.aat.mj.report.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.mj.bean.MJSubjectReport
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.MjRepository
import javax.inject.Inject

class SubjectReportViewModel @Inject constructor(private val repository: MjRepository) : BaseViewModel() {
    val subjectReportState = MutableLiveData<RepoState>()
    val subjectReportLiveData = MutableLiveData<Array<MJSubjectReport?>>()
    /**
     * Null slots mark subjects whose report has not arrived yet, and the array is created on the
     * first save.
     */
    private lateinit var subjectReports: Array<MJSubjectReport?>
    lateinit var topicId: String
    lateinit var subjectIds: Array<String>
    lateinit var subjectNames: Array<String>


    fun getSubjectId(position: Int) = subjectIds[position]


    fun getSubjectReport(position: Int) {
        // Each subject's report is loaded only once
        if (::subjectReports.isInitialized) {
            if (subjectReports[position] != null) {
                return
            }
        }
        val disposable = repository.getMjSubjectReport(topicId, getSubjectId(position))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<MJSubjectReport>(
                subjectReportState, null,
                !::subjectReports.isInitialized
            ) {
                override fun onNext(t: MJSubjectReport) {
                    saveSubjectReport(position, t)
                }
            })
        addToComposite(disposable)
    }

    internal fun saveSubjectReport(position: Int, subjectReport: MJSubjectReport) {
        if (!::subjectReports.isInitialized) {
            // The array is sized from subjectIds, so three ids give slots 0 to 2, and position
            // must be a valid index into subjectIds.
            subjectReports = Array(subjectIds.size) { null }
        }
        subjectReports[position] = subjectReport
        // The same array instance is reassigned each time, and setting value must happen on the
        // main thread.
        subjectReportLiveData.value = subjectReports
    }


    fun getWrongTest(position: Int): MJTest? = subjectReports[position]?.errorTest

    // Position of testId among the wrong tests, -1 if absent, null if there is no report
    fun getBigIndex(position: Int, testId: String): Int? {
        val subjectReport = subjectReports[position]
        return subjectReport?.errorTest?.testIDs?.indexOf(testId)
    }

    /**
     * This throws if no report has been saved yet or the slot is still null, and the two methods
     * below behave the same way.
     */
    fun getPaperName(position: Int): String {
        return subjectReports[position]!!.errorTest.topicPaperName
    }

    fun getTotalCount(position: Int): Int {
        return subjectReports[position]!!.errorTest.totalNum
    }

    fun getTestArrays(position: Int): Array<String> {
        return subjectReports[position]!!.errorTest.testIDs.toTypedArray()
    }


}
