/*
 * Keeps two question sets for one topic and subject: slot 0 holds the full list and slot 1 the
 * wrong-question list. getQuestions loads a slot from the repository only while it is empty, and
 * each load publishes the whole two-slot array through testLiveData. setWrongTest can fill slot 1
 * directly. topicID and subjectID must be set before getQuestions runs, and most accessors use !!,
 * so their slot must already be loaded.
 */
package com.drabevan.aat.mj.enterans

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.model.repository.MjRepository
import javax.inject.Inject

class MjTestViewModel @Inject constructor(private val repository: MjRepository) : BaseViewModel() {

    lateinit var topicID: String
    lateinit var subjectID: String

    val testLiveData = MutableLiveData<Array<MJTest?>>()

    /**
     * Index 0 is the full list and index 1 is the wrong list; null means not loaded yet, which is
     * what getQuestions checks.
     */
    private val tests = Array<MJTest?>(2, { null })

    fun getQuestions(position: Int) {
        if (tests[position] != null) {
            return
        }
        // Position 0 picks the full list and any other position picks the wrong list, but a
        // position outside 0..1 has already thrown at the array check above.
        val method = if (position == 0)
            repository.getMjAllQuestionList(topicID, subjectID)
        else
            repository.getMjWrongQuestionList(topicID, subjectID)
        method.compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<MJTest>(state, showLoading = false) {

                    override fun onNext(t: MJTest) {
                        tests[position] = t
                        // Posts the same array instance each time, so observers read both slots,
                        // including one filled earlier.
                        testLiveData.value = tests
                    }
                }).also { addToComposite(it) }
    }

    /**
     * A null test is ignored; otherwise slot 1 is replaced even if it was already loaded.
     */
    fun setWrongTest(test: MJTest?) {
        if (test != null) {
            tests[1] = test
            testLiveData.value = tests
        }
    }

    fun getQstList(position: Int): List<MJTest.TestBean>? {
        return tests[position]?.testList
    }

    fun getTestIds(position: Int): List<String> {
        return tests[position]!!.testIDs
    }

    fun getPaperName(position: Int): String {
        return tests[position]!!.topicPaperName
    }

    fun getTotalCount(position: Int): Int {
        return tests[position]!!.totalNum
    }

    /**
     * Returns where the question at testList[index] sits in testIDs, e.g. testIDs [a, b, c] with
     * that question's testID c gives 2; returns null if the slot is empty or the ID is absent.
     */
    fun getBigIndex(position: Int, index: Int): Int? {
        if (tests[position] == null) {
            return null
        } else {
            var big = 0
            for (testID in tests[position]!!.testIDs) {
                if (testID == tests[position]!!.testList[index].testID) {
                    return big
                }
                big++
            }
        }
        return null
    }
}
