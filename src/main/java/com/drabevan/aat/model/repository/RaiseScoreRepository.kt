/*
 * Acts as the app's single data layer for test practice, user and VIP screens, standing in front
 * of the web helper and implementing its interface, so callers see one API. Most calls pass
 * straight through to the network. Knowledge trees, paper types, paper pages and question types
 * are held in memory caches, so a repeat request can be answered without the network. The current
 * subject comes from a field backed by preferences and selects the cache slot. Fetched tests are
 * sorted and numbered before callers see them, and a one-shot VIP flag decides whether cached user
 * info is refreshed with live VIP data.
 */
package com.drabevan.aat.model.repository

import android.support.v4.util.SparseArrayCompat
import com.drabevan.aat.home.bean.Param
import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.model.prefs.PreferencesHelper
import com.drabevan.aat.model.web.WLNWebHelper
import com.drabevan.aat.tf.bean.BookVersion
import com.drabevan.aat.tf.bean.ChapterWrapper
import com.drabevan.aat.tf.bean.Paper
import com.drabevan.aat.tf.bean.PaperType
import com.drabevan.aat.tf.bean.QstType
import com.drabevan.aat.tf.bean.RecordID
import com.drabevan.aat.tf.bean.Report
import com.drabevan.aat.tf.bean.TestAnalysis
import com.drabevan.aat.tf.bean.TestContent
import com.drabevan.aat.tf.bean.TestProperty
import com.drabevan.aat.tf.bean.TestRecord
import com.drabevan.aat.tf.bean.TestReport
import com.drabevan.aat.tf.bean.TreeItem
import com.drabevan.aat.tf.bean.WrongTestID
import com.drabevan.aat.user.bean.Area
import com.drabevan.aat.user.bean.FAQ
import com.drabevan.aat.user.bean.School
import com.drabevan.aat.user.bean.UserInfo
import com.drabevan.aat.user.bean.VipBuyRecord
import com.drabevan.aat.user.bean.VipInfo
import com.drabevan.aat.user.bean.VipPayParam
import com.drabevan.aat.user.bean.VipPayWay
import com.drabevan.aat.user.bean.VipType
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives the whole app one shared set of caches and flags; none of them is
 * persisted except subjectId.
 */
