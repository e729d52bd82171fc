package com.drabevan.aat.tf.bean;

import java.util.List;

/**
 * The chapter tree of the user's book, with the book's name.
 */
public class ChapterWrapper {

    private String bookName;
    /**
     * Null, not an empty list, when the reply has no chapterList field.
     */
    private List<Chapter> chapterList;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<Chapter> chapterList) {
        this.chapterList = chapterList;
    }
}
