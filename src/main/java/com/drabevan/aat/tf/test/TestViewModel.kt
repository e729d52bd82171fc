/*
 * ViewModel for a test-taking screen. getTestProperty loads the paper's metadata for a record id
 * and sizes testContentArray to the number of big questions. getTestByPosition then fills each
 * slot on demand and publishes the array through tests. The answer setters change the loaded
 * content and pass through doAnswer, which sends the answer to the repository and refreshes
 * doneList. Navigation goes through nextQuestion and nextSubQuestion, plus a one-shot sub-position
 * hand-off read by getSubPos. Most methods need getTestProperty to have delivered first; unguarded
 * access to the lateinit fields before then throws UninitializedPropertyAccessException.
 */
package com.drabevan.aat.tf.test

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.tf.bean.TestContent
import com.drabevan.aat.tf.bean.TestProperty
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TestViewModel @Inject constructor(private val repository: RaiseScoreRepository) :
    BaseViewModel() {

    /**
     * Assigned only in getTestProperty's onNext; gotoPage and getTestByPosition check
     * isInitialized, but getTypeName, isCollect, toggleCollect, smallCount and bigCount do not.
     */
    private lateinit var testProperty: TestProperty

    /**
     * Set by getTestProperty and reused by getTestByPosition, closeTest and submitTest.
     */
    var recordId = ""
    /**
     * Re-emits the same array instance each time a slot is filled; slots stay null until their
     * content arrives.
     */
    val tests = MutableLiveData<Array<TestContent?>>()
        get() = field

    /**
     * Indexed by big-question position with size testCount; created by getTestProperty or lazily
     * by getTestByPosition.
     */
    private lateinit var testContentArray: Array<TestContent?>

    // 标志位，根据答题卡跳转到的位置记录大题位置和小题位置
    // 每次获取位子之后，就会被重置
    private var posOfSubPos = 0
    /**
     * -1 means no pending sub position; the initial pair (0, 0) makes the first getSubPos(0)
     * return 0.
     */
    private var subPos = 0
    /**
     * Emits elapsedTime once, resumed from the paper's useTime, when the property loads.
     */
    val testPropertyResult = MutableLiveData<Long>()

    val nextQuestion = MutableLiveData<Int>()

    // pair:第一项表示主题目位置，第二项表示主题目下的子题目位置
    val nextSubQuestion = MutableLiveData<Pair<Int, Int>>()

    val isCollected = MutableLiveData<Boolean>()

    val timeInSecond = MutableLiveData<Long>()

    val submitState = MutableLiveData<Boolean>()

    // true表示已完成，false表示未完成，null表示非选择题
    val doneList = MutableLiveData<List<Boolean?>>()

    // 从 0 开始
    var currentPosition: Int = 0
        get() = field
        set(value) {
            field = value
        }

    /**
     * Read by backFromAnsSheet to restore the sub-question of a mixed-type question.
     */
    var currentSubPosition: Int = 0

    /**
     * Starts from useTime and is incremented once per timer tick; closeTest and submitTest send it
     * to the server.
     */
    private var elapsedTime: Long = 0L

    /**
     * Both arrays are allocated lazily by getViewHeight, so calling setViewHeight before any
     * getViewHeight throws.
     */
    private lateinit var mainViewHeightArray: IntArray
    private lateinit var subViewHeightArray: IntArray

    private var timerDisposable: Disposable? = null

    /**
     * Example: position 2 has 3 subs; subPosition 1 gives 3 > 2, so nextSubQuestion gets (2, 2);
     * subPosition 2 gives 3 <= 3, so nextQuestion gets 3. position + 1 is not bounded by bigCount.
     */
    fun gotoNextQuestion(position: Int, subPosition: Int = -1) {
        if (subPosition < 0) {
            nextQuestion.value = position + 1
        } else {
            val subSize = getSubQuestionCount(position)
            if (subSize <= subPosition + 1) {
                nextQuestion.value = position + 1
            } else {
                nextSubQuestion.value = Pair(position, subPosition + 1)
            }
        }
    }

    /**
     * smallIndex is the 1-based index across all small questions. A big-question match starts it
     * at sub 0 if it has subs, otherwise -1. A sub match uses bigTestNum - 1, a 1-based big
     * number, as the target. The loop never breaks, so the last match wins; with no match, target
     * stays 0.
     */
    fun gotoPage(smallIndex: Int) {
        if (!::testProperty.isInitialized) return
        // 根据目标下标在大题中找到位置，定位到大题，然后定位到小题
        val list = testProperty.test
        var target = 0
        for (i in list.indices) {
            val test = list[i]
            if (test.index == smallIndex) {
                setSubPos(i, if (test.sub != null) 0 else -1)
                target = i
            } else {
                if (test.sub != null) {
                    for (j in test.sub.indices) {
                        val sub = test.sub[j]
                        if (sub.index == smallIndex) {
                            target = sub.bigTestNum - 1
                            setSubPos(target, j)
                        }
                    }
                }
            }
        }
        nextQuestion.value = target
    }

    private fun setSubPos(position: Int, subPosition: Int) {
        posOfSubPos = position
        subPos = subPosition
    }

    /**
     * Consumes the pending sub position: it is returned only for the matching big position, after
     * which subPos becomes -1 so later calls get -1; posOfSubPos is left as it was.
     */
    fun getSubPos(position: Int): Int {
        val pos: Int
        if (position == posOfSubPos) {
            pos = subPos
            // 重置
            subPos = -1
        } else {
            pos = -1
        }
        return pos
    }

    /**
     * For a mixed-type question, the current sub position is stored so the restored page can fetch
     * it through getSubPos.
     */
    fun backFromAnsSheet() {
        if (testContentArray[currentPosition]?.isMixType == true) {
            setSubPos(currentPosition, currentSubPosition)
        }
        nextQuestion.value = currentPosition
    }

    /**
     * Returns 0 when the slot is still unloaded or the question has no subs.
     */
    fun getSubQuestionCount(position: Int): Int {
        return testContentArray[position]?.sub?.size ?: 0
    }

    // 获取试卷基本信息成功之后，初始化
    fun getTestProperty(recordId: String) {
        this.recordId = recordId
        repository.getTest(recordId)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<TestProperty>(state) {
                override fun onNext(t: TestProperty) {
                    testProperty = t
                    // Recreated here, dropping any content already loaded; with every slot null,
                    // setDoneList can only take values from the property.
                    testContentArray = arrayOfNulls(testProperty.testCount)
                    setDoneList()

                    elapsedTime = t.useTime.toLong()
                    testPropertyResult.value = elapsedTime
                }
            }).addToComposite()
    }

    /**
     * No-op before the property loads or once the slot is filled. Because the slot is filled only
     * on response, two quick calls for the same position both fetch.
     */
    fun getTestByPosition(position: Int) {
        if (!::testProperty.isInitialized) {
            return
        }

        if (!::testContentArray.isInitialized) {
            testContentArray = arrayOfNulls(testProperty.testCount)
        }

        if (testContentArray[position] != null) {
            return
        }

        repository.getTestById(testProperty.test[position].test_id, recordId)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<TestContent>(state, showLoading = false) {
                override fun onNext(t: TestContent) {
                    // Done flags and indexes are copied before storing, since setDoneList later
                    // addresses its list by index - 1.
                    setTestDoneAndIndex(t, position)
                    setTestContent(position, t)
                }
            }).addToComposite()
    }

    // 返回大题和子题目的layout高度
    fun getViewHeight(position: Int): Pair<Int, Int> {
        // Zeros mean no height has been recorded for that position yet.
        if (!::mainViewHeightArray.isInitialized) {
            mainViewHeightArray = IntArray(bigCount)
            subViewHeightArray = IntArray(bigCount)
        }
        return Pair(mainViewHeightArray[position], subViewHeightArray[position])
    }

    fun setViewHeight(position: Int, mainViewHeight: Int, subViewHeight: Int) {
        mainViewHeightArray[position] = mainViewHeight
        subViewHeightArray[position] = subViewHeight
    }

    /**
     * Sub-questions are paired by position; content subs beyond the property's sub count keep
     * their own values.
     */
    private fun setTestDoneAndIndex(testContent: TestContent, position: Int) {
        val testBean = testProperty.test[position]
        testContent.isDone = testBean.isDone
        testContent.index = testBean.index
        if (testContent.sub != null && testBean.sub != null) {
            for (i in testContent.sub.indices) {
                if (i < testBean.sub.size) {
                    val subTest = testContent.sub[i]
                    val bean = testBean.sub[i]
                    subTest.isDone = bean.isDone
                    subTest.index = bean.index
                }
            }
        }
    }

    private fun setTestContent(position: Int, testContent: TestContent) {
        testContentArray[position] = testContent
        tests.value = testContentArray
    }

    fun getTypeName(): String {
        return testProperty.getTypeName()
    }

    val smallCount: Int
        get() {
            return testProperty.totalCount
        }

    val bigCount: Int
        get() {
            return testProperty.testCount
        }


    /**
     * An unchanged answer is not resent; the multi-answer variants below always send.
     */
    fun setSingleAns(position: Int, ans: CharSequence) {
        val answer = ans.toString()
        if (answer == testContentArray[position]?.answer) return
        testContentArray[position]?.answer = answer
        doAnswer(position)
    }

    fun appendMultiAns(position: Int, ans: String) {
        testContentArray[position]?.appendMultiAnswer(ans)
        doAnswer(position)
    }

    fun deleteMultiAns(position: Int, ans: String) {
        testContentArray[position]?.deleteMultiAnswer(ans)
        doAnswer(position)
    }

    fun setSubSingleAns(position: Int, subPosition: Int, ans: CharSequence) {
        val answer = ans.toString()
        val test = testContentArray[position]?.sub?.get(subPosition)
        if (answer == test?.answer) return
        test?.answer = answer
        doAnswer(position, subPosition)
    }

    fun appendSubMultiAns(position: Int, subPosition: Int, ans: String) {
        testContentArray[position]?.sub?.get(subPosition)?.appendMultiAnswer(ans)
        doAnswer(position, subPosition)
    }

    fun deleteSubMultiAns(position: Int, subPosition: Int, ans: String) {
        testContentArray[position]?.sub?.get(subPosition)?.deleteMultiAnswer(ans)
        doAnswer(position, subPosition)
    }


    /**
     * Nothing is sent when answer_id is null or empty, or when isMultiType is null, for example
     * when the content is not loaded.
     */
    private fun doAnswer(position: Int, subPosition: Int = -1) {

        // subPosition小于0表示当前题目是主题目
        val answerId: String? = if (subPosition < 0) {
            testContentArray[position]?.answer_id
        } else {
            testContentArray[position]?.sub?.get(subPosition)?.answer_id
        }
        if (answerId.isNullOrEmpty()) {
            return
        }

        val isMulti: Boolean? = if (subPosition < 0) {
            testContentArray[position]?.isMultiType
        } else {
            testContentArray[position]?.sub?.get(subPosition)?.isMultiType
        }

        // Multi-choice sends the whole answerList as varargs and single-choice sends the answer
        // string. setDoneList runs before the request is subscribed, so doneList follows local
        // state whatever the server returns.
        isMulti?.let {
            val flowable = if (it) {
                val list: List<String>? = if (subPosition < 0) {
                    testContentArray[position]?.answerList
                } else {
                    testContentArray[position]?.sub?.get(subPosition)?.answerList
                }
                repository.doAnswer(answerId!!, *list!!.toTypedArray())
            } else {
                val string: String? = if (subPosition < 0) {
                    testContentArray[position]?.answer
                } else {
                    testContentArray[position]?.sub?.get(subPosition)?.answer
                }
                repository.doAnswer(answerId!!, string!!)
            }

            setDoneList()
            flowable.compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                }).addToComposite()
        }
    }


    /**
     * On first call this builds one flat entry per small question, ordered by big question and
     * then its subs, with null for non-choice questions. It then overlays values from loaded
     * contents at index - 1 and posts only if something changed. Example: Q1 undone with no subs,
     * then Q2 with two subs, the second non-choice, gives [false, false, null]. If loaded Q1 is
     * done, entry 0 becomes true and the list is posted.
     */
    private fun setDoneList() {

        val list: MutableList<Boolean?>
        var hadChanged = false
        if (doneList.value == null) {
            list = ArrayList(smallCount)
            // 初始化添加testProperty中所有的isDone值
            testProperty.test.forEach { bean ->
                if (bean.sub == null) {
                    list.add(if (bean.isNotChoice) null else bean.isDone)
                } else {
                    // 处理子题目 ，添加子题目的isDone
                    bean.sub.forEach { subBean ->
                        list.add(if (subBean.isNotChoice) null else subBean.isDone)
                    }
                }
            }
            hadChanged = true
        } else {
            // The posted list is mutated in place and re-posted as the same instance when changed.
            list = doneList.value as MutableList<Boolean?>
        }

        testContentArray.forEach { testContent ->
            if (testContent != null) {
                if (testContent.sub == null) {
                    val value: Boolean? = if (testContent.isNotChoice) null else testContent.isDone
                    if (list[testContent.index - 1] != value) {
                        list[testContent.index - 1] = value
                        hadChanged = true
                    }
                } else {
                    testContent.sub.forEach { subTest ->
                        val value: Boolean? = if (subTest.isNotChoice) null else subTest.isDone
                        if (list[subTest.index - 1] != value) {
                            list[subTest.index - 1] = value
                            hadChanged = true
                        }
                    }
                }
            }
        }

        if (hadChanged) {
            doneList.value = list
        }
    }

    /**
     * One-shot flag: a true read resets it to false.
     */
    fun getLastPageClicked(): Boolean {
        if (lastPageClicked) {
            lastPageClicked = false
            return true
        }
        return false
    }
    private var lastPageClicked = false

    fun setLastPageClicked(b:Boolean) {
        lastPageClicked = b
    }

    /**
     * Reads the flag from the property entry, which toggleCollect flips after success.
     */
    fun isCollect(position: Int): Boolean {
        return testProperty.test[position].isCollect
    }

    /**
     * The request is chosen from the current flag; the local flag flips and isCollected emits only
     * after onNext succeeds.
     */
    fun toggleCollect(position: Int) {
        if (position >= testProperty.testCount) return

        val test = testProperty.test[position]
        val flowable: Flowable<String> = if (test.isCollect) {
            repository.unCollectQuestion(test.test_id)
        } else {
            repository.collectQuestion(test.test_id)
        }
        flowable.compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                    override fun onNext(t: String) {
                        test.isCollect = !test.isCollect
                        isCollected.value = test.isCollect
                    }

                }).addToComposite()
    }

    /**
     * Each call starts a new one-second interval and replaces timerDisposable;
     * onBackpressureLatest drops ticks that the subscriber cannot keep up with.
     */
    fun startTimer() {
        timerDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            .onBackpressureLatest()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<Long>(state, showLoading = false) {
                override fun onNext(t: Long) {
                    timeInSecond.value = ++elapsedTime
                }
            }).also { addToComposite(it) }
    }

    /**
     * elapsedTime is kept, so a later startTimer continues counting from it.
     */
    fun pauseTimer() {
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * An unloaded slot sends an empty test_id; the server's reply string is pushed into state as a
     * RepoState.
     */
    fun questionProblemFeedback(errorTypeId: String, content: String, position: Int) {
        repository.questionProblemFeedback(
            testContentArray[position]?.test_id ?: "",
            errorTypeId,
            content
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                override fun onNext(t: String) {
                    state.value = RepoState(false, t)
                }
            }).addToComposite()
    }

    /**
     * onError is overridden without calling super, so a failure only disposes this subscriber.
     */
    fun closeTest() {
            repository.closeTest(recordId, elapsedTime)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                    override fun onError(e: Throwable) {
                        dispose()
                    }
                }).addToComposite()
    }

    /**
     * submitState is only ever set to true, on a successful response.
     */
    fun submitTest() {
            repository.submitTest(recordId, elapsedTime)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                    override fun onNext(t: String) {
                        submitState.value = true
                    }
                }).addToComposite()
    }

}
