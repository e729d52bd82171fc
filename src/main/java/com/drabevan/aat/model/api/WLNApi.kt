/*
 * Declares the main Retrofit service: user profile fields, areas and schools, chapters, knowledge
 * points, papers, test records, answering and submitting exercises, wrong-question and collection
 * lists, VIP purchase and payment, feedback, FAQ, an avatar upload and a banner list. Nearly every
 * call is a form-encoded POST whose named fields share one body with the otherParams entries. Each
 * returns a Flowable of StatusSuccess around its payload. Paged lists send the page as p and come
 * back as DataList. uploadHeader is the one multipart call, and getBanner is the one with no
 * parameters.
 */
package com.drabevan.aat.model.api

import com.drabevan.aat.home.bean.Param
import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.model.bean.DataList
import com.drabevan.aat.model.bean.StatusSuccess
import com.drabevan.aat.tf.bean.BookVersion
import com.drabevan.aat.tf.bean.ChapterWrapper
import com.drabevan.aat.tf.bean.KPoint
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

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Some methods share a path and differ only in their fields. getUserInfo, setUserInfo and
 * getVipInfo all post api-user/user-info.html and tell the server what to do through the option
 * field, which defaults to get or set. getVipInfo also defaults field to isVip,vipLastTime. Kotlin
 * supplies these defaults when a caller leaves them out. getTestId sends two FieldMaps, params and
 * otherParams, and Retrofit writes both into the same body, so a key present in both is sent
 * twice. getTestIdZN posts the same path without params. doAnswer repeats answer[] once per array
 * element.
 */
interface WLNApi {

    /**
     * Sends only the otherParams entries and reads back a Param payload. With no named field, an
     * empty map leaves the request with no form fields at all.
     */
    @FormUrlEncoded
    @POST("default/gk-login.html")
    fun getZYUrl(@FieldMap otherParams: MutableMap<String, String>): Flowable<StatusSuccess<Param>>


