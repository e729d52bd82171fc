/*
 * Yields the StatusSuccess data, or an empty string if the data is null, since RxJava cannot emit
 * null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object PayOrderInfoResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
