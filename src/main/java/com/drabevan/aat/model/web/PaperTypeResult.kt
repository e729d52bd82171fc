/*
 * Maps a StatusSuccess response to its data, using an empty string in place of null so RxJava can
 * emit it.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object PaperTypeResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
