/*
 * Unwraps a StatusSuccess response to its data. An empty string replaces null, so the RxJava
 * stream never emits null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object WebClientUploadHeaderImgHandleResult : Function<StatusSuccess<Any?>, Any?> {
    override fun apply(it: StatusSuccess<Any?>): Any? {
        return it.data ?: ""
    }
}
