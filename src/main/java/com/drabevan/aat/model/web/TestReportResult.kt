/*
 * Unwraps the StatusSuccess payload and falls back to an empty string, so the RxJava stream never
 * sees null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

/**
 * data: test report object.
 * */
internal object TestReportResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
