/*
 * Maps a StatusSuccess response to its data. A null data value becomes an empty string, because
 * RxJava operators reject null emissions.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object WebClientLoginHandleResult : Function<StatusSuccess<Any?>, Any?> {
    override fun apply(it: StatusSuccess<Any?>): Any? {
        return it.data ?: ""
    }
}
