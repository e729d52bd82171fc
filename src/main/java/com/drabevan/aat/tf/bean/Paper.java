/*
 * Plain holder for a document id, a document name and a test-count string; all three are stored
 * and returned as given, with no parsing.
 */
package com.drabevan.aat.tf.bean;

public class Paper {
	private String DocID;
	private String DocName;
	private String aatTestTimes;

	public String getAatTestTimes() {
		return aatTestTimes;
	}

	public void setAatTestTimes(String aatTestTimes) {
		this.aatTestTimes = aatTestTimes;
	}

	public String getDocID() {
		return DocID;
	}

	public void setDocID(String docID) {
		DocID = docID;
	}

	public String getDocName() {
		return DocName;
	}

	public void setDocName(String docName) {
		DocName = docName;
	}
}
