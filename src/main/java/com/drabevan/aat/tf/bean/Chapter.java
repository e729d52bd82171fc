/*
 * A chapter node for a TreeItem tree: its id, name and child list are filled through setters and
 * read back through the TreeItem methods, which report a null amount and a rating of zero.
 */
package com.drabevan.aat.tf.bean;

import java.util.List;

public class Chapter implements TreeItem {
	private String chapterID;
	private String chapterName;
	private List<Chapter> sub;

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public List<Chapter> getSub() {
		return sub;
	}

	public void setSub(List<Chapter> sub) {
		this.sub = sub;
	}

	@Override
	public String getItemName() {
		return chapterName;
	}

	@Override
	public String getItemId() {
		return chapterID;
	}

	@Override
	public List<? extends TreeItem> getItemSub() {
		return sub;
	}

	@Override
	public String getAmount() {
		return null;
	}

	@Override
	public float getRating() {
		return 0;
	}
}
