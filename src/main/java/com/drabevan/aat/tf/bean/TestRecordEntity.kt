/*
 * A list entry that is either a single test record or a section header holding a title.
 */
package com.drabevan.aat.tf.bean

import com.chad.library.adapter.base.entity.SectionEntity

class TestRecordEntity : SectionEntity<TestRecord> {
    constructor(testRecord: TestRecord) : super(testRecord)
    constructor(header: String) : super(true, header)
}
