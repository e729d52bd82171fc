/*
 * Holds four strings (a title, a tip, an open message and a close message) that fastjson maps to
 * the JSON keys Str1 to Str4 in that order. Both the getter and the setter carry the annotation,
 * so reading and writing use the same keys.
 */
package com.drabevan.aat.tf.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OpenVipTip {
	private String title;
	private String tip;
	private String openMsg;
	private String closeMsg;

	@JSONField(name = "Str1")
	public String getTitle() {
		return title;
	}

	@JSONField(name = "Str1")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSONField(name = "Str2")
	public String getTip() {
		return tip;
	}

	@JSONField(name = "Str2")
	public void setTip(String tip) {
		this.tip = tip;
	}

	@JSONField(name = "Str3")
	public String getOpenMsg() {
		return openMsg;
	}

	@JSONField(name = "Str3")
	public void setOpenMsg(String openMsg) {
		this.openMsg = openMsg;
	}

	@JSONField(name = "Str4")
	public String getCloseMsg() {
		return closeMsg;
	}

	@JSONField(name = "Str4")
	public void setCloseMsg(String closeMsg) {
		this.closeMsg = closeMsg;
	}
}
