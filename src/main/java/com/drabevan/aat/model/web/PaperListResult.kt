/*
 * Returns the StatusSuccess data, or an empty string when it is null, because RxJava rejects null
 * emissions.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object PaperListResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
