package com.selnora.tuchao.storage.entity;

public class NoticeCategoryInfo {

    private long id;
    private String categoryName;
    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
