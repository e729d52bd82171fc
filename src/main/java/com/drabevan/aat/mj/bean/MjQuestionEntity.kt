package com.drabevan.aat.mj.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the question list: either a section header carrying text or one question.
 */
class MjQuestionEntity : SectionEntity<MJTest.TestBean> {
    constructor(test: MJTest.TestBean) : super(test)
    /**
     * Header rows carry text and no TestBean.
     */
    constructor(header: String) : super(true, header)
}
