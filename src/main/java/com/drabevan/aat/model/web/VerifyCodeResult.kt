/*
 * This expression-bodied mapper returns the StatusSuccess data, or an empty string when the data
 * is null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object VerifyCodeResult  : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>) = it.data ?: ""
}
