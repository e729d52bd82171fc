/*
 * Extracts the data from StatusSuccess and returns an empty string when it is null, keeping RxJava
 * emissions non-null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object TwinsQuestionsResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
