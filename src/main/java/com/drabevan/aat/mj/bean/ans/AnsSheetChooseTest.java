/*
 * A titled group of EnterAnsBean questions inside an AnsSheetBlock. The getter returns the stored
 * list as it is, or null if it was never set.
 */
package com.drabevan.aat.mj.bean.ans;

import java.util.List;

public class AnsSheetChooseTest {
    private String Title;
    private List<EnterAnsBean> TestList;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<EnterAnsBean> getTestList() {
        return TestList;
    }

    public void setTestList(List<EnterAnsBean> testList) {
        TestList = testList;
    }
}