    /**
     * 专业错误报告
     */
    @FormUrlEncoded
    @POST("default/set-error-log.html")
    fun setErrorLog(@Field("description") description: String
                    , @Field("msg") msg: String
                    , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<String>>



    /**
     * 答题卡错题采集
     */
    @FormUrlEncoded
    @POST("exercise/correct.html")
    fun questionProblemFeedback(@Field("testID") testID: String
                                , @Field("typeID") typeID: String
                                , @Field("correctContent") correctContent: String
                                , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<String>>


    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("api-user/user-info.html")
    fun getUserInfo (@Field("field") field:String
                     ,@FieldMap otherParams: MutableMap<String, String>
                     ,@Field("option") option:String="get"): Flowable<StatusSuccess<UserInfo>>


    /**
     * 上传更新用户信息
     */
    @FormUrlEncoded
    @POST("api-user/user-info.html")
    fun setUserInfo(@Field("field") field:String
                    ,@Field("fieldValue") fieldValue:String
                    ,@FieldMap otherParams: MutableMap<String, String>
                    ,@Field("option") option:String="set"): Flowable<StatusSuccess<String>>


    /**
     * 获取题型分析
     */
    @FormUrlEncoded
    @POST("default/ajax-type.html")
    fun getQuestionType(@Field("subjectID") subjectID:Int
                            , @FieldMap otherParams: MutableMap<String, String>
                            ):Flowable<StatusSuccess<List<QstType>>>

    /**
     *开始交卷
     */
    @FormUrlEncoded
    @POST("exercise/do-submit.html")
    fun doSubmit (@Field("TestRecordID") recordID: String
                  , @Field("RealTime") time: Long
                  , @FieldMap otherParams: MutableMap<String, String>
                  ):Flowable<StatusSuccess<String>>
    /**
     * 强制退出刷云未交卷
     */
    @FormUrlEncoded
    @POST("exercise/do-close.html")
    fun doClose (@Field("TestRecordID") recordID: String
                 , @Field("RealTime") time: Long
                 , @FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<String>>

    /**
     * 获取章节信息
     */
    @FormUrlEncoded
    @POST("push-test/get-chapter-list.html")
    fun getChapter (@Field("subjectID") subjectID: Int
                    ,@FieldMap otherParams: MutableMap<String, String>
                    ):Flowable<StatusSuccess<ChapterWrapper>>

    /**
     * 获取知识点列表
     */
    @FormUrlEncoded
    @POST("default/ajax-kl.html")
    fun getKnowledgeList (@Field("subjectID") subjectID: Int
                          ,@FieldMap otherParams: MutableMap<String, String>
                      ):Flowable<StatusSuccess<List<KPoint>>>


    /**
     * 获取试卷列表
     * style ： mine 我的  *其他
     */
    @FormUrlEncoded
    @POST("default/ajax-doc.html")
    fun getPaperList (@Field("subjectID") subjectID: Int
                     ,@Field("p") page: Int
                     ,@Field("style") style: String
                      ,@Field("year") year: String
                      ,@Field("search") search: String
                     ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<DataList<Paper>>>

    /**
     * 科目首页测试接口
     */
    @FormUrlEncoded
    @POST("push-test/get-test-paper-style.html")
    fun getPaperType (@Field("subjectID") subjectID: Int
                      ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<PaperType>>>


    /**
     * 教材版本
     */
    @FormUrlEncoded
    @POST("user-chapter/get-book.html")
    fun getBookVersion (@Field("subjectID") subjectID: Int
                        ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<BookVersion>>

    /**
     * 获取TestID
     */
    @FormUrlEncoded
    @POST("default/get-record.html")
    fun getTestId (@Field("subjectID") subjectID: Int
                    ,@Field("id") id: Int
                    ,@FieldMap params: Map<String, String>
                    ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<RecordID>>

    /**
     * 获取TestID
     */
    @FormUrlEncoded
    @POST("default/get-record.html")
    fun getTestIdZN(@Field("subjectID") subjectID: Int
                    ,@Field("id") id: Int
                    ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<RecordID>>


    /**
     * 保存教材版本
     */
    @FormUrlEncoded
    @POST("user-chapter/update.html")
    fun saveBookVersion (@Field("subjectID") subjectID: Int
                         ,@Field("chapterIDString") chapterId: String
                         ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<String>>

    /**
     * 获取区域
     * id:上级地区 id 为空时返回最上层
     */
    @FormUrlEncoded
    @POST("default/ajax-area.html")
    fun getAreas (
                   @Field("id") areaId: String
                   ,@FieldMap otherParams: MutableMap<String, String>
                    ):Flowable<StatusSuccess<List<Area>>>
    /**
     * 获取学校或班级
     * 如果不传 id 则返回区域列表
     */
    @FormUrlEncoded
    @POST("default/ajax-school.html")
    fun getSchools (
            @Field("id") areaId: String
            ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<School>>>


    /**
     * 获取报告
     * status true 有报告
     */
    @FormUrlEncoded
    @POST("user/my-report.html")
    fun getReports(@FieldMap otherParams: MutableMap<String, String>
                   ):Flowable<StatusSuccess<List<Report>>>

    /**
     * 获取错题ID
     */
    @FormUrlEncoded
    @POST("test-wrong/return-kl-info.html")
    fun getWrongQuestion (@Field("subjectID") subjectID: Int
                          ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<KPoint>>>

    /**
     * 获取指定知识点错题ID
     */
    @FormUrlEncoded
    @POST("test-wrong/get-test-list.html")
    fun getWrongIDs(@Field("subjectID") subjectID: Int
                    ,@Field("klID") klID: String
                    ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<WrongTestID>>>

    /**
     * 获取知识点收藏试题ID
     */
    @FormUrlEncoded
    @POST("test-collect/return-kl-info.html")
    fun getCollection(@Field("subjectID") subjectID: Int
                      ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<KPoint>>>

    /**
     * 获取指定知识点收藏ID
     */
    @FormUrlEncoded
    @POST("test-collect/get-test-list.html")
    fun getCollectionIDs (@Field("subjectID") subjectID: Int
                          ,@Field("klID") klID: String
                          ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<WrongTestID>>>

    /**
     * 试题收藏
     */
    @FormUrlEncoded
    @POST("test-collect/save.html")
    fun collect (@Field("id") testId: String
                    ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<String>>

    /**
     * 取消试题收藏
     */
    @FormUrlEncoded
    @POST("test-collect/del.html")
    fun unCollect (@Field("id") testId: String
             ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<String>>


    /**
     * 获取试题及BOX内容
     */
    @FormUrlEncoded
    @POST("exercise/get-test-by-i-d.html")
    fun getTestById(@Field("id") id: String
                  ,@Field("recordID") recordID: String
                  ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<TestContent>>

    /**
     * 作答
     */
    @FormUrlEncoded
    @POST("exercise/do-answer.html")
    fun doAnswer(@Field("answer_id") answerId: String
                 ,@Field("answer[]") answer: Array<String>
                    , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<String>>

    /**
     * 获取试题
     * [ifShowID] “0表示默认按照用户设置的那样显示字母或图片，1表示显示文字选项，2表示显示字母加文字，
     * 3表示显示图片”
     */
    @FormUrlEncoded
    @POST("exercise/get-test.html")
    fun getTest(    @Field("id") id: String
                 ,  @Field("ifShowID") ifShowID:Int
                    , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<TestProperty>>

    /**
     * 答题卡
     */
    @FormUrlEncoded
    @POST("exercise-answer/get-test-info.html")
    fun getTestAnalysis (@Field("id") recordId: String
                         ,@Field("testID") testId: String
                         ,@FieldMap otherParams: MutableMap<String, String>
                            ):Flowable<StatusSuccess<TestAnalysis>>

    /**
     * Needs only the record id, sent under the key id just as getTestAnalysis sends it.
     * getTestAnalysis also adds testID, while this call returns a TestReport for the record as a
     * whole.
     */
    @FormUrlEncoded
    @POST("exercise-answer/get-record-test.html")
    fun getTestReport (@Field("id") recordId: String
            ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<TestReport>>

    /**
     * Returns a paged list of test records for a subject. subjectID is an Int, and the page goes
     * out as p, the same key getPaperList and getScoreRanking use. The payload is wrapped in the
     * same DataList type getPaperList returns, so code that reads one page shape can read the
     * other.
     */
    @FormUrlEncoded
    @POST("exercise-record/return-record-info.html")
    fun getTestRecord (@Field("subjectID") subjectID: Int
                       ,@Field("p") page: Int
                    ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<DataList<TestRecord>>>


    /**
     * 获取会员信息
     */
    @FormUrlEncoded
    @POST("api-user/user-info.html")
    fun getVipInfo(    @FieldMap otherParams: MutableMap<String, String>
                       ,@Field("option") option:String="get"
                       ,@Field("field") field:String="isVip,vipLastTime"
    ):Flowable<StatusSuccess<VipInfo>>

    /**
     * 获取会员类型
     */
    @FormUrlEncoded
    @POST("member/vip-type.html")
    fun getVipType(@FieldMap otherParams: MutableMap<String, String>
                       ):Flowable<StatusSuccess<List<VipType>>>

    /**
     * 获取支付方式
     */
    @FormUrlEncoded
    @POST("member/pay-type.html")
    fun getPayWay(@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<VipPayWay>>>

    /**
     * 获取购买记录
     */
    @FormUrlEncoded
    @POST("member/buy-log.html")
    fun getVipBuyRecord(@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<VipBuyRecord>>>


    /**
     *
     *获取订单状态
     */
    @FormUrlEncoded
    @POST("member/order-status.html")
    fun getOrderStatus(@Field("orderID") orderID: String
                       ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<String>>


    /**
     * 支付
     *
     */
    @FormUrlEncoded
    @POST("member/get-api.html")
    fun getPayOrderInfo(@Field("VipID") vipTypeID: String
                        ,@Field("PayID") payWayID: String
                        ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<VipPayParam>>


    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("user/feedback.html")
    fun feedback(@Field("company") content: String
                       ,@Field("contactWay") contact: String
                       ,@Field("deviceName") deviceName: String
                       ,@Field("systemName") systemName: String
                       ,@Field("network") network: String
                       ,@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<String>>
    /**
     * 帮助
     */
    @FormUrlEncoded
    @POST("user/get-faq.html")
    fun faq(@FieldMap otherParams: MutableMap<String, String>
    ):Flowable<StatusSuccess<List<FAQ>>>


    /**
     * Multipart request. "photo" is the file part with its file name, and each entry in
     * otherParams becomes its own part. Unlike the form calls, the extra parameters must already
     * be RequestBody values.
     */
    @Multipart
    @POST("user/upload-header-img.html")
    fun uploadHeader(    @Part file: MultipartBody.Part
                       ,@PartMap otherParams: HashMap<String, RequestBody>
    ):Flowable<StatusSuccess<String>>

    @POST("default/get-app-slide.html")
    fun getBanner():Flowable<StatusSuccess<List<Picture>>>
}
