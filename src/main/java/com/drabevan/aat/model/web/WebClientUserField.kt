/*
 * As a Function0, always returns the same fixed, comma-separated list of user field names on every
 * invoke call.
 */
package com.drabevan.aat.model.web

import kotlin.jvm.functions.Function0

internal object WebClientUserField : Function0<String> {
    /**代表使用的字段*/
    override fun invoke(): String {
        return "userPicSrc,nickName,areaID,areaName,schoolID,schoolName,gradeID,isVip"
    }
}
