/*
 * Declares the form-encoded Retrofit POST calls for the mi-juan feature. They validate a code,
 * load answer sheets and question lists, save answers one at a time, submit, and fetch levels,
 * reports, rankings and per-question statistics. Each method pairs named fields with an
 * otherParams map whose entries become extra form fields. Each returns a Flowable carrying a
 * StatusSuccess wrapper around its typed payload. The doc comments on chooseWL and getMjAnsSheet
 * read alike, but the two post different paths, send different fields and return different types.
 */
package com.drabevan.aat.model.api

import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.bean.MJSubjectReport
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.mj.bean.ScoreRanking
import com.drabevan.aat.mj.bean.TwinsQuestionWrapper
import com.drabevan.aat.mj.bean.ans.AnsSheetWrapper
import com.drabevan.aat.mj.bean.ans.AnsweredNumber
import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * doMjAnswer and doTwinsAnswer post the same do-answer path but send different fields. doMjAnswer
 * adds TopicID, SubjectID and AnswerScore and expects an AnsweredNumber. doTwinsAnswer sends only
 * AnswerID and the answers and expects an Int. The server's reply must therefore fit whichever
 * type the chosen method declares. AnswerText[] is a List in one method and an Array in the other,
 * and Retrofit repeats the field once per element, so an empty collection sends no AnswerText[]
 * field at all. chooseWL sends its parameter named code under the TopicID key.
 */
interface MJApi {

    /**
     * 密卷验证
     */
    @FormUrlEncoded
    @POST("mi-juan/code-validate.html")
    fun validateCode(@Field("Code") code: String
                     , @FieldMap otherParams: MutableMap<String, String>
                     ): Flowable<StatusSuccess<List<AorBAnsSheet>>>

    /**
     * 密卷A卷B卷获取作答卡信息
     */
    @FormUrlEncoded
    @POST("mi-juan/choose-w-l.html")
    fun chooseWL(@Field("TopicID") code: String
                , @FieldMap otherParams: MutableMap<String, String>
                ): Flowable<StatusSuccess<List<AorBAnsSheet>>>
    /**
     * 密卷持久化保存作答答案（答完一题调用一次）
     */
    @FormUrlEncoded
    @POST("mi-juan/do-answer.html")
    fun doMjAnswer(@Field("TopicID") topicID:String
                   ,@Field("SubjectID") subjectID: String
                   ,@Field("AnswerID") answerId: String
                   ,@Field("AnswerText[]") answer: List<String>
                   ,@Field("AnswerScore") score: String
                   , @FieldMap otherParams: MutableMap<String, String>
                    ): Flowable<StatusSuccess<AnsweredNumber>>
    /**
     * 密卷提交练习保存
     */
    @FormUrlEncoded
    @POST("mi-juan/submit.html")
    fun doMjSubmit(@Field("TopicID") topicID:String
                   ,@Field("SubjectID") subjectID: String
                   , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<AorBAnsSheet.SubjectListBean>>

    /**
     * ab尖子
     */
    @FormUrlEncoded
    @POST("mi-juan/get-alphabet.html")
    fun getTwinsQst(@Field("tbID") tbID:String
                   , @FieldMap otherParams: MutableMap<String, String>
                   ): Flowable<StatusSuccess<TwinsQuestionWrapper>>

    /**
     * ab尖子
     */
    @FormUrlEncoded
    @POST("mi-juan/do-answer.html")
    fun doTwinsAnswer(
            @Field("AnswerID") answerId: String
            ,@Field("AnswerText[]") answer: Array<String>
            , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<Int>>


    /**
     * ab尖子
     */
    @FormUrlEncoded
    @POST("mi-juan/alphabet-submit.html")
    fun doTwinsSubmit(@Field("RecordID") recordId: String
                      , @Field("TestID") testId: String
                      , @FieldMap otherParams: MutableMap<String, String>
                        ):Flowable<StatusSuccess<String>>

    /**
     * 密卷A卷B卷获取作答卡信息
     */
    @FormUrlEncoded
    @POST("mi-juan/answer-enter.html")
    fun getMjAnsSheet(@Field("TopicID") topicID:String
                ,@Field("SubjectID") subjectID: String
                , @FieldMap otherParams: MutableMap<String, String>
                        ): Flowable<StatusSuccess<AnsSheetWrapper>>

    /**
     * 密卷结束后评级
     */
    @FormUrlEncoded
    @POST("mi-juan/user-score-rank.html")
    fun getMjLevel(@Field("TopicID") topicID:String
                , @FieldMap otherParams: MutableMap<String, String>
                ): Flowable<StatusSuccess<MJReport.Level>>

    /**
     * 密卷获取试题列表
     */
    @FormUrlEncoded
    @POST("mi-juan/test-list.html")
    fun getMjQstList(@Field("TopicID") topicID:String
                ,@Field("SubjectID") subjectID: String
                ,@Field("isError") isError: Int
                , @FieldMap otherParams: MutableMap<String, String>
                        ): Flowable<StatusSuccess<MJTest>>

    /**
     * 密卷结束后报告
     */
    @FormUrlEncoded
    @POST("mi-juan/get-report.html")
    fun getMjReport(@Field("TopicID") topicID:String
                    , @FieldMap otherParams: MutableMap<String, String>
                ): Flowable<StatusSuccess<MJReport>>

    /**
     * 密卷结束后科目报告
     */
    @FormUrlEncoded
    @POST("mi-juan/get-subject-report.html")
    fun getMjSubjectReport(@Field("TopicID") topicID:String
                    ,@Field("SubjectID") subjectID: String
                    , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<MJSubjectReport>>

    /**
     * 分数排行
     */
    @FormUrlEncoded
    @POST("mi-juan/score-rank.html")
    fun getScoreRanking(@Field("TopicID") topicID:String
                  ,@Field("p") page: Int
                  ,@Field("SelectTime") selectTime: String
                  , @FieldMap otherParams: MutableMap<String, String>
                       ): Flowable<StatusSuccess<ScoreRanking>>

    /**
     * 密卷单题AB统计
     */
    @FormUrlEncoded
    @POST("mi-juan/answer-detail.html")
    fun getMjTestAnalysis(@Field("RecordID") recordId:String
                  ,@Field("TestID") testId: String
                  , @FieldMap otherParams: MutableMap<String, String>
                       ): Flowable<StatusSuccess<MJTestAnalysis>>

}
