/*
 * A read-only holder of a category's name and image URL; it has no setters or constructor, so its
 * fields are filled only by reflection, such as JSON parsing.
 */
package com.selnora.tuchao.modules.main.market.bean;

/**
 * 超市大类
 */
public class CategoryListDao {
    private String categoryName;
    private String imgUrl;

    public String getCategoryName() {
        return categoryName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