@Singleton
class RaiseScoreRepository @Inject constructor(private val wlnWebHelper: WLNWebHelper,
                                               private val preferencesHelper: PreferencesHelper) : WLNWebHelper{

    /**
     * Knowledge tree lists keyed by subject id; entries are filled on the first successful fetch
     * and never evicted.
     */
    private val kpCache: SparseArrayCompat<List<TreeItem>> by lazy(LazyThreadSafetyMode.NONE) {
        SparseArrayCompat<List<TreeItem>>()
    }

    /**
     * Paper list pages keyed by the Int slots from getPaperListCacheId, not directly by page
     * number.
     */
    private val paperCache: SparseArrayCompat<List<Paper>> by lazy(LazyThreadSafetyMode.NONE) {
        SparseArrayCompat<List<Paper>>()
    }
    /**
     * One paper type list shared by all subjects, since the key has no subject id.
     */
    private var cachePaperType: List<PaperType>? = null
    /**
     * Question type lists keyed by subject id, filled the same way as kpCache.
     */
    private val qstTypeCache: SparseArrayCompat<List<QstType>> by lazy(LazyThreadSafetyMode.NONE) {
        SparseArrayCompat<List<QstType>>()
    }

    // Int.MIN_VALUE 表示尚未设置，此时从偏好设置读取
    var subjectId: Int = Int.MIN_VALUE
        get() {
            // Once set, the field wins over preferences; before that, every read goes to
            // preferences again.
            val _subjectId: Int = if (field == Int.MIN_VALUE)
                preferencesHelper.subjectId
            else
                field
            return _subjectId
        }
        set(value) {
            field = value
            // Also persisted, so the next app start reads the same subject through the getter's
            // fallback.
            preferencesHelper.subjectId = value
        }

    val subjectName: String get() = preferencesHelper.subjectName

    /**
     * Builds a query suffix from stored values; for userName "abc" and userID "7" it yields
     * "?userName=abc&userID=7".
     */
    val userQueryParam: String
        get() = "?userName=${preferencesHelper.userName}&userID=${preferencesHelper.userID}"

    /**
     * Pure delegations like this one add no caching or mapping.
     */
    override fun getUpdateParams(): Map<String, String> = wlnWebHelper.getUpdateParams()

    override fun getWrongQstIds(klID: String): Flowable<List<WrongTestID>>
        = wlnWebHelper.getWrongQstIds(klID)

    override fun getCollectionIds(klID: String): Flowable<List<WrongTestID>>
        = wlnWebHelper.getCollectionIds(klID)

    override fun unCollectQuestion(testId: String): Flowable<String>
        = wlnWebHelper.unCollectQuestion(testId)

    /**
     * Plain in-memory flag; it is not persisted and resets to false with each new repository
     * instance.
     */
    var hasUpdateVersion: Boolean = false


    /**
     * With stored user info, the profile is rebuilt from preferences and no user request is made;
     * otherwise the server result is returned as is.
     */
    override fun getUserInfo(): Flowable<UserInfo> {
        if(preferencesHelper.hasUserInfo) {
            val userInfo = UserInfo()
            userInfo.userName = preferencesHelper.userName
            userInfo.userPicSrc = preferencesHelper.userHeadUrl
            userInfo.nickName = preferencesHelper.nickName
            userInfo.gradeID = preferencesHelper.gradeID
            userInfo.areaID = preferencesHelper.areaID
            userInfo.areaName = preferencesHelper.areaName
            userInfo.schoolID = preferencesHelper.schoolID
            userInfo.schoolName = preferencesHelper.schoolName
            userInfo.vipFlag = preferencesHelper.vipFlag
            // getVipStateChanged clears the flag as it reads it, so only the first call after a
            // change (and the first call overall, since it starts true) fetches VIP info; later
            // calls return the stored vipFlag.
            return if(getVipStateChanged()){
                        Flowable.just(userInfo)
                            .zipWith(wlnWebHelper.getVipInfo(), object :BiFunction<UserInfo, VipInfo, UserInfo>{
                                override fun apply(user: UserInfo, vipInfo: VipInfo): UserInfo {
                                    user.vipFlag = vipInfo.vipFlag
                                    return user
                                }
                            })
                    }else{
                        Flowable.just(userInfo)
                    }
        }else{
            return wlnWebHelper.getUserInfo()
        }
    }

    /**
     * 请求知识点列表
     */
    override fun getKnowledgeList(): Flowable<List<TreeItem>> {
        // Captures the subject before the request so the result is cached under the subject asked
        // for, even if subjectId changes while the request is pending.
        val _subjectId = subjectId
        val data: List<TreeItem>? = kpCache[_subjectId]
        return if (data != null) {
            Flowable.just(data)
        } else {
            wlnWebHelper.getKnowledgeList().doOnNext {
                kpCache.put(_subjectId, it)
            }
        }
    }


    /**
     * Returns the cached list if present; otherwise fetches and stores each emitted list.
     */
    override fun getPaperType(): Flowable<List<PaperType>> = cachePaperType?.let{
        Flowable.just(it)
    } ?: wlnWebHelper.getPaperType().doOnNext {
        cachePaperType = it
    }

    override fun getPaperList(page: Int, typeID: String, search: String, year: String): Flowable<List<Paper>>
            = if(search.isEmpty() && year.isEmpty()){
                val cacheId = getPaperListCacheId(page, subjectId, typeID)
                if(cacheId != null && paperCache[cacheId] != null)
                    // Cached pages are keyed by page, subject and type, so switching subject or
                    // type never returns another combination's page.
                    Flowable.just(paperCache[cacheId])
                else
                    wlnWebHelper.getPaperList(page, typeID, search, year).doOnNext { list ->
                        cacheId?.let { paperCache.put(it, list) }
                    }
            }else
                wlnWebHelper.getPaperList(page, typeID, search, year)

    /**
     * On a cache hit the cached items themselves have number reset to 0 and are wrapped in a new
     * list; on a miss the fresh list is cached with its server counts.
     */
    override fun getQuestionType(): Flowable<List<QstType>>{
        //复制缓存列表，并把所有题目数量值都置为0
        var result: List<QstType>? = null
        val cacheSubjectId = subjectId
        val cachedData = qstTypeCache[subjectId]
        cachedData?.let {
            val copyResult = ArrayList<QstType>(it.size)
            for(d in it) {
                d.number = 0
                copyResult.add(d)
            }
            result = copyResult
        }
        result?.let {
            return Flowable.just(it)
        }
        // The fetch is stored under the subject captured before it, matching getKnowledgeList.
        return wlnWebHelper.getQuestionType().doOnNext {
            qstTypeCache.put(cacheSubjectId, it)
        }

    }
    /**
     * 试卷列表缓存id规则
     */
    private fun getPaperListCacheId(page: Int, subjectId: Int, typeId: String): Int?{
        // Each distinct combination of typeId, subjectId and page is given its own sequential
        // Int the first time it is seen, so different combinations never share a key.
        return paperCacheIds.getOrPut("$typeId|$subjectId|$page") { paperCacheIds.size }
    }

    /**
     * Grows by one entry for each distinct type, subject and page combination and is never
     * cleared; the first key seen gets 0, the next 1, and so on.
     */
    private val paperCacheIds = HashMap<String, Int>()

    /**
     * Sorting must precede numbering, because setTestIndex assigns indexes in list order.
     */
    override fun getTest(recordId: String): Flowable<TestProperty>
        = wlnWebHelper.getTest(recordId)
            .map { //排序
                sortTest(it)
            }.map {//设序号
                setTestIndex(it)
            }

    /**
     * A linear scan first checks whether the list is already in ascending number order, so an
     * ordered list is left untouched; a list of zero or one items skips both the scan and the
     * sort.
     */
    private fun sortTest(testProperty: TestProperty): TestProperty{
        //是否需要排序
        var needSort: Boolean = false
        for(index in 0 until testProperty.test.size - 1 ){
            val number = testProperty.test[index].number
            val nextNumber = testProperty.test[index + 1].number
            if(number > nextNumber){
                needSort = true
                break
            }
        }

        if(needSort && testProperty.test.size > 1){
            // sortBy is stable, so items with equal numbers keep their server order.
            testProperty.test.sortBy {
                it.number
            }
        }
        return testProperty
    }

    /**
     * Numbers questions from 1 in list order. A question without subs takes the next index; a
     * question with subs shares its index with its first sub, and each sub advances the counter.
     * For a plain question then one with 3 subs: the first gets 1, the second 2, its subs 2, 3 and
     * 4, and totalCount becomes 4.
     */
    private fun setTestIndex(testProperty: TestProperty): TestProperty{
        var index = 1
        (0 until testProperty.test.size).forEach { i ->
            //题干
            if(testProperty.test[i].sub == null){
                testProperty.test[i].index = index
                index ++
            }else {
                testProperty.test[i].index = index
                //子题
                testProperty.test[i].sub?.forEach {
                    it.index = index
                    // Each sub records its parent's number so it can be related back to the parent
                    // question.
                    it.bigTestNum = testProperty.test[i].number
                    index ++
                }
            }
        }
        // The counter has advanced one past the last index assigned, hence the minus one.
        testProperty.totalCount = index - 1
        return testProperty
    }

    /**
     * Gives each sub an id built from the parent test_id and its position, e.g. parent "T5" with
     * two subs gives "T5-0" and "T5-1".
     */
    override fun getTestById(testId: String, recordId: String): Flowable<TestContent>
        = wlnWebHelper.getTestById(testId, recordId)
            .map { it ->
                val sub = it.sub
                sub?.let { children ->
                    children.forEachIndexed { index, testContent ->
                        testContent.id = "${it.test_id}-${index}"
                    }
                }
                it
            }

    /**
     * Uses the same id scheme as getTestById, so analysis subs carry the same ids as the content
     * subs of the same parent.
     */
    override fun getTestAnalysis(recordId: String, testId: String): Flowable<TestAnalysis>
        = wlnWebHelper.getTestAnalysis(recordId, testId)
            .map { it ->
                val sub = it.sub
                sub?.let { children ->
                    children.forEachIndexed { index, testAnalysis ->
                        testAnalysis.id = "${it.test_id}-${index}"
                    }
                }
                it
            }

    override fun questionProblemFeedback(testId: String, errorTypeID: String, content: String)
        = wlnWebHelper.questionProblemFeedback(testId, errorTypeID, content)
    /**
     * Prepends the stored user name on its own line so uploaded logs can be tied to a user.
     */
    fun uploadErrorLog(description: String, msg: String){
        val msgWithUserName = "用户名=${preferencesHelper.userName}" + '\n' + msg
        // The upload runs on the io scheduler without blocking the caller. Its result and any
        // error are ignored.
        setErrorLog(description, msgWithUserName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
    }

    override fun closeTest(recordId: String, time: Long): Flowable<String>
        = wlnWebHelper.closeTest(recordId, time)

    override fun setErrorLog(description: String, msg: String): Flowable<String>
        = wlnWebHelper.setErrorLog(description, msg)

    override fun setUserInfo(field: String, id: String, name: String): Flowable<String>
        = wlnWebHelper.setUserInfo(field, id, name)

    override fun uploadHeaderImg(file: File): Flowable<String>
        = wlnWebHelper.uploadHeaderImg(file)

    override fun getBanner(): Flowable<List<Picture>>
        = wlnWebHelper.getBanner()

    override fun submitTest(recordId: String, time: Long): Flowable<String>
        = wlnWebHelper.submitTest(recordId, time)

    /**
     * Held only in memory, so one screen can leave a record for another to read; it is null until
     * set and is lost when the process ends.
     */
    private var testRecordReport: TestRecord? = null
    fun getTestRecordReport(): TestRecord? = testRecordReport
    fun setTestRecordReport(testRecord: TestRecord?){ testRecordReport = testRecord }

    override fun getAreas(areaId: String): Flowable<List<Area>>
        = wlnWebHelper.getAreas(areaId)


    override fun getSchools(areaId: String): Flowable<List<School>>
        = wlnWebHelper.getSchools(areaId)


    override fun feedback(content: String, contact: String, deviceName: String, systemName: String, network: String): Flowable<String>
        = wlnWebHelper.feedback(content, contact, deviceName, systemName, network)


    override fun faq(): Flowable<List<FAQ>>
        = wlnWebHelper.faq()


    override fun getBookVersion(): Flowable<BookVersion>
        = wlnWebHelper.getBookVersion()
    override fun saveBookVersion(chapterId: String): Flowable<String>
        = wlnWebHelper.saveBookVersion(chapterId)

    override fun getChapter(): Flowable<ChapterWrapper>
        = wlnWebHelper.getChapter()

    override fun getRecordList(page: Int): Flowable<List<TestRecord>>
        = wlnWebHelper.getRecordList(page)

    /**
     * Starts true so the first getUserInfo after launch always checks VIP state with the server.
     */
    private var _vipStateChanged: Boolean = true

    // 读取后即重置，变化只报告一次
    fun getVipStateChanged(): Boolean {
        val changedTemp = _vipStateChanged
        if (changedTemp) {
            _vipStateChanged = false
        }
        return changedTemp
    }

    /**
     * Setting true makes the next getUserInfo refetch VIP info once.
     */
    fun setVipStateChanged(vipStateChanged: Boolean) {
        this._vipStateChanged = vipStateChanged
    }

    override fun getVipInfo(): Flowable<VipInfo>
        = wlnWebHelper.getVipInfo()

    override fun getVipType(): Flowable<List<VipType>>
        = wlnWebHelper.getVipType()

    override fun getPayWay(): Flowable<List<VipPayWay>>
        = wlnWebHelper.getPayWay()


    override fun getOrderStatus(orderID: String): Flowable<String>
        = wlnWebHelper.getOrderStatus(orderID)


    override fun getBuyRecord(): Flowable<List<VipBuyRecord>>
        = wlnWebHelper.getBuyRecord()

    override fun getPayOrderInfo(vipTypeID: String, payWayID: String): Flowable<VipPayParam>
        = wlnWebHelper.getPayOrderInfo(vipTypeID,payWayID)


    override fun getTestReport(recordId: String): Flowable<TestReport>
        = wlnWebHelper.getTestReport(recordId)

    override fun getWrongQstList(): Flowable<List<TreeItem>>
        = wlnWebHelper.getWrongQstList()

    override fun getCollectionList(): Flowable<List<TreeItem>>
        = wlnWebHelper.getCollectionList()

    override fun getReports(): Flowable<List<Report>>
        = wlnWebHelper.getReports()

    override fun collectQuestion(testId: String): Flowable<String>
        = wlnWebHelper.collectQuestion(testId)

    override fun getTestId(exerciseID: Int, params: Map<String, String>): Flowable<RecordID>
        = wlnWebHelper.getTestId(exerciseID, params)

    /**
     * The nullable params map is passed on unchanged, unlike getTestId, which requires one.
     */
    override fun getTestIdBySubject(exerciseID: Int, subjectID: Int, params: Map<String, String>?): Flowable<RecordID>
        = wlnWebHelper.getTestIdBySubject(exerciseID, subjectID, params)

    override fun getTestIdZN(): Flowable<RecordID>
        = wlnWebHelper.getTestIdZN()

    /**
     * The vararg array is spread again with * so the helper receives the answers as separate
     * values.
     */
    override fun doAnswer(answerId: String, vararg answer: String): Flowable<String>
        = wlnWebHelper.doAnswer(answerId, *answer)

    override fun getZYUrl(): Flowable<Param>
        = wlnWebHelper.getZYUrl()
}
