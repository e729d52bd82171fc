/*
 * Describes a question type: its id, its name, two score strings and two integer counts.
 */
package com.drabevan.aat.tf.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class QstType {
	private String TypesID;
	private String TypesName;
	private int max;
	private int number;
	private String DScore;
	private String TypesScore;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTypesID() {
		return TypesID;
	}

	public void setTypesID(String typesID) {
		TypesID = typesID;
	}

	public String getTypesName() {
		return TypesName;
	}

	public void setTypesName(String typesName) {
		TypesName = typesName;
	}

	/**
	 * The JSON key Num fills max, not number. The number field has no annotation and maps under
	 * its own name, so the two counts are set separately.
	 */
	@JSONField(name = "Num")
	public int getMax() {
		return max;
	}

	@JSONField(name = "Num")
	public void setMax(int max) {
		this.max = max;
	}

	public String getDScore() {
		return DScore;
	}

	public void setDScore(String DScore) {
		this.DScore = DScore;
	}

	public String getTypesScore() {
		return TypesScore;
	}

	public void setTypesScore(String typesScore) {
		TypesScore = typesScore;
	}
}
