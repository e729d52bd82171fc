/*
 * Turns a StatusSuccess response into its data value, and substitutes an empty string whenever the
 * data is null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object WebClientSubmitTwinsTestHandleResult : Function<StatusSuccess<Any?>, Any?> {
    override fun apply(it: StatusSuccess<Any?>): Any? {
        return it.data ?: ""
    }
}
