/*
 * Maps the categories and bannerfbis JSON keys onto two lists. Both start as empty ArrayLists, and
 * Gson builds the object through the default constructor. A response lacking either key therefore
 * leaves an empty list rather than null.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NearbyMealCategoryInfo {
    @SerializedName("categories")
    private List <CategoryInfo> lstCateInfo = new ArrayList<>();
    @SerializedName("bannerfbis")
    private List <BannerInfo> lstBanner = new ArrayList<>();

    public List<BannerInfo> getLstBanner() {
        return lstBanner;
    }

    public void setLstBanner(List<BannerInfo> lstBanner) {
        this.lstBanner = lstBanner;
    }

    public List<CategoryInfo> getLstCateInfo() {
        return lstCateInfo;
    }

    public void setLstCateInfo(List<CategoryInfo> lstCateInfo) {
        this.lstCateInfo = lstCateInfo;
    }
}
