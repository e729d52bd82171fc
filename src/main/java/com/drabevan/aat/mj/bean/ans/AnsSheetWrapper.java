/*
 * Top of an answer sheet: the total question count, the number answered, and the root
 * AnsSheetBlock list.
 */
package com.drabevan.aat.mj.bean.ans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AnsSheetWrapper {

    private int TestNum;
    private int DoneNum;
    private List<AnsSheetBlock> Test;

    public int getTestNum() {
        return TestNum;
    }

    public void setTestNum(int TestNum) {
        this.TestNum = TestNum;
    }

    /**
     * The answered count arrives under JSON key AnswerNum, so both accessors map that key onto
     * DoneNum.
     */
    @JSONField(name = "AnswerNum")
    public int getDoneNum() {
        return DoneNum;
    }

    @JSONField(name = "AnswerNum")
    public void setDoneNum(int DoneNum) {
        this.DoneNum = DoneNum;
    }

    public List<AnsSheetBlock> getTest() {
        return Test;
    }

    public void setTest(List<AnsSheetBlock> Test) {
        this.Test = Test;
    }


}
