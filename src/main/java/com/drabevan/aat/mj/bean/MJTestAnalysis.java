/*
 * Extends TestAnalysis with two strings that fastjson binds to JSON keys: TestNumID becomes the
 * question number label and AnswerScore becomes the user's score as text.
 */
package com.drabevan.aat.mj.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.drabevan.aat.tf.bean.TestAnalysis;

public class MJTestAnalysis extends TestAnalysis {
    private String indexIndicate;
    private String yourScore;

    @JSONField(name = "TestNumID")
    public String getIndexIndicate() {
        return indexIndicate;
    }

    @JSONField(name = "TestNumID")
    public void setIndexIndicate(String indexIndicate) {
        this.indexIndicate = indexIndicate;
    }

    /**
     * The score stays a String, so callers convert it themselves before any arithmetic.
     */
    @JSONField(name = "AnswerScore")
    public String getYourScore() {
        return yourScore;
    }

    @JSONField(name = "AnswerScore")
    public void setYourScore(String yourScore) {
        this.yourScore = yourScore;
    }
}
