/*
 * Keeps the state of a paged screen with one test question per page. Each question's analysis is
 * fetched from the repository once and stored in a cache indexed by page position. Results reach
 * observers through LiveData. Collecting and feedback work on cached entries, so a position must
 * be loaded by getTestAnalysis first. testIds must be assigned before anything reads bigCount,
 * because the cache and the height arrays take their size from it.
 */
package com.drabevan.aat.tf.testdetail

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.tf.bean.TestAnalysis
import javax.inject.Inject

class TestDetailViewModel @Inject constructor(private val repository: RaiseScoreRepository) :
        BaseViewModel() {

    /**
     * Every load posts the same cache array instance, so observers see all positions loaded so
     * far, with nulls where nothing has loaded yet.
     */
    val testAnalysis = MutableLiveData<Array<TestAnalysis?>>()

    val isCollected = MutableLiveData<Boolean>()

    /**
     * Emitted after each load as the loaded position and its collect flag.
     */
    val firstPageCollected = MutableLiveData<Pair<Int, Boolean>>()

    lateinit var recordIds: Array<String>

    lateinit var testIds: Array<String>

    lateinit var bigIndex: IntArray

    lateinit var typeName: String

    var totalCount: Int = 0

    var subIndexInPos: Boolean = false

    /**
     * Its size comes from bigCount on first access, so testIds must already be set.
     * LazyThreadSafetyMode.NONE does no locking, so first access should come from a single thread.
     */
    private val analysisCache: Array<TestAnalysis?> by lazy(LazyThreadSafetyMode.NONE) {
        arrayOfNulls<TestAnalysis>(bigCount)
    }

    // refresh sub pos
    private var posOfSubPos: Int = 0
    private var subPos: Int = 0

    fun setSubPos(position: Int, subPosition: Int) {
        posOfSubPos = position
        subPos = subPosition
    }

    /**
     * The stored sub position is handed out once. After setSubPos(3, 2), getSubPos(3) returns 2
     * and the next call returns 0. Any other position gets 0.
     */
    fun getSubPos(position: Int) = if (position == posOfSubPos) {
        subPos.also { subPos = 0 }
    } else 0

    // keep view height

    private lateinit var mainViewHeightArray: IntArray
    private lateinit var subViewHeightArray: IntArray


    fun getViewHeight(position: Int): Pair<Int, Int> {
        // The arrays are only allocated here, so setViewHeight depends on getViewHeight having
        // been called at least once.
        if (!::mainViewHeightArray.isInitialized) {
            mainViewHeightArray = IntArray(bigCount)
            subViewHeightArray = IntArray(bigCount)
        }
        val mainViewHeight = mainViewHeightArray[position]
        val subViewHeight = subViewHeightArray[position]
        return Pair(mainViewHeight, subViewHeight)
    }

    fun setViewHeight(position: Int, mainViewHeight: Int, subViewHeight: Int) {
        mainViewHeightArray[position] = mainViewHeight
        subViewHeightArray[position] = subViewHeight
    }


    val bigCount: Int
        get() = testIds.size

    /**
     * With a sub position, the count is the number of sub-questions only when subIndexInPos is
     * set. Otherwise it is the overall total.
     */
    fun getIndicatorCount(position: Int, subPosition: Int = -1): Int {
        return when {
            subPosition < 0 -> totalCount
            subIndexInPos -> analysisCache[position]?.sub?.size ?: 0
            else -> totalCount
        }
    }

    /**
     * With bigIndex[2] = 5 and subPosition 1, the result is 6 by default, or 2 when subIndexInPos
     * is set.
     */
    fun getIndex(position: Int, subPosition: Int = -1): Int {
        return when {
            subPosition < 0 -> bigIndex[position]
            subIndexInPos -> subPosition + 1
            else -> bigIndex[position] + subPosition
        }
    }


    fun getSubQuestionCount(position: Int): Int {
        return analysisCache[position]?.sub?.size ?: 0
    }

    fun isCollect(position: Int): Boolean {
        return analysisCache[position]?.isCollect ?: false
    }

    fun getTestAnalysis(position: Int) {
        val existData = analysisCache[position]
        if (existData != null) return
        // Without record ids, an empty string is sent in place of a record id.
        val recordId = if (recordIds.isEmpty()) "" else recordIds[position]
        val subscriber = object :
                MySubscriber<TestAnalysis>(state, showLoading = analysisCache.all { it == null }) {
            override fun onNext(t: TestAnalysis) {
                analysisCache[position] = t
                testAnalysis.value = analysisCache
                firstPageCollected.value = Pair(position, t.isCollect)
            }
        }
        repository.getTestAnalysis(recordId, testIds[position]).compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
                .run { addToComposite(this) }
    }

    fun toggleCollect(position: Int) {
        // Does nothing if the position is not loaded yet. The current flag decides between the
        // collect and uncollect calls, and the local flag flips only after the request succeeds.
        val analysis = analysisCache[position] ?: return
        val flowable = if (analysis.isCollect) repository.unCollectQuestion(analysis.test_id)
        else repository.collectQuestion(analysis.test_id)
        val subscriber = object : MySubscriber<String>(state, showLoading = false) {
            override fun onNext(t: String) {
                analysis.isCollect = !analysis.isCollect
                isCollected.value = analysis.isCollect
            }
        }
        flowable.compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
                .run { addToComposite(this) }
    }

    fun questionProblemFeedback(errorTypeId: String, content: String, position: Int) {
        // An unloaded position sends an empty test id. The server's reply text is then pushed to
        // state.
        val testId = analysisCache[position]?.test_id ?: ""
        val subscriber = object : MySubscriber<String>(state, showLoading = false) {
            override fun onNext(t: String) {
                state.value = RepoState(false, t)
            }
        }
        repository.questionProblemFeedback(testId, errorTypeId, content)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
                .run { addToComposite(this) }
    }
}
