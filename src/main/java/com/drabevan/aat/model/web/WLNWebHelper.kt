package com.drabevan.aat.model.web

import com.drabevan.aat.home.bean.Param
import com.drabevan.aat.home.bean.Picture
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

import java.io.File

/**
 *  网络请求
 */
interface WLNWebHelper {
    /**
     *  @return App检测需要的参数
     */
    fun getUpdateParams(): Map<String, String>

    /**
     *  feedback
     */
    fun feedback(content: String, contact: String, deviceName: String, systemName: String, network: String): Flowable<String>

    /**
     *  setErrorLog towebServer
     */
    fun setErrorLog(description: String, msg: String): Flowable<String>

    /**
     *  @return   VipInfo
     */
    fun getVipInfo(): Flowable<VipInfo>

    /**
     * @return  vipTypes
     */
    fun getVipType(): Flowable<List<VipType>>

    /**
     * @param   vipTypeID
     * @param   payWayID
     */
    fun getPayOrderInfo(vipTypeID: String, payWayID: String): Flowable<VipPayParam>

    /**
     * @return  PayWays
     */
    fun getPayWay(): Flowable<List<VipPayWay>>

    /**
     * @return  OrderStatus
     */
    fun getOrderStatus(orderID: String): Flowable<String>

    /**
     * @return  VipOrderRecords
     */
    fun getBuyRecord(): Flowable<List<VipBuyRecord>>

    /**
     * @param page       page
     * @param typeID  typeID
     * @param search search
     * @param year year
     * @return  papers
     */
    fun getPaperList(page: Int, typeID: String, search: String = "", year: String = ""): Flowable<List<Paper>>

    /**
     * @return PaperTypes
     */
    fun getPaperType(): Flowable<List<PaperType>>


    /**
     * @param testId testId
     * @param   errorTypeID
     * @param   content
     */
    fun questionProblemFeedback(testId: String, errorTypeID: String, content: String): Flowable<String>

    /**
     * @return   IDs
     */
    fun getWrongQstIds(klID: String): Flowable<List<WrongTestID>>

    /**
     * @param exerciseID Int  练习类型ID
     * @param subjectID Int  科目ID
     * @param params Map? 其他请求参数
     * @return   IDs
     */
    fun getTestIdBySubject(exerciseID: Int, subjectID: Int, params: Map<String, String>? = null): Flowable<RecordID>


    /**
     * @param exerciseID Int  练习类型ID
     * @param params Map 其他请求参数
     */
    fun getTestId(exerciseID: Int, params: Map<String, String>): Flowable<RecordID>


    /**
     * @return   FAQs
     */
    fun faq(): Flowable<List<FAQ>>

    /**
     * @return   zhYuanUrl
     */
    fun getZYUrl(): Flowable<Param>

    /**
     * @param klID 知识点ID
     * @return   IDs
     */
    fun getCollectionIds(klID: String): Flowable<List<WrongTestID>>

    /**
     * @return QuestionTypes
     */
    fun getQuestionType(): Flowable<List<QstType>>


    /**
     * @return BookVersion
     */
    fun getBookVersion(): Flowable<BookVersion>

    /**
     * Emits the same TreeItem tree type as getWrongQstList and getKnowledgeList. The question IDs
     * for one node come from getCollectionIds with that node's klID.
     */
    fun getCollectionList(): Flowable<List<TreeItem>>

    /**
     * Has the same shape as getCollectionList. The IDs under a node come from getWrongQstIds with
     * that node's klID.
     */
    fun getWrongQstList(): Flowable<List<TreeItem>>

    /**
     * @param page 页码
     */
    fun getRecordList(page: Int): Flowable<List<TestRecord>>

    /**
     * @param recordId 记录ID
     */
    fun getTest(recordId: String): Flowable<TestProperty>

    /**
     * @return Reports
     */
    fun getReports(): Flowable<List<Report>>

    /**
     * @return KnowledgePoints
     */
    fun getKnowledgeList(): Flowable<List<TreeItem>>

    /**
     * @return IDs
     */
    fun getTestIdZN(): Flowable<RecordID>

    /**
     * @param testId   题目ID
     * @param recordId 记录ID
     */
    fun getTestById(testId: String, recordId: String): Flowable<TestContent>


    /**
     *  设置用户信息
     */
    fun setUserInfo(field: String, id: String, name: String): Flowable<String>

    /**
     *  @return   UserInfo
     */
    fun getUserInfo(): Flowable<UserInfo>

    /**
     *  上传头像
     */
    fun uploadHeaderImg(file: File): Flowable<String>

    /**
     *  学校
     */
    fun getSchools(areaId: String): Flowable<List<School>>

    /**
     *  areas
     */
    fun getAreas(areaId: String): Flowable<List<Area>>

    /**
     *  @return   chapters
     */
    fun getChapter(): Flowable<ChapterWrapper>

    /**
     *  @param chapterId   章节ID
     */
    fun saveBookVersion(chapterId: String): Flowable<String>

    /**
     *  @return  banners
     */
    fun getBanner(): Flowable<List<Picture>>

    /**
     * @param recordId 记录ID
     * @param time 用时
     */
    fun submitTest(recordId: String, time: Long): Flowable<String>

    /**
     * @param recordId 记录ID
     * @param testId   题目ID
     */
    fun getTestAnalysis(recordId: String, testId: String): Flowable<TestAnalysis>

    /**
     * @param answerId   dataID
     *  @param answer     答案
     */
    fun doAnswer(answerId: String, vararg answer: String): Flowable<String>

    /**
     * @param testId   dataId
     */
    fun collectQuestion(testId: String): Flowable<String>

    /**
     * @param testId   dataId
     */
    fun unCollectQuestion(testId: String): Flowable<String>

    /**
     * @param recordId Record ID
     */
    fun getTestReport(recordId: String): Flowable<TestReport>

    /**
     * @param recordId Record ID
     * @param time 用时
     */
    fun closeTest(recordId: String, time: Long): Flowable<String>
}
