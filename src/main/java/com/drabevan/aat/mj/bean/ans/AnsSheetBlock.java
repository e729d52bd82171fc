/*
 * A recursive node of an answer sheet. It holds a level name, its questions as EnterAnsBean,
 * grouped sets as AnsSheetChooseTest, and child blocks in Sub, so sheets can nest to any depth.
 */
package com.drabevan.aat.mj.bean.ans;

import java.util.List;

public class AnsSheetBlock {
    private String LevelName;
    private List<EnterAnsBean> TestList;
    private List<AnsSheetChooseTest> ChooseTest;
    /**
     * Children are AnsSheetBlock objects too. Any of the lists may be null when not set, so code
     * walking the tree should check before iterating.
     */
    private List<AnsSheetBlock> Sub;

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

    public List<EnterAnsBean> getTestList() {
        return TestList;
    }

    public void setTestList(List<EnterAnsBean> testList) {
        TestList = testList;
    }

    public List<AnsSheetChooseTest> getChooseTest() {
        return ChooseTest;
    }

    public void setChooseTest(List<AnsSheetChooseTest> chooseTest) {
        ChooseTest = chooseTest;
    }

    public List<AnsSheetBlock> getSub() {
        return Sub;
    }

    public void setSub(List<AnsSheetBlock> sub) {
        Sub = sub;
    }
}
