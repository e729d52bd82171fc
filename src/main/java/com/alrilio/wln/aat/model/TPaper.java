/*
 * Holds a paper's id, its name and an aatTestTimes count kept as text. It has no logic.
 */
package com.alrilio.wln.aat.model;

public class TPaper {

    public TPaper(){}

    /**
     * Argument order is docId, docName, aatTestTimes. All three are strings, so swapped arguments
     * still compile.
     */
    public TPaper(String docId ,String docName,String aatTestTimes){
        this.docId = docId;
        this.docName = docName;
        this.aatTestTimes = aatTestTimes;
    }
    /**
     * docId : 试卷id
     * docName : 试卷名
     * aatTestTimes : 考试数量
     */


    private String docId;
    private String docName;
    /**
     * Kept as a String; nothing in this class parses it as a number.
     */
    private String aatTestTimes;

    public String getAatTestTimes() {
        return aatTestTimes;
    }

    public void setAatTestTimes(String aatTestTimes) {
        this.aatTestTimes = aatTestTimes;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
