/*
 * Unwraps a StatusSuccess result to its data through an RxJava Function, and gives an empty string
 * when the data is null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object WebClientSetErrorLogHandleResult : Function<StatusSuccess<Any?>, Any?> {
    override fun apply(it: StatusSuccess<Any?>): Any? {
        return it.data ?: ""
    }
}
