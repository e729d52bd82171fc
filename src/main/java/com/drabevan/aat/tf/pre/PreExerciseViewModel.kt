/*
 * Loads knowledge-point and chapter trees, textbook versions, paper types and paged paper lists,
 * question types, paged test records and exam record ids from RaiseScoreRepository, and exposes
 * each result as LiveData for observers. Each request runs through rxSchedulerHelper() and is
 * subscribed with a MySubscriber that receives the shared state LiveData, plus the target LiveData
 * when the result is stored unchanged. Raw tree and record lists are kept in private
 * MutableLiveData and turned into display entities by Transformations.map. Paged calls send page 1
 * progress to state and later pages to loadMoreState, and the paper and test-record calls share
 * one disposable so a first-page request cancels whichever is pending.
 */
package com.drabevan.aat.tf.pre

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.tf.bean.BookVersion
import com.drabevan.aat.tf.bean.BookVersionEntity
import com.drabevan.aat.tf.bean.ChapterWrapper
import com.drabevan.aat.tf.bean.KpChapterEntity
import com.drabevan.aat.tf.bean.OpenVipTip
import com.drabevan.aat.tf.bean.Paper
import com.drabevan.aat.tf.bean.PaperType
import com.drabevan.aat.tf.bean.QstType
import com.drabevan.aat.tf.bean.RecordID
import com.drabevan.aat.tf.bean.TestRecord
import com.drabevan.aat.tf.bean.TestRecordEntity
import com.drabevan.aat.tf.bean.TreeItem

import io.reactivex.disposables.Disposable

import javax.inject.Inject

