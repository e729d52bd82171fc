/*
 * Unwraps a DataList of Paper for RxJava map steps and returns its list field directly.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.DataList
import com.drabevan.aat.tf.bean.Paper

import io.reactivex.functions.Function

internal object PaperListMapper : Function<DataList<Paper>, List<Paper>> {
    override fun apply(it: DataList<Paper>): List<Paper> {
        return it.list
    }
}
