package com.selnora.tuchao.storage.entity;

import java.util.List;

public class CategoryInfo {

    private long id;
    private String name;
    private List<CategoryInfo> subCate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryInfo> getSubCate() {
        return subCate;
    }

}