class PreExerciseViewModel @Inject constructor(
        private val repository: RaiseScoreRepository
) : BaseViewModel() {

    /**
     * Holds the latest knowledge-list request so that getKpList can dispose it if it is still
     * running before starting a new one.
     */
    private var lastKpSubscription: Disposable? = null

    /**
     * Shared by getPaperList and getTestRecordList, so a page-1 call to either one disposes a
     * pending request from the other as well.
     */
    private var lastPaperListSubscription: Disposable? = null

    private val kpChapterList = MutableLiveData<List<TreeItem>>()
    /**
     * getKpList and getChapterList both write kpChapterList, so this tree shows whichever of the
     * two results arrived last.
     */
    val kpChapterTree: LiveData<List<KpChapterEntity>> = Transformations.map(kpChapterList) { this.generateTreeList(it) }

    private val bookList = MutableLiveData<List<TreeItem>>()
    val bookName = MutableLiveData<String>()
    val selectBook = MutableLiveData<String>()
    /**
     * Only getBookList writes bookList, and each update is rebuilt into two-level version
     * entities.
     */
    val bookVersionList: LiveData<List<BookVersionEntity>> = Transformations.map(bookList) { this.generateBookVersionList(it) }

    val paperType = MutableLiveData<List<PaperType>>()
    val paper = MutableLiveData<List<Paper>>()
    /**
     * Created on first access without synchronization. It carries the progress of pages after the
     * first, so it is separate from state.
     */
    val loadMoreState: MutableLiveData<RepoState> by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<RepoState>() }
    val questionType = MutableLiveData<List<QstType>>()

    private val _testRecord = MutableLiveData<List<TestRecord>>()
    /**
     * Each record that has a loadDate is preceded by a date header entity in the mapped list.
     */
    val testRecord: LiveData<List<TestRecordEntity>> = Transformations.map(_testRecord) { this.generateTestRecordList(it) }

    val recordId = MutableLiveData<String>()

    val openVipDialog = MutableLiveData<OpenVipTip>()


    /**
     * No value is stored here: reads and writes go straight to the repository.
     */
    var subjectId: Int
        get() = repository.subjectId
        set(value) {
            repository.subjectId = value
        }

    val subjectName: String
        get() = repository.subjectName

    fun getKpList() {
        // 取消上一次未完成的请求
        if (lastKpSubscription != null && !lastKpSubscription!!.isDisposed) {
            lastKpSubscription?.dispose()
        }
        // The new request is tracked both in lastKpSubscription for cancellation and in the
        // composite through addToComposite.
        lastKpSubscription = repository.getKnowledgeList().compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<TreeItem>>(state, kpChapterList) {})
        lastKpSubscription?.let { addToComposite(it) }
    }

    fun getChapterList() {
        addToComposite(repository.getChapter()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<ChapterWrapper>(state) {
                    // onNext is overridden because one wrapper fills two LiveData: the book name,
                    // and the chapter list that feeds kpChapterTree.
                    override fun onNext(t: ChapterWrapper) {
                        bookName.value = t.bookName
                        kpChapterList.value = t.chapterList
                    }

                })
        )
    }

    fun getBookList() {
        addToComposite(
                repository.getBookVersion()
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : MySubscriber<BookVersion>(state) {
                            override fun onNext(t: BookVersion) {
                                // The selected book is set before bookList, so observers of
                                // bookVersionList can already read selectBook.
                                selectBook.value = t.selectedBook
                                bookList.value = t.book
                            }

                        })
        )
    }


    fun saveBookVersion(chapterId: String) {
        addToComposite(
                repository.saveBookVersion(chapterId)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : MySubscriber<String>(state) {
                            override fun onNext(t: String) {
                                // The returned string is ignored. Only a success state with the
                                // "STATE_SUCCESS" message is posted to state.
                                state.value = RepoState(false, "STATE_SUCCESS")
                            }
                        })
        )
    }


    fun getPaperTypeList() {
        addToComposite(repository.getPaperType()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<PaperType>>(state, paperType) {

                })
        )
    }

    /**
     * 获取试卷列表
     * @param page 页码
     * @param typeID 选择试卷大类id
     * @param originalSearch 筛选状态
     */
    fun getPaperList(page: Int, typeID: String, originalSearch: String? = null) {
        // 第一页时取消上一次未完成的请求
        if (page == 1) {
            if (lastPaperListSubscription != null && !lastPaperListSubscription!!.isDisposed) {
                lastPaperListSubscription?.dispose()
            }
        }
        // For example, page 1 reports to state, while page 2 and later report to loadMoreState.
        val rLiveData = if (page == 1) state else loadMoreState
        // A null originalSearch is sent to the repository as an empty string.
        lastPaperListSubscription = repository.getPaperList(page, typeID, originalSearch ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<Paper>>(rLiveData, paper) {
                    override fun onNext(t: List<Paper>) {
                        // An empty page skips super.onNext, so paper keeps its previous value and
                        // only the no-more message is posted to the progress LiveData.
                        if (t.isEmpty()) {
                            rLiveData.value = RepoState(false, "没有更多了")
                        } else {
                            super.onNext(t)
                        }
                    }
                })
        lastPaperListSubscription?.let { addToComposite(it) }
    }


    fun getQuestionType() {
        repository.getQuestionType()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<QstType>>(state, questionType) {

                })
    }

    fun getTestRecordList(page: Int) {
        // 第一页时取消上一次未完成的请求
        if (page == 1) {
            // Same cancellation as getPaperList, applied to the shared paper-list field.
            if (lastPaperListSubscription != null && !lastPaperListSubscription!!.isDisposed) {
                lastPaperListSubscription?.dispose()
            }
        }
        val rLiveData = if (page == 1) state else loadMoreState
        lastPaperListSubscription = repository.getRecordList(page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<TestRecord>>(rLiveData, _testRecord) {

                })
        lastPaperListSubscription?.let { addToComposite(it) }
    }

    fun clearTestRecord() {
        // Passing null clears the stored report, so getTestRecord returns null until a report is
        // set again.
        repository.setTestRecordReport(null)
    }

    fun getTestRecord(): TestRecord? {
        return repository.getTestRecordReport()
    }

    /**
     * 获取考试id
     *
     * @param exerciseId 考试类型
     * @param otherId 其他参数
     */
    fun getTestID(exerciseId: Int, otherId: String) {
        // Maps the type to a single parameter key: 2 uses KID, 3 uses DocID and 7 uses chapterID.
        // Any other exerciseId sends no request.
        when (exerciseId) {
            2 -> {
                getTestID(exerciseId, mapOf("KID" to otherId))
            }
            3 -> {
                getTestID(exerciseId, mapOf("DocID" to otherId))
            }
            7 -> {
                getTestID(exerciseId, mapOf("chapterID" to otherId))
            }
        }

    }

    fun getTestID(exerciseId: Int, otherParams: Map<String, String>? = null) {
        // A call with no map, for example getTestID(5), takes this branch and calls getTestIdZN,
        // and exerciseId is not passed on.
        if (otherParams == null) {
            addToComposite(repository.getTestIdZN()
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : MySubscriber<RecordID>(state) {
                        override fun onNext(t: RecordID) {
                            // A VIP tip takes precedence: when openVip is present, recordId is not
                            // updated even if record_id is set.
                            if (t.openVip != null) {
                                openVipDialog.value = t.openVip
                            } else {
                                recordId.value = t.record_id
                            }
                        }

                    }))
        } else {
            addToComposite(repository.getTestId(exerciseId, otherParams)
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : MySubscriber<RecordID>(state) {
                        override fun onNext(t: RecordID) {
                            // Same rule as the branch above: the VIP tip wins over the record id.
                            if (t.openVip != null) {
                                openVipDialog.value = t.openVip
                            } else {
                                recordId.value = t.record_id
                            }
                        }

                    }))
        }
    }

    /**
     * Top-level items become level-0 entities, and their descendants are attached recursively
     * starting at level 1.
     */
    private fun generateTreeList(treeItemList: List<TreeItem>): List<KpChapterEntity> {
        val list = ArrayList<KpChapterEntity>(treeItemList.size)
        for (item in treeItemList) {
            val entity = KpChapterEntity(item, 0)
            addSubItems(entity, item, 1)
            list.add(entity)
        }
        return list
    }

    /**
     * Depth-first recursion: each child gets the current level and is then expanded at level + 1.
     * Only the last child in a list is flagged true, and every child copies the parent's
     * isLastLeaf. For children A, B and C, only C is flagged true, and the children of A, B and C
     * sit at level 2.
     */
    private fun addSubItems(root: KpChapterEntity, treeItem: TreeItem, level: Int) {
        val subList: List<TreeItem>? = treeItem.itemSub
        if (subList != null) {
            for ((index, item) in subList.withIndex()) {
                val entity =
                        if (index != subList.size - 1)
                            KpChapterEntity(item, level, false, isParentLastLeaf = root.isLastLeaf)
                        else KpChapterEntity(item, level, true, isParentLastLeaf = root.isLastLeaf)
                root.addSubItem(entity)
                addSubItems(entity, item, level + 1)
            }
        }
    }

    private fun generateBookVersionList(treeItemList: List<TreeItem>): List<BookVersionEntity> {
        val list = ArrayList<BookVersionEntity>(treeItemList.size)
        for (item in treeItemList) {
            val entity = BookVersionEntity(item, 0)
            addSubItems(entity, item, 1)
            list.add(entity)
        }
        return list
    }

    /**
     * Unlike the chapter version, this does not recurse, so book entities never hold items deeper
     * than level 1.
     */
    private fun addSubItems(root: BookVersionEntity, treeItem: TreeItem, level: Int) {
        val subList: List<TreeItem>? = treeItem.itemSub
        if (subList != null) {
            for ((index, item) in subList.withIndex()) {
                val entity =
                        if (index != subList.size - 1)
                            BookVersionEntity(item, level, false)
                        else BookVersionEntity(item, level, true)
                root.addSubItem(entity)
            }
        }
    }

    private fun generateTestRecordList(recordList: List<TestRecord>): List<TestRecordEntity> {
        // The size + 2 capacity is only an initial hint. With one header per dated record, the
        // list can grow to twice recordList.size.
        val list = ArrayList<TestRecordEntity>(recordList.size + 2)
        for (record in recordList) {
            // A record with no loadDate is added alone. For example, [r1 with a loadDate, r2
            // without] becomes [date header, r1, r2].
            if (record.loadDate.isNullOrEmpty()) {
                list.add(TestRecordEntity(record))
            } else {
                list.add(TestRecordEntity(record.loadDate!!))
                list.add(TestRecordEntity(record))
            }
        }
        return list
    }


}
