/*
 * Loads a topic's report and exposes its parts to a screen, fetches a level popup at most once per
 * topic, and pages through score rankings. Each request is scheduled with rxSchedulerHelper,
 * observed by a MySubscriber that updates the RepoState LiveData it is given, and registered with
 * addToComposite. The getters read the lateinit report field, so calling one before getReport's
 * onNext has run throws UninitializedPropertyAccessException.
 */
package com.drabevan.aat.mj.report.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.mj.bean.CollegeReport
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.bean.ScoreRanking
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.MjRepository
import javax.inject.Inject

class MjReportViewModel @Inject constructor(private val repository: MjRepository) : BaseViewModel() {

    val reportState = MutableLiveData<RepoState>()
    val reportLiveData = MutableLiveData<MJReport>()
    val levelPopup = MutableLiveData<MJReport.Level>()
    val subjectReportClick = MutableLiveData<Int>()
    val rankingClick = MutableLiveData<Boolean>()
    val loadMoreState = MutableLiveData<RepoState>()
    val scoreRanking = MutableLiveData<List<ScoreRanking.UserBean>>()
    private lateinit var report: MJReport
    fun getReport(topicId: String) {
        // A report already seen loads with the page state, a new one with its own state
        val tempState = if (repository.hasSeeMjReport(topicId)) state else reportState
        repository.getMjReport(topicId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<MJReport>(tempState) {
                    override fun onNext(t: MJReport) {
                        // The field is set before the LiveData so that observers notified by the
                        // next line can call the getters and see this report.
                        report = t
                        reportLiveData.value = t
                    }
                }).also { addToComposite(it) }

    }

    fun getLevel(topicId: String) {
        // The flag is set only in onComplete, so a request that ends in an error leaves the topic
        // unmarked and the level is fetched again on the next call.
        if (repository.hasSeeMjReport(topicId)) {
            return
        }
        repository.getMjLevel(topicId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<MJReport.Level>(state, levelPopup, false) {
                    override fun onComplete() {
                        super.onComplete()
                        // The level popup is shown only once per topic
                        repository.setSeeMjReport(topicId)
                    }
                }).also { addToComposite(it) }
    }

    fun getSubjectScore(): List<MJReport.SubjectScore> {
        return report.subjectScore
    }

    fun getRanking(): List<ScoreRanking.UserBean> {
        return report.scoreRank
    }

    fun getLiftSpace(): MJReport.LiftSpace {
        return report.liftSpace
    }

    fun getLiftProject(): String? {
        return report.liftProject
    }

    fun getCollegeReport(): CollegeReport? {
        return report.collegeReport
    }

    fun getYourLevel(): MJReport.Level {
        return report.level
    }

    fun getTime(): String {
        return report.selectTime
    }

    fun getLookMoreCollegeHint(): String? {
        return report.hint
    }

    /**
     * Names and ids are mapped from the same list in the same order, so index i in this array
     * matches index i in getSubjectIds.
     */
    fun getSubjectNames(): Array<String> {
        return report.subjectScore.map { it.subjectName }.toTypedArray()
    }

    fun getSubjectIds(): Array<String> {
        return report.subjectScore.map { it.subjectID }.toTypedArray()
    }

    fun getAllRanking(topicId: String, page: Int, time: String) {

        // Page 1 is a full load shown through the page state; later pages, such as page 2, report
        // loading and errors through loadMoreState.
        val tempState = if (page == 1) state else loadMoreState

        repository.getScoreRanking(topicId, page, time)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<ScoreRanking>(tempState) {
                    override fun onNext(t: ScoreRanking) {
                        // Each page replaces the value, so it holds only the latest page's users.
                        scoreRanking.value = t.userList
                    }
                }).also {
                    addToComposite(it)
                }
    }
}
