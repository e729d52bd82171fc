/*
 * Copies the response url onto its Param data, changing that object in place, then returns the
 * same Param instance.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.home.bean.Param
import com.drabevan.aat.model.bean.StatusSuccess

import io.reactivex.functions.Function

internal object ZyUrlMapper : Function<StatusSuccess<Param>, Param> {
    override fun apply(it: StatusSuccess<Param>): Param {
        it.data.url = it.url
        return it.data
    }
}
