package com.selnora.tuchao.modules.main.market.new_classify.bean;

/**
 * 分类页签
 */
public class TabTextBean {
    private long categoryId;
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
