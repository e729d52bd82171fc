/*
 * Implements the login, question bank and answer-sheet helper interfaces by forwarding each call
 * to one of three injected API interfaces and returning the resulting Flowable. Every request
 * carries a map of common parameters: the phone flag, app version, device id and a static token.
 * Account-scoped requests also carry the user name, code and id from preferences. Most responses
 * are unwrapped by handleResult to their data field before reaching the caller. Some results are
 * written back to PreferencesHelper, and login, register and logout switch how userParams is
 * built. Banners are cached in memory for the life of this singleton.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.R
import com.drabevan.aat.home.bean.Param
import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.login.UserLogin
import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.mj.bean.MJReport
import com.drabevan.aat.mj.bean.MJSubjectReport
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.mj.bean.ScoreRanking
import com.drabevan.aat.mj.bean.TwinsQuestionWrapper
import com.drabevan.aat.mj.bean.ans.AnsSheetWrapper
import com.drabevan.aat.model.api.LoginApi
import com.drabevan.aat.model.api.MJApi
import com.drabevan.aat.model.api.WLNApi
import com.drabevan.aat.model.bean.StatusSuccess
import com.drabevan.aat.model.prefs.PreferencesHelper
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
import io.reactivex.functions.Function

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The request maps are passed as call arguments, so they are read when a method builds its
 * Flowable, not when it is subscribed; a stream built before login still carries the earlier
 * account's fields.
 */
