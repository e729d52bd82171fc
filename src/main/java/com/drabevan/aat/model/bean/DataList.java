package com.drabevan.aat.model.bean;

import java.util.List;

/**
 * One page of a paged list.
 */
public class DataList<T> {

    /**
     * Items of this page; stays null if the reply has none.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
