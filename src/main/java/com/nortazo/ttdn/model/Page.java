package com.nortazo.ttdn.model;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of rows. rows is never null; last is the Firestore cursor of the page and is not
 * written by Gson.
 */
public class Page<T> extends AbstractModel {
    private List<T> rows = new ArrayList<>();
    private int pageNumber;
    private int pageSize;
    private long total;
    private transient DocumentSnapshot last;

    public Page(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public Page(List<T> rows, int pageNumber, int pageSize, long total) {
        this(pageNumber, pageSize);
        this.rows = rows;
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public DocumentSnapshot getLast() {
        return last;
    }

    public void setLast(DocumentSnapshot last) {
        this.last = last;
    }
}
