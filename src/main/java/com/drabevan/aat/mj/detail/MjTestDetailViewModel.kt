/*
 * Backs a paged detail screen of big questions, one per entry of testIds, fetching each question's
 * analysis once through MjRepository and caching it by position. recordId and testIds must be set
 * before any count, analysis or height call. Loads publish the whole cache through testAnalysis
 * and the loaded question's collect flag through firstPageCollected. Collect toggles go through
 * RaiseScoreRepository and update the cached flag and isCollected.
 */
package com.drabevan.aat.mj.detail

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.model.repository.MjRepository
import com.drabevan.aat.model.repository.RaiseScoreRepository
import javax.inject.Inject

class MjTestDetailViewModel @Inject constructor(
        private val tfRepository: RaiseScoreRepository,
        private val mjRepository: MjRepository)
    : BaseViewModel() {
    // 每道大题的解析, 按需加载后缓存
    private val analysisCache by lazy { arrayOfNulls<MJTestAnalysis>(getBigCount()) }
    val testAnalysis = MutableLiveData<Array<MJTestAnalysis?>>()

    lateinit var recordId: String
    lateinit var testIds: Array<String>
    lateinit var typeName: String
    val isCollected = MutableLiveData<Boolean>()
    private lateinit var subViewHeightArray: IntArray
    private lateinit var mainViewHeightArray: IntArray//Detail 主view高度
    private var subPos: Int = 0
    private var posOfSubPos: Int = 0
    fun setSubPos(pos: Int, sub: Int) {
        posOfSubPos = pos
        subPos = sub
    }

    /**
     * Returns the stored sub position only once, and only for the matching page: after
     * setSubPos(3, 2), getSubPos(3) gives 2, a second call gives 0, and getSubPos(1) gives 0.
     */
    fun getSubPos(pos: Int): Int {
        var result = 0
        if (pos == posOfSubPos) {
            result = subPos
            subPos = 0
        }
        return result
    }

    var totalCount = 0

    fun getBigCount(): Int {
        return testIds.size
    }

    /**
     * The analysis at pos must already be loaded or the !! throws; a negative subPos selects the
     * big question's own indicator.
     */
    fun getIndex(pos: Int, subPos: Int = -1): String {
        return if (subPos < 0) analysisCache[pos]!!.indexIndicate
        else analysisCache[pos]!!.sub[subPos].indexIndicate
    }

    fun getSubQuestionCount(pos: Int): Int {
        return analysisCache[pos]?.sub?.size ?: 0
    }

    fun isCollect(pos: Int): Boolean {
        return analysisCache[pos]?.isCollect ?: false
    }

    fun getTestAnalysis(position: Int) {
        if (analysisCache[position] != null) {
            return
        }
        val shouldEnableLoading = analysisCache.all { it == null }//第一次加载显示加载框
        addToComposite(mjRepository.getMjTestAnalysis(recordId, testIds[position])
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<MJTestAnalysis>(
                        state, showLoading = shouldEnableLoading) {
                    override fun onNext(t: MJTestAnalysis) {
                        analysisCache[position] = t
                        // The same array instance is posted each time, so observers always receive
                        // every position loaded so far.
                        testAnalysis.value = analysisCache
                        firstPageCollected.value = Pair(position, t.isCollect)
                    }
                })
        )
    }

    fun toggleCollect(position: Int) {
        // If the position is not loaded yet, run yields null and no request is made.
        val collectDisposable = analysisCache[position]?.run {
            (if (isCollect) tfRepository.unCollectQuestion(test_id)
            else tfRepository.collectQuestion(test_id))
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : MySubscriber<String>(state, showLoading = false) {
                        override fun onNext(t: String) {
                            // The cached flag flips only after the server call succeeds, so
                            // isCollect(position) stays in step.
                            isCollect = !isCollect
                            isCollected.value = isCollect
                        }
                    })
        }
        collectDisposable?.run { addToComposite(this) }
    }

    val firstPageCollected = MutableLiveData<Pair<Int, Boolean>>()

    fun getViewHeight(currentItem: Int): Pair<Int, Int> {
        // Both arrays are created here, zero-filled, so setViewHeight throws if it is called
        // before the first getViewHeight.
        if (!::mainViewHeightArray.isInitialized) {
            val bigSize = getBigCount()
            mainViewHeightArray = IntArray(bigSize)
            subViewHeightArray = IntArray(bigSize)

        }
        val mainHeight = mainViewHeightArray[currentItem]
        val subHeight = subViewHeightArray[currentItem]
        return Pair(mainHeight, subHeight)

    }

    fun setViewHeight(currentItem: Int, main: Int, sub: Int) {
        mainViewHeightArray[currentItem] = main
        subViewHeightArray[currentItem] = sub
    }


}
