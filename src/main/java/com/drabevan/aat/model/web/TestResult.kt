/*
 * Returns the StatusSuccess data, using an empty string in place of null because RxJava rejects
 * null emissions.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object TestResult : Function<StatusSuccess<Any>, Any> {

    override fun apply(it: StatusSuccess<Any>): Any {
       return it.data ?: ""
    }
}
