/*
 * Loads one set of twin questions for a tbId from the repository and publishes its title, question
 * count and per-question submitted flags as LiveData. getTwinsQuestions must run first because it
 * stores the wrapper that every other method reads. Answer edits change the cached TestAnalysis or
 * SubTest objects in place, then doAnswer sends the new answer and writes the returned Int back
 * through setIf_right. submitTest marks a question submitted only after the server replies, and a
 * pair of arrays caches measured view heights per question index.
 */
package com.drabevan.aat.mj.twins

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.mj.bean.TwinsQuestionWrapper
import com.drabevan.aat.model.repository.MjRepository
import com.drabevan.aat.tf.bean.SubTest
import com.drabevan.aat.tf.bean.TestAnalysis
import javax.inject.Inject

/**
 * All network work goes through addToComposite, so subscriptions are tied to this view model's
 * composite.
 */
class TwinsQuestionViewModel @Inject constructor(
        private val repository: MjRepository
) : BaseViewModel() {

    val twinsQstCount = MutableLiveData<Int>()
    val title = MutableLiveData<String>()
    /**
     * One flag per question index, true once that question is submitted; observers receive a whole
     * array rather than single changes.
     */
    val submitState = MutableLiveData<BooleanArray>()

    private var twinsQuestionWrapper: TwinsQuestionWrapper? = null

    fun getTwinsQuestions(tbId: String) {
        val disposable = repository.getTwinsQuestions(tbId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<TwinsQuestionWrapper>(state) {
                    override fun onNext(t: TwinsQuestionWrapper) {
                        twinsQuestionWrapper = t
                        title.value = t.title
                        twinsQstCount.value = t.testNum
                        // Requires testList to hold at least testNum entries, since
                        // initSubmitState indexes it with !! for each index below testNum.
                        initSubmitState(t)
                    }
                })
        addToComposite(disposable)
    }

    private fun initSubmitState(t: TwinsQuestionWrapper) {
        // With testNum 3 and only the first question submitted, the array becomes [true, false,
        // false].
        val submit_array = BooleanArray(t.testNum)
        for (i in submit_array.indices) {
            submit_array[i] = t.testList!![i].hasSubmit()
        }
        submitState.value = submit_array
    }

    fun getQuestion(position: Int): TestAnalysis? {
        return twinsQuestionWrapper?.testList?.get(position) as TestAnalysis?
    }

    fun getSubQuestion(position: Int, subPosition: Int): SubTest? {
        val get = twinsQuestionWrapper?.testList?.get(position)
        return get?.sub?.get(subPosition)
    }

    fun setSingleAns(position: Int, ans: CharSequence) {
        val aid = ans.toString()
        val oldId = twinsQuestionWrapper
                ?.testList?.get(position)
                ?.answer
        // Picking the answer already stored sends nothing; only a changed choice is written and
        // sent.
        if (aid != oldId) {
            twinsQuestionWrapper?.testList?.get(position)?.answer = aid
            doAnswer(position)
        }
    }

    fun appendMultiAns(position: Int, ans: String) {
        // Multi-answer edits are always sent, with no check that the selection actually changed.
        twinsQuestionWrapper
                ?.testList?.get(position)
                ?.appendMultiAnswer(ans)
        doAnswer(position)
    }

    fun deleteMultiAns(position: Int, ans: String) {
        twinsQuestionWrapper
                ?.testList?.get(position)
                ?.deleteMultiAnswer(ans)
        doAnswer(position)
    }

    fun setSubSingleAns(position: Int, subPosition: Int, ans: CharSequence) {
        val aid = ans.toString()
        val test = twinsQuestionWrapper?.testList
                ?.get(position)?.sub
                ?.get(subPosition)
        // If the sub-question lookup yields null, test?.answer is null and differs from aid, so
        // doAnswer still runs but returns early because its answer_id lookup is also null.
        if (test?.answer != aid) {
            test?.answer = aid
            doAnswer(position, subPosition)
        }
    }

    fun appendSubMultiAns(position: Int, subPosition: Int, ans: String) {
        twinsQuestionWrapper?.testList
                ?.get(position)?.sub
                ?.get(subPosition)
                ?.appendMultiAnswer(ans)
        doAnswer(position, subPosition)
    }

    fun deleteSubMultiAns(position: Int, subPosition: Int, ans: String) {
        twinsQuestionWrapper?.testList
                ?.get(position)?.sub
                ?.get(subPosition)
                ?.deleteMultiAnswer(ans)
        doAnswer(position, subPosition)
    }

    // A negative subPosition refers to the main question itself
    private fun doAnswer(position: Int, subPosition: Int = -1) {
        // Every lookup is repeated by index, so the target is whatever object sits at position or
        // subPosition when this runs.
        val answerId: String? = if (subPosition < 0) {
            twinsQuestionWrapper?.testList?.get(position)?.answer_id
        } else {
            twinsQuestionWrapper?.testList?.get(position)?.sub?.get(subPosition)?.answer_id
        }
        // A missing or empty answer_id means the item cannot be answered remotely, so nothing is
        // sent.
        answerId ?: return
        if (answerId.isEmpty()) return
        val isMultiType: Boolean? = if (subPosition < 0) {
            twinsQuestionWrapper?.testList?.get(position)?.isMultiType()
        } else {
            twinsQuestionWrapper?.testList?.get(position)?.sub?.get(subPosition)?.isMultiType()
        }

        isMultiType ?: return
        // Multi-type items send the whole answerList as varargs; single-type items send the one
        // answer string.
        val flowable = if (isMultiType) {
            val list = if (subPosition < 0) {
                twinsQuestionWrapper?.testList?.get(position)?.answerList
            } else {
                twinsQuestionWrapper?.testList?.get(position)?.sub?.get(subPosition)?.answerList
            }
            list ?: throw NullPointerException()   //TODO 为null时更好的处理方式
            val record = list.toTypedArray()
            repository.doTwinsAnswer(answerId, *record)
        } else {
            val single = if (subPosition < 0) {
                twinsQuestionWrapper?.testList?.get(position)?.answer
            } else {
                twinsQuestionWrapper?.testList?.get(position)?.sub?.get(subPosition)?.answer
            }
            single ?: throw NullPointerException()   //TODO 为null时更好的处理方式
            repository.doTwinsAnswer(answerId, single)
        }
        val disposable = flowable.compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<Int>(state, showLoading = false) {
                    override fun onNext(t: Int) {
                        // The result is stored on the item found again by index when the response
                        // arrives, not on an object captured earlier.
                        if (subPosition < 0) {
                            getQuestion(position)?.setIf_right(t)
                        } else {
                            getSubQuestion(position, subPosition)?.setIf_right(t)
                        }
                    }
                })
        addToComposite(disposable)
    }

    fun submitTest(position: Int) {
        twinsQuestionWrapper ?: return
        // Creates an all-false array when nothing has set submitState yet, so the success callback
        // has a flag to set.
        if (submitState.value == null) {
            submitState.value = BooleanArray(twinsQuestionWrapper!!.testNum)
        }
        val disposable = repository.submitTwinsTest(
                twinsQuestionWrapper!!.recordID,
                twinsQuestionWrapper!!.testList!![position].test_id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                    override fun onNext(t: String) {
                        // Sets the flag in place and then assigns the same array back, which still
                        // notifies observers.
                        submitState.value = submitState.value?.apply { set(position, true) }
                    }
                })
        addToComposite(disposable)
    }

    fun getSubQuestionCount(position: Int): Int {
        // The sub-question count is read from the main question's own testNum, and it is 0 when
        // nothing is loaded.
        return twinsQuestionWrapper?.testList?.get(position)?.testNum ?: 0
    }

    /**
     * Heights are indexed by question position and sized to testNum on the first getViewHeight
     * call.
     */
    private lateinit var mainViewHeightArray: IntArray
    private lateinit var subViewHeightArray: IntArray

    fun getViewHeight(position: Int): Pair<Int, Int> {
        // The first call allocates both arrays filled with zeros, so an unmeasured position
        // returns (0, 0). It requires the wrapper to be loaded.
        if (!::mainViewHeightArray.isInitialized) {
            mainViewHeightArray = IntArray(twinsQuestionWrapper!!.testNum)
            subViewHeightArray = IntArray(twinsQuestionWrapper!!.testNum)
        }
        return Pair(mainViewHeightArray[position], subViewHeightArray[position])
    }

    fun setViewHeight(position: Int, mainViewHeight: Int, subViewHeight: Int) {
        // setViewHeight must follow at least one getViewHeight call, because the lateinit arrays
        // are only created there.
        mainViewHeightArray[position] = mainViewHeight
        subViewHeightArray[position] = subViewHeight
    }
}
