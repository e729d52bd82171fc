/*
 * Loads a subject's collected or wrong-question knowledge-point tree, the question IDs under one
 * node, and report lists from the repository, and exposes each as LiveData for the UI. The two
 * tree loaders share one tracked subscription, so starting either one cancels an unfinished tree
 * request before its result reaches kpList. The raw TreeItem list in kpList is mapped into
 * KpEntity trees through kpTree. Subject id and name pass straight through to the repository, so a
 * changed subjectId applies to the next request.
 */
package com.drabevan.aat.tf.collect

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.tf.bean.Report
import com.drabevan.aat.tf.bean.TreeItem
import com.drabevan.aat.tf.bean.WrongTestID
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import javax.inject.Inject

class CollectionViewModel @Inject constructor(
    private val repository: RaiseScoreRepository
) : BaseViewModel() {

    private val kpList = MutableLiveData<List<TreeItem>>()
    /**
     * Transformations.map runs generateTreeList on the main thread each time kpList receives a
     * value, so observers get a freshly built tree for every load.
     */
    val kpTree: LiveData<List<KpEntity>> = Transformations.map(kpList, ::generateTreeList)
    /**
     * Only the tree loaders' error path sets this, always to true; nothing here resets it to
     * false.
     */
    val noListError = MutableLiveData<Boolean>()
    /**
     * Shared target of getCollectionIDs and getWrongIDs, which are not cancelled against each
     * other, so whichever result arrives last is the one shown.
     */
    val testIdList = MutableLiveData<List<WrongTestID>>()

    val reportList = MutableLiveData<List<Report>>()

    private var lastSubscription: Disposable? = null

    var subjectId
        get() = repository.subjectId
        set(value) {
            repository.subjectId = value
        }

    val subjectName get() = repository.subjectName


    fun getCollectionList() {
        if (lastSubscription?.isDisposed == false)
            lastSubscription?.dispose()
        lastSubscription =
            repository.getCollectionList()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<TreeItem>>(state, kpList) {
                    // super.onError is not called, so kpList keeps its previous value on failure
                    // and the UI has to rely on noListError rather than on an empty list.
                    override fun onError(e: Throwable) {
                        state.value = RepoState(false)
                        noListError.value = true
                        dispose()
                    }
                }) as Disposable
        lastSubscription?.apply { addToComposite(this) }
    }

    fun getWrongQstList() {
        if (lastSubscription?.isDisposed == false)
            lastSubscription?.dispose()
        lastSubscription =
            repository.getWrongQstList()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<TreeItem>>(state, kpList) {
                    override fun onError(e: Throwable) {
                        state.value = RepoState(false)
                        noListError.value = true
                        dispose()
                    }
                }) as Disposable
        lastSubscription?.apply { addToComposite(this) }
    }

    fun getCollectionIDs(klID: String) {
        repository.getCollectionIds(klID)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<List<WrongTestID>>(state, testIdList) {})
            .apply { addToComposite(this) }
    }

    fun getWrongIDs(klID: String) {
        repository.getWrongQstIds(klID)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<List<WrongTestID>>(state, testIdList) {})
            .apply { addToComposite(this) }
    }

    fun getReports() {
        repository.getReports()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : MySubscriber<List<Report>>(state, reportList) {})
            .apply { addToComposite(this) }
    }

    /**
     * Builds one level-0 KpEntity for each top-level TreeItem and hangs all its descendants under
     * it; an empty input gives an empty list.
     */
    private fun generateTreeList(treeItemList: List<TreeItem>): List<KpEntity> {
        val result = ArrayList<KpEntity>(treeItemList.size)
        treeItemList.forEach { item ->
            val subRoot = item
            val root = KpEntity(
                subRoot,
                0
            )
            addSubItems(root, subRoot, 1)
            result.add(root)
        }
        return result
    }

    // Recursively attaches sub items; the last child of each level is flagged as last leaf.
    private fun addSubItems(root: KpEntity, treeItem: TreeItem, level: Int) {
        if (treeItem.itemSub != null) {
            for (i in treeItem.itemSub.indices) {
                val item = treeItem.itemSub[i]
                // Each child takes its parent's isLastLeaf as isParentLastLeaf, and level-1
                // children always get false because roots keep the default. Example: root A with
                // children B and C, where C has D and E, gives B(1,false,false), C(1,true,false),
                // D(2,false,true) and E(2,true,true).
                val leaf =
                    if (i != treeItem.itemSub.size - 1) KpEntity(
                        item,
                        level,
                        false,
                        root.isLastLeaf
                    ) else {
                        KpEntity(
                            item,
                            level,
                            true,
                            root.isLastLeaf
                        )
                    }
                root.addSubItem(leaf)
                addSubItems(leaf, item, level + 1)
            }
        }
    }

}
