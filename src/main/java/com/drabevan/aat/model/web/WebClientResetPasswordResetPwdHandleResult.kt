/*
 * Maps a StatusSuccess response to its data for an RxJava chain. An empty string stands in for
 * null data.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object WebClientResetPasswordResetPwdHandleResult : Function<StatusSuccess<Any?>, Any?> {
    override fun apply(it: StatusSuccess<Any?>): Any? {
        return it.data ?: ""
    }
}
