/*
 * Returns the data held in StatusSuccess, or an empty string if the data is null, since RxJava map
 * functions must not return null.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object TestIdBySubjectWithParamsResult : Function<StatusSuccess<Any>, Any> {
    override fun apply(it: StatusSuccess<Any>): Any {
        return it.data ?: ""
    }
}
