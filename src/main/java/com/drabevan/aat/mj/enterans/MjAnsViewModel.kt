/*
 * Drives the paper flow: validateCode or chooseWL fills ab with the answer-sheet list, and the
 * position-based getters read subjects and topic ids from it. getAnsSheet records topicId and
 * subjectId, which doAnswer and doSubmit then reuse, so it must run first for each subject.
 * doAnswer updates items of enterAnsMultiData in place, so the screen has to set that list before
 * answers are sent.
 */
package com.drabevan.aat.mj.enterans

import android.arch.lifecycle.MutableLiveData

import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.mj.bean.ans.AnsSheetWrapper
import com.drabevan.aat.mj.bean.ans.EnterAnsMultiItem
import com.drabevan.aat.model.api.ApiException
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.MjRepository

import javax.inject.Inject

/**
 * 密卷：验证码、文理选择、各科答题卡的录入与提交
 */
class MjAnsViewModel @Inject constructor(private val repository: MjRepository) : BaseViewModel() {
    /**
     * Filled by both validateCode and chooseWL; the getters below return null, "" or false when it
     * is unset or the position is out of range.
     */
    val ab = MutableLiveData<List<AorBAnsSheet>>()
    val codeError = MutableLiveData<String>()
    // first: 答题卡位置, second: 科目位置
    val abSubjectBeanChange = MutableLiveData<Pair<Int, Int>>()
    val ansSheet = MutableLiveData<AnsSheetWrapper>()
    val answerFailed = MutableLiveData<Int>()
    val subjectAnsSubmit = MutableLiveData<AorBAnsSheet.SubjectListBean>()
    var enterAnsMultiData: List<EnterAnsMultiItem> = emptyList()
    private var topicId = ""
    private var subjectId = ""

    fun validateCode(code: String) {
        addToComposite(repository.validateCode(code)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<AorBAnsSheet>>(state, ab) {
                    // For an ApiException the loading state ends and its message goes to codeError
                    // instead of the shared error handling. Every other error falls through to
                    // MySubscriber.
                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            state.value = RepoState(false)
                            codeError.value = e.message
                            dispose()
                        } else super.onError(e)
                    }
                }))
    }

    fun chooseWL(position: Int) {
        // ab must already hold a list and position must be in range, or the `!!` or the index
        // throws.
        addToComposite(repository.chooseWL(ab.value!![position].wlKey)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<AorBAnsSheet>>(state, ab) {}))
    }

    fun getSubjectAnsSheet(position: Int): List<AorBAnsSheet.SubjectListBean>? = ab.value?.getOrNull(position)?.subjectList

    fun getTopicId(position: Int): String = ab.value?.getOrNull(position)?.topicID ?: ""

    // 已出报告或各科都已提交
    fun canSeeReport(position: Int): Boolean = ab.value?.getOrNull(position)?.run {
        // `== true` treats a null subject list as not all submitted, while an empty list counts as
        // all submitted. Example: isFinished false and subjects [submitted, not submitted] gives
        // false.
        isFinished || subjectList?.all { it.isSubmit } == true
    } ?: false

    // 在答题卡列表中原地替换该科，界面的adapter持有同一个列表
    fun setSubjectAnsSheetBean(position: Int, bean: AorBAnsSheet.SubjectListBean) {
        // The subject list is changed in place, so it must be mutable.
        val list = ab.value?.getOrNull(position)?.subjectList ?: return
        val index = list.indexOfFirst { it.subjectID == bean.subjectID }
        // An unknown subjectID changes nothing. Example: a bean matching the third subject
        // replaces index 2 and posts (position, 2).
        if (index < 0) return
        list[index] = bean
        abSubjectBeanChange.value = Pair(position, index)
    }

    fun getAnsSheet(topicId: String, subjectId: String) {
        // Kept for the later doAnswer and doSubmit calls on this subject.
        this.topicId = topicId
        this.subjectId = subjectId
        addToComposite(repository.getMjAnsSheet(topicId, subjectId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<AnsSheetWrapper>(state, ansSheet) {}))
    }

    /**
     * 分数题传score，选择题传choices；失败时还原该题并通知界面刷新
     */
    fun doAnswer(position: Int, bigId: String, score: String?, choices: List<String>?) {
        // When both score and choices are given, score wins; null choices are sent as an empty
        // list.
        val request = if (score != null) repository.doMjAnswer(topicId, subjectId, bigId, score)
        else repository.doMjAnswer(topicId, subjectId, bigId, choices ?: emptyList())
        addToComposite(request
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<Int>(state, null, false) {
                    override fun onNext(t: Int) {
                        // On success the item at position takes the score, which is null for a
                        // choice answer.
                        enterAnsMultiData[position].updateAnswer(score)
                    }

                    override fun onError(e: Throwable) {
                        // On failure the item is reverted, and answerFailed carries its position
                        // so that row can be redrawn before the default error handling runs.
                        enterAnsMultiData[position].answerError()
                        answerFailed.value = position
                        super.onError(e)
                    }
                }))
    }

    fun doSubmit() {
        // Submits the subject last chosen in getAnsSheet, and the returned bean goes to
        // subjectAnsSubmit.
        addToComposite(repository.doMjSubmit(topicId, subjectId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<AorBAnsSheet.SubjectListBean>(state, subjectAnsSubmit) {}))
    }
}
