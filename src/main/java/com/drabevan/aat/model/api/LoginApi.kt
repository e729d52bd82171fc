/*
 * Declares the Retrofit endpoints for signing in, registering, recovering a password and saving a
 * new user's profile. Each is a form-encoded POST whose relative path resolves against the base
 * URL of the Retrofit instance that builds the proxy. Every call takes an otherParams map, and
 * Retrofit adds its entries as extra form fields beside the named ones. Each call returns a
 * Flowable of a StatusSuccess wrapper.
 */
package com.drabevan.aat.model.api

import com.drabevan.aat.login.UserLogin
import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {


    /**
     * Field keys here are capitalised (UserName, Password), the code calls use userName, and
     * register uses username, so keep each key exactly as written.
     */
    @FormUrlEncoded
    @POST("default/login.html")
    fun login(@Field("UserName") userName: String
              , @Field("Password") password: String
              , @FieldMap otherParams: MutableMap<String, String>
              ): Flowable<StatusSuccess<UserLogin>>


    @FormUrlEncoded
    @POST("default/register-send-code.html")
    fun getRegisterCode(@Field("userName") userName: String
                        , @FieldMap otherParams: MutableMap<String, String>
                        ): Flowable<StatusSuccess<String>>



    /**
     * Takes the same fields as getRegisterCode but posts to a different path; both return a String
     * payload.
     */
    @FormUrlEncoded
    @POST("default/get-password-send-code.html")
    fun getVerifyCode(@Field("userName") userName: String
                      , @FieldMap otherParams: MutableMap<String, String>
                      ): Flowable<StatusSuccess<String>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("default/register.html")
    fun register(@Field("username") userName: String
                 , @Field("password") password: String
                 , @Field("password2") password2: String
                 , @Field("phoneCode") code: String
                 , @FieldMap otherParams: MutableMap<String, String>
                 ): Flowable<StatusSuccess<UserLogin>>

    /**
     * Sends two password fields, password and password1, and no verification code field.
     */
    @FormUrlEncoded
    @POST("default/set-password.html")
    fun resetPassword(@Field("userName") userName: String
                      , @Field("password") password: String
                      , @Field("password1") password1: String
                      , @FieldMap otherParams: MutableMap<String, String>
                      ): Flowable<StatusSuccess<UserLogin>>

    @FormUrlEncoded
    @POST("default/check-get-password-code.html")
    fun checkVerifyCode(@Field("userName") userName: String
                        , @Field("code") code: String
                        , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<String>>


    /**
     * gradeID is an Int, and Retrofit writes its string form into the body; this path sits outside
     * default/.
     */
    @FormUrlEncoded
    @POST("add-user-info/save.html")
    fun addUserInfo(@Field("nickname") nickname: String
                        , @Field("areaID") areaID: String
                        , @Field("gradeID") gradeID: Int
                        , @Field("schoolID") schoolID: String
                        , @FieldMap otherParams: MutableMap<String, String>
    ): Flowable<StatusSuccess<UserLogin>>

}
