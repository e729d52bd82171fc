/*
 * Holds a list of chapter trees plus a selected book string. Each nested BookBean exposes its id,
 * name and children through the TreeItem methods, so the tree can be walked generically; every
 * node reports no amount and a rating of zero.
 */
package com.drabevan.aat.tf.bean;

import java.util.List;

public class BookVersion {

	private List<BookBean> book;
	private String selectedBook;

	public String getSelectedBook() {
		return selectedBook;
	}

	public void setSelectedBook(String selectedBook) {
		this.selectedBook = selectedBook;
	}

	public List<BookBean> getBook() {
		return book;
	}

	public void setBook(List<BookBean> book) {
		this.book = book;
	}

	/**
	 * getItemSub returns the same list as getSub. A change made through either one is seen by
	 * both.
	 */
	public static class BookBean implements TreeItem {


		private String chapterID;
		private String chapterName;
		private List<BookBean> sub;

		public void setChapterID(String chapterID) {
			this.chapterID = chapterID;
		}

		public void setChapterName(String chapterName) {
			this.chapterName = chapterName;
		}

		public List<BookBean> getSub() {
			return sub;
		}

		public void setSub(List<BookBean> sub) {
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
}
