/*
 * A TestAnalysis that also records whether the formal question was done. hasSubmit treats any
 * nonzero is_submit as done, not only 1.
 */
package com.drabevan.aat.mj.bean;

import com.drabevan.aat.tf.bean.TestAnalysis;

public class TwinsQuestion extends TestAnalysis {
    private int is_submit;//是否做正式试题  1表示做了

    public void setIs_submit(int is_submit) {
        this.is_submit = is_submit;
    }

    public boolean hasSubmit() {
        return is_submit != 0;
    }
}
