/*
 * Extracts the StatusSuccess data, falling back to an empty string when it is null, because RxJava
 * rejects null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object TestIdBySubjectResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
