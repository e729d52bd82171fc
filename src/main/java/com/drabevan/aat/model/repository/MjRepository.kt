/*
 * Wraps MJWebHelper in one injected instance and passes most calls through unchanged.
 * getMjTestAnalysis and getTwinsQuestions are the exceptions: before emitting, they rewrite each
 * sub-question's id inside the mapped result. The class also records which topic reports the user
 * has viewed, keeping them in PreferencesHelper.seeMjReport. hasSeeMjReport reads that string and
 * setSeeMjReport appends to it.
 */
package com.drabevan.aat.model.repository

import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.bean.MJSubjectReport
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.mj.bean.ScoreRanking
import com.drabevan.aat.mj.bean.TwinsQuestionWrapper
import com.drabevan.aat.mj.bean.ans.AnsSheetWrapper
import com.drabevan.aat.model.prefs.PreferencesHelper
import com.drabevan.aat.model.web.MJWebHelper
import com.drabevan.aat.tf.bean.SubTest
import io.reactivex.Flowable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MjRepository @Inject constructor(private val mjWebHelper: MJWebHelper, private val preferencesHelper: PreferencesHelper): MJWebHelper {

    // seen topic ids are stored as a comma-separated list
    fun hasSeeMjReport(topicId: String): Boolean {
        // The check matches whole tokens only. For a stored value of "12,34,", split gives ["12",
        // "34", ""], so "12" matches but "1" does not.
        return preferencesHelper.seeMjReport.split(",").contains(topicId)
    }

    fun setSeeMjReport(topicId: String) {
        // Each id is appended with a trailing comma and without a duplicate check. For example,
        // "12," plus 34 becomes "12,34,", and adding 34 again gives "12,34,34,". hasSeeMjReport
        // still returns true in that case.
        val seeMjReport = preferencesHelper.seeMjReport + topicId + ","
        preferencesHelper.seeMjReport = seeMjReport
    }

    override fun getMjTestAnalysis(recordId: String, testId: String): Flowable<MJTestAnalysis> =
        mjWebHelper.getMjTestAnalysis(recordId, testId).map {
            // Each sub-question gets the id test_id-index. For example, test_id 7 with three subs
            // gives 7-0, 7-1 and 7-2. A null sub list is skipped.
            it.sub?.forEachIndexed { index: Int, sub: SubTest ->
                sub.id = "${it.test_id}-$index"
            }
            // The subs are changed in place, and the same object is emitted downstream.
            it
        }


    override fun chooseWL(code: String): Flowable<List<AorBAnsSheet>> {
        return mjWebHelper.chooseWL(code)
    }

    override fun doMjAnswer(topicID: String, subjectID: String, answerId: String, answer: String): Flowable<Int> {
        return mjWebHelper.doMjAnswer(topicID, subjectID, answerId, answer)
    }

    /**
     * This overload sends several answers as a list instead of a single string.
     */
    override fun doMjAnswer(topicID: String, subjectID: String, answerId: String, answer: List<String>): Flowable<Int> {
        return mjWebHelper.doMjAnswer(topicID, subjectID, answerId, answer)
    }

    override fun doMjSubmit(topicID: String, subjectID: String): Flowable<AorBAnsSheet.SubjectListBean> {
        return mjWebHelper.doMjSubmit(topicID, subjectID)
    }

    /**
     * The spread operator passes the vararg array on as separate arguments.
     */
    override fun doTwinsAnswer(answerId: String, vararg answer: String): Flowable<Int> {
        return mjWebHelper.doTwinsAnswer(answerId, *answer)
    }

    override fun getMjAllQuestionList(topicID: String, subjectID: String): Flowable<MJTest> {
        return mjWebHelper.getMjAllQuestionList(topicID, subjectID)
    }

    override fun getMjAnsSheet(topicID: String, subjectID: String): Flowable<AnsSheetWrapper> {
        return mjWebHelper.getMjAnsSheet(topicID, subjectID)
    }

    override fun getMjLevel(topicID: String): Flowable<MJReport.Level> {
        return mjWebHelper.getMjLevel(topicID)
    }

    override fun getMjReport(topicID: String): Flowable<MJReport> {
        return mjWebHelper.getMjReport(topicID)
    }

    override fun getMjSubjectReport(topicID: String, subjectID: String): Flowable<MJSubjectReport> {
        return mjWebHelper.getMjSubjectReport(topicID, subjectID)
    }

    override fun getMjWrongQuestionList(topicID: String, subjectID: String): Flowable<MJTest> {
        return mjWebHelper.getMjWrongQuestionList(topicID, subjectID)
    }

    override fun getScoreRanking(topicID: String, page: Int, selectTime: String): Flowable<ScoreRanking> {
        return mjWebHelper.getScoreRanking(topicID, page, selectTime)
    }

    override fun getTwinsQuestions(tbID: String): Flowable<TwinsQuestionWrapper> {
        // Same sub-question ids as getMjTestAnalysis
        return mjWebHelper.getTwinsQuestions(tbID).map {
            // Numbering restarts at 0 for each test. A null testList or a null sub list is
            // skipped.
            it.testList?.forEach { test -> test.sub?.forEachIndexed { index, sub -> sub.id = "${test.test_id}-$index" } }
            // The wrapper is changed in place and emitted as the same instance.
            it
        }
    }

    override fun submitTwinsTest(recordId: String, testId: String): Flowable<String> {
        return mjWebHelper.submitTwinsTest(recordId, testId)
    }

    override fun validateCode(code: String): Flowable<List<AorBAnsSheet>> {
        return mjWebHelper.validateCode(code)
    }
}
