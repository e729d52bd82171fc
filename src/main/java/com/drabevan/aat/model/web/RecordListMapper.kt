/*
 * Unwraps a DataList of TestRecord for RxJava map steps and returns its list field as is, without
 * copying it.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.model.bean.DataList
import com.drabevan.aat.tf.bean.TestRecord

import io.reactivex.functions.Function

internal object RecordListMapper : Function<DataList<TestRecord>, List<TestRecord>> {
    override fun apply(it: DataList<TestRecord>): List<TestRecord> {
        return it.list
    }
}