@Singleton
class WebClient @Inject constructor(
        private val wlnApi: WLNApi,
        private val mjApi: MJApi,
        private val loginApi: LoginApi,
        private val preferences: PreferencesHelper
) : WLNWebHelper, MJWebHelper, LoginHelper {

    /**
     * In-memory banner cache; stays null until the first banner request succeeds or fails.
     */
    private var banners: List<Picture>? = null
    /**
     * Set by login, register and logout and never reset, so once true, userParams rebuilds its map
     * on every read for the rest of this instance's life.
     */
    private var userNameChange: Boolean = false

    //静态的token
    private val token: String by lazy { preferences.staticToken }
    //默认参数
    private val defaultParams: MutableMap<String, String> by lazy {
        // Built on first access, so the version and device id read here stay fixed afterwards.
        // This map goes on calls that must work without an account, such as login, register, FAQ
        // and error logs.
        mutableMapOf("phone" to "1",
                "versionCode" to preferences.version.toString(),
                "phoneSn" to preferences.deviceId,
                "token" to token)
    }

    //科目id
    private val subjectId: Int
        get() = preferences.subjectId


    //用户信息字段
    private val userField: String by lazy { WebClientUserField() }

    //用户参数
    private val _userParams: MutableMap<String, String> by lazy {
        mutableMapOf("phone" to "1",
                "versionCode" to preferences.version.toString(),
                "phoneSn" to preferences.deviceId,
                "token" to token,
                "userName" to preferences.userName,
                "userCode" to preferences.userCode,
                "userID" to preferences.userID)
    }

    /**
     * Until logout or login is called this returns the same lazily built map each time; its user
     * fields are read from preferences once, on first access.
     */
    private val userParams: MutableMap<String, String>
        get() = if (userNameChange) {
            // After logout or login the lazily built _userParams would still hold the previous account's
            // userName, userCode and userID, so from then on the map is rebuilt from preferences
            // on every access and always carries the current values.
            HashMap<String, String>(defaultParams).apply {
                // The copy keeps these puts out of defaultParams, so unauthenticated calls still
                // send only the four common keys.
                put("userName", preferences.userName)
                put("userCode", preferences.userCode)
                put("userID", preferences.userID)
            }
        } else {
            // Served only while no login, register or logout has happened in this instance.
            _userParams
        }

    /**
     * Returns the defaultParams instance itself rather than a copy.
     */
    override fun getUpdateParams(): Map<String, String> = defaultParams

    /**
     * The login result is saved to preferences before the flag is set, so the next map userParams
     * builds carries the new account.
     */
    override fun login(userName: String, password: String): Flowable<UserLogin> =
            loginApi.login(userName, password, defaultParams)
                    .map(handleResult())
                    .map {
                        preferences.saveUserLogin(it)
                        userNameChange = true
                        it
                    }

    /**
     * Only the flag changes; the rebuilt map then carries whatever user fields preferences hold at
     * each read.
     */
    override fun logout() {
        userNameChange = true
    }

    /**
     * Uses defaultParams because no account exists yet at this step.
     */
    override fun getRegisterCode(userName: String): Flowable<String> =
            loginApi.getRegisterCode(userName, defaultParams)
                    .map(handleResult())

    /**
     * The same password value fills both password arguments of the request. Success is stored like
     * a login and switches userParams to rebuilding.
     */
    override fun register(userName: String, password: String, code: String): Flowable<UserLogin> =
            loginApi.register(userName, password, password, code, defaultParams)
                    .map(handleResult())
                    .map {
                        preferences.saveUserLogin(it)
                        userNameChange = true
                        it
                    }

    override fun getVerifyCode(userName: String): Flowable<String> =
            loginApi.getVerifyCode(userName, defaultParams)
                    .map(handleResult())

    override fun resetPassword(userName: String, password: String, code: String): Flowable<UserLogin> {
        val checkCode = loginApi.checkVerifyCode(userName, code, defaultParams).map(handleResult())
        val resetPwd = loginApi.resetPassword(userName, password, password, defaultParams).map(handleResult())
        // The reset request is subscribed only after the code check emits, so a failed check
        // stops it. If either one errors, the stream errors and the userCode is not saved.
        return checkCode.flatMap { resetPwd }
                .map {
                    // Only userCode is taken from the reset result, and userNameChange is left
                    // unchanged.
                    preferences.userCode = it.userCode
                    it
                }
    }

    /**
     * Only nickname, areaID, schoolID and gradeID are sent. areaName and schoolName are written to
     * preferences locally, and only after the server reports success.
     */
    override fun addUserInfo(nickname: String, areaName: String, areaID: String, schoolName: String, schoolID: String, gradeID: Int): Flowable<UserLogin> =
            loginApi.addUserInfo(nickname, areaID, gradeID, schoolID, userParams)
                    .map(handleResult())
                    .map {
                        preferences.nickName = nickname
                        preferences.areaName = areaName
                        preferences.areaID = areaID
                        preferences.schoolName = schoolName
                        preferences.schoolID = schoolID
                        preferences.gradeID = gradeID
                        it
                    }

    /**
     * Returns the cached list without a request once banners is set, whether it came from a
     * success or from the error fallback.
     */
    override fun getBanner(): Flowable<List<Picture>> {
        return if (banners != null) {
            Flowable.just(banners!!)
        } else {
            wlnApi.getBanner()
                    .map(handleResult())
                    .map {
                        // The first successful response is cached, so later calls make no request.
                        banners = it
                        it
                    }.doOnError {
                        // On error the cache is filled with two bundled drawables, but this
                        // subscriber still receives the error. Only later calls get the fallback
                        // list, and they make no request.
                        banners = listOf(Picture().apply { resourceId = R.drawable.banner1 },
                                Picture().apply { resourceId = R.drawable.banner2 })
                    }
        }
    }

    override fun getZYUrl(): Flowable<Param> = wlnApi.getZYUrl(userParams).map { it.data }

    /**
     * subjectId is a getter, so each call reads the current subject from preferences. The second
     * argument is fixed at 1, in the position getTestIdBySubject uses for exerciseID.
     */
    override fun getTestIdZN(): Flowable<RecordID> = wlnApi.getTestIdZN(subjectId, 1, userParams).map(handleResult())

    override fun getTestId(exerciseID: Int, params: Map<String, String>): Flowable<RecordID> = wlnApi.getTestId(subjectId, exerciseID, params, userParams).map(handleResult())

    /**
     * A null params selects the smart-paper request. For example, getTestIdBySubject(3, 5, null)
     * calls wlnApi.getTestIdZN(5, 3, userParams); non-null params go to getTestId with the same
     * ids.
     */
    override fun getTestIdBySubject(exerciseID: Int, subjectID: Int, params: Map<String, String>?): Flowable<RecordID> = if (params == null) {
        //无参数表示智能组卷请求
        wlnApi.getTestIdZN(subjectID, exerciseID, userParams).map(handleResult())
    } else {
        // Unlike getTestId, this uses the caller's subjectID instead of the one stored in
        // preferences.
        wlnApi.getTestId(subjectID, exerciseID, params, userParams).map(handleResult())
    }

    override fun getPaperType(): Flowable<List<PaperType>> = wlnApi.getPaperType(subjectId, userParams).map(handleResult())

    override fun getChapter(): Flowable<ChapterWrapper> = wlnApi.getChapter(subjectId, userParams).map(handleResult())

    override fun getBookVersion(): Flowable<BookVersion> = wlnApi.getBookVersion(subjectId, userParams).map(handleResult())

    override fun saveBookVersion(chapterId: String): Flowable<String> = wlnApi.saveBookVersion(subjectId, chapterId, userParams).map(handleResult())

    override fun getKnowledgeList(): Flowable<List<TreeItem>> = wlnApi.getKnowledgeList(subjectId, userParams).map(handleResult())

    /**
     * The API takes year before search, the reverse of this method's parameter order. Only the
     * list field of the page result reaches the caller.
     */
    override fun getPaperList(page: Int, typeID: String, search: String, year: String): Flowable<List<Paper>> = wlnApi.getPaperList(subjectId, page, typeID, year, search, userParams)
            .map(handleResult())
            .map { it.list }

    /**
     * Pages the record list for the current subject and drops the wrapper, keeping only its list.
     */
    override fun getRecordList(page: Int): Flowable<List<TestRecord>> = wlnApi.getTestRecord(subjectId, page, userParams)
            .map(handleResult())
            .map { it.list }

    override fun getQuestionType(): Flowable<List<QstType>> = wlnApi.getQuestionType(subjectId, userParams).map(handleResult())

    /**
     * The second argument is fixed at 1 for every call.
     */
    override fun getTest(recordId: String): Flowable<TestProperty> = wlnApi.getTest(recordId, 1, userParams).map(handleResult())

    override fun getTestById(testId: String, recordId: String): Flowable<TestContent> = wlnApi.getTestById(testId, recordId, userParams).map(handleResult())

    /**
     * The spread copies the vararg answers into a fresh array for the API call; with no answers
     * the array is empty.
     */
    override fun doAnswer(answerId: String, vararg answer: String): Flowable<String> = wlnApi.doAnswer(answerId, arrayOf(*answer), userParams).map(handleResult())

    override fun closeTest(recordId: String, time: Long): Flowable<String> = wlnApi.doClose(recordId, time, userParams).map(handleResult())

    override fun submitTest(recordId: String, time: Long): Flowable<String> = wlnApi.doSubmit(recordId, time, userParams).map(handleResult())

    override fun collectQuestion(testId: String): Flowable<String> = wlnApi.collect(testId, userParams).map(handleResult())

    override fun unCollectQuestion(testId: String): Flowable<String> = wlnApi.unCollect(testId, userParams).map(handleResult())

    override fun getTestReport(recordId: String): Flowable<TestReport> = wlnApi.getTestReport(recordId, userParams).map(handleResult())

    override fun getTestAnalysis(recordId: String, testId: String): Flowable<TestAnalysis> = wlnApi.getTestAnalysis(recordId, testId, userParams).map(handleResult())

    override fun questionProblemFeedback(testId: String, errorTypeID: String, content: String): Flowable<String> = wlnApi.questionProblemFeedback(testId, errorTypeID, content, userParams).map(handleResult())

    override fun getCollectionList(): Flowable<List<TreeItem>> = wlnApi.getCollection(subjectId, userParams).map(handleResult())

    override fun getWrongQstList(): Flowable<List<TreeItem>> = wlnApi.getWrongQuestion(subjectId, userParams).map(handleResult())

    override fun getCollectionIds(klID: String): Flowable<List<WrongTestID>> = wlnApi.getCollectionIDs(subjectId, klID, userParams).map(handleResult())

    override fun getWrongQstIds(klID: String): Flowable<List<WrongTestID>> = wlnApi.getWrongIDs(subjectId, klID, userParams).map(handleResult())

    /**
     * After the info is saved, userName on the returned object is replaced by the value
     * preferences now hold.
     */
    override fun getUserInfo(): Flowable<UserInfo> = wlnApi.getUserInfo(userField, userParams).map(handleResult()).map {
        preferences.saveUserInfo(it)
        it.userName = preferences.userName
        it
    }

    /**
     * The response supplies only vipFlag, which is stored. nickName and headerUrl on the returned
     * object are filled from preferences.
     */
    override fun getVipInfo(): Flowable<VipInfo> = wlnApi.getVipInfo(userParams).map(handleResult()).map {
        //保存vip信息
        preferences.vipFlag = it.vipFlag
        it.nickName = preferences.nickName
        it.headerUrl = preferences.userHeadUrl
        it
    }

    /**
     * field picks which preferences are updated after success. For nickName and gradeID the value
     * travels in id and name is ignored; any other field name updates nothing locally.
     */
    override fun setUserInfo(field: String, id: String, name: String): Flowable<String> =
            wlnApi.setUserInfo(field, id, userParams)
                    .map(handleResult())
                    .map {
                        when (field) {
                            "areaID" -> {
                                preferences.areaID = id
                                preferences.areaName = name
                            }
                            "schoolID" -> {
                                preferences.schoolID = id
                                preferences.schoolName = name
                            }
                            "nickName" -> preferences.nickName = id
                            "gradeID" -> preferences.gradeID = id.toInt()
                        }
                        it
                    }

    override fun getAreas(areaId: String): Flowable<List<Area>> = wlnApi.getAreas(areaId, userParams).map(handleResult())

    override fun getSchools(areaId: String): Flowable<List<School>> = wlnApi.getSchools(areaId, userParams).map(handleResult())

    override fun getReports(): Flowable<List<Report>> = wlnApi.getReports(userParams).map(handleResult())

    override fun feedback(content: String, contact: String, deviceName: String, systemName: String, network: String): Flowable<String> = wlnApi.feedback(content, contact, deviceName, systemName, network, userParams).map(handleResult())

    /**
     * FAQ needs no account, so only the default map is sent.
     */
    override fun faq(): Flowable<List<FAQ>> = wlnApi.faq(defaultParams).map(handleResult())

    override fun uploadHeaderImg(file: File): Flowable<String> {
        // Every user parameter becomes its own form-data part. When userNameChange is true, each
        // read of userParams builds a new map.
        val params = HashMap<String, RequestBody>(userParams.size)
        userParams.forEach {
            params.put(it.key, RequestBody.create(MediaType.parse("multipart/form-data"), it.value))
        }
        // The image goes in a part named photo with the file's own name and a generic binary media
        // type.
        val photo = MultipartBody.Part.createFormData("photo", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
        // The returned string is stored as the header image URL before it reaches the subscriber.
        return wlnApi.uploadHeader(photo, params).map(handleResult()).doOnNext {
            preferences.userHeadUrl = it
        }
    }

    override fun validateCode(code: String): Flowable<List<AorBAnsSheet>> = mjApi.validateCode(code, userParams).map(handleResult())

    override fun chooseWL(code: String): Flowable<List<AorBAnsSheet>> = mjApi.chooseWL(code, userParams).map(handleResult())

    override fun getMjAnsSheet(topicID: String, subjectID: String): Flowable<AnsSheetWrapper> = mjApi.getMjAnsSheet(topicID, subjectID, userParams).map(handleResult())

    /**
     * A single answer is sent twice, as a one-element list and as the plain string. Only answerNum
     * is taken from the response data.
     */
    override fun doMjAnswer(topicID: String, subjectID: String, answerId: String, answer: String): Flowable<Int> = mjApi.doMjAnswer(topicID, subjectID, answerId, listOf(answer), answer, userParams).map { it.data.answerNum }

    /**
     * The list form sends an empty string in the single-answer slot.
     */
    override fun doMjAnswer(topicID: String, subjectID: String, answerId: String, answer: List<String>): Flowable<Int> = mjApi.doMjAnswer(topicID, subjectID, answerId, answer, "", userParams).map { it.data.answerNum }

    override fun doMjSubmit(topicID: String, subjectID: String): Flowable<AorBAnsSheet.SubjectListBean> = mjApi.doMjSubmit(topicID, subjectID, userParams).map(handleResult())

    /**
     * The third argument, 0 here and 1 in getMjWrongQuestionList, is the only difference between
     * the two requests.
     */
    override fun getMjAllQuestionList(topicID: String, subjectID: String): Flowable<MJTest> = mjApi.getMjQstList(topicID, subjectID, 0, userParams).map(handleResult())

    override fun getMjWrongQuestionList(topicID: String, subjectID: String): Flowable<MJTest> = mjApi.getMjQstList(topicID, subjectID, 1, userParams).map(handleResult())

    override fun getMjTestAnalysis(recordId: String, testId: String): Flowable<MJTestAnalysis> = mjApi.getMjTestAnalysis(recordId, testId, userParams).map(handleResult())

    override fun getTwinsQuestions(tbID: String): Flowable<TwinsQuestionWrapper> = mjApi.getTwinsQst(tbID, userParams).map(handleResult())

    /**
     * The answers are copied into an array as in doAnswer, and the unwrapped data is an Int.
     */
    override fun doTwinsAnswer(answerId: String, vararg answer: String): Flowable<Int> = mjApi.doTwinsAnswer(answerId, arrayOf(*answer), userParams).map(handleResult())

    override fun submitTwinsTest(recordId: String, testId: String): Flowable<String> = mjApi.doTwinsSubmit(recordId, testId, userParams).map(handleResult())

    override fun getMjReport(topicID: String): Flowable<MJReport> = mjApi.getMjReport(topicID, userParams).map(handleResult())

    override fun getMjSubjectReport(topicID: String, subjectID: String): Flowable<MJSubjectReport> = mjApi.getMjSubjectReport(topicID, subjectID, userParams).map(handleResult())

    override fun getScoreRanking(topicID: String, page: Int, selectTime: String): Flowable<ScoreRanking> = mjApi.getScoreRanking(topicID, page, selectTime, userParams).map(handleResult())

    override fun getMjLevel(topicID: String): Flowable<MJReport.Level> = mjApi.getMjLevel(topicID, userParams).map(handleResult())

    /**
     * Error logs use only the default map, so they can be sent without an account.
     */
    override fun setErrorLog(description: String, msg: String): Flowable<String> = wlnApi.setErrorLog(description, msg, defaultParams).map(handleResult())

    override fun getVipType(): Flowable<List<VipType>> = wlnApi.getVipType(userParams).map(handleResult())

    override fun getPayWay(): Flowable<List<VipPayWay>> = wlnApi.getPayWay(userParams).map(handleResult())

    override fun getPayOrderInfo(vipTypeID: String, payWayID: String): Flowable<VipPayParam> = wlnApi.getPayOrderInfo(vipTypeID, payWayID, userParams).map(handleResult())

    override fun getBuyRecord(): Flowable<List<VipBuyRecord>> = wlnApi.getVipBuyRecord(userParams).map(handleResult())

    /**
     * Reports order status as the unwrapped string from the server.
     */
    override fun getOrderStatus(orderID: String): Flowable<String> = wlnApi.getOrderStatus(orderID, userParams).map(handleResult())

    //从服务器返回结果中取出数据
    private inline fun <reified T> handleResult(): Function<StatusSuccess<T>, T> = Function { it.data }

}
