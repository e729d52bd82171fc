package com.drabevan.aat.model.web

import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.bean.MJSubjectReport
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.mj.bean.ScoreRanking
import com.drabevan.aat.mj.bean.TwinsQuestionWrapper
import com.drabevan.aat.mj.bean.ans.AnsSheetWrapper

import io.reactivex.Flowable

/**
 * Every call returns a Flowable, so nothing runs until it is subscribed. doMjAnswer is overloaded:
 * one takes a single String answer and the other a List<String>. doTwinsAnswer takes a vararg, so
 * the signature also permits a call with no answers at all.
 */
interface MJWebHelper {
    /**
     * Has the same parameter and result types as chooseWL. Both emit a List<AorBAnsSheet>, so
     * either result can fill the same answer-sheet list.
     */
    fun validateCode(code: String): Flowable<List<AorBAnsSheet>>

    /**
     * @param answerId dataID
     * @param answer answer
     */
    fun doTwinsAnswer(answerId: String, vararg answer: String): Flowable<Int>

    /**
     * @param tbID 题本ID
     */
    fun getTwinsQuestions(tbID: String): Flowable<TwinsQuestionWrapper>

    /**
     * @param recordId 记录ID
     * @param testId   题目ID
     */
    fun submitTwinsTest(recordId: String, testId: String): Flowable<String>

    /**
     * @param topicID  dataID
     * @param subjectID   科目ID
     * @param answerId dataId
     * @param answer   答案
     */
    fun doMjAnswer(topicID: String, subjectID: String, answerId: String, answer: String): Flowable<Int>

    /**
     * @param topicID dataID
     */
    fun getMjReport(topicID: String): Flowable<MJReport>

    /**
     * @param subjectID 科目ID
     */
    fun doMjSubmit(topicID: String, subjectID: String): Flowable<AorBAnsSheet.SubjectListBean>

    /**
     * @param topicID dataID
     * @param subjectID   科目ID
     * @param answer   答案
     */
    fun doMjAnswer(topicID: String, subjectID: String, answerId: String, answer: List<String>): Flowable<Int>

    /**
     * @param topicID dataId
     * @param subjectID   科目ID
     */
    fun getMjSubjectReport(topicID: String, subjectID: String): Flowable<MJSubjectReport>

    /**
     * Shares its signature with validateCode. Only the method name tells the two requests apart,
     * so keep it when moving between them.
     */
    fun chooseWL(code: String): Flowable<List<AorBAnsSheet>>

    /**
     * @param topicID dataID
     * @param page       页码
     * @param selectTime  时间
     */
    fun getScoreRanking(topicID: String, page: Int, selectTime: String): Flowable<ScoreRanking>

    /**
     * @param recordId 记录ID
     * @param testId   题目ID
     */
    fun getMjTestAnalysis(recordId: String, testId: String): Flowable<MJTestAnalysis>

    /**
     * @param topicID DataID
     * @param subjectID   科目ID
     */
    fun getMjAnsSheet(topicID: String, subjectID: String): Flowable<AnsSheetWrapper>

    /**
     * @param topicID DataID
     * @param subjectID   科目ID
     */
    fun getMjAllQuestionList(topicID: String, subjectID: String): Flowable<MJTest>

    /**
     * @param topicID DataID
     * @param subjectID   科目ID
     */
    fun getMjWrongQuestionList(topicID: String, subjectID: String): Flowable<MJTest>

    /**
     * @param topicID DataID
     */
    fun getMjLevel(topicID: String): Flowable<MJReport.Level>
}
