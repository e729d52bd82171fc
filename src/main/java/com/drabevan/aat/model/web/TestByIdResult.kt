/*
 * Maps a StatusSuccess response to its data and uses an empty string for null, so RxJava stays
 * null-free.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object TestByIdResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
