/*
 * Models the response that fills a home screen. Gson decodes each key named in @SerializedName
 * into a list, a nested object or a timestamp, and callers read them through plain getters. Three
 * lists, from banners, homenavs and fbiCategories, share the BannerInfo type and differ only by
 * key. No field is initialized, so a key missing from the JSON leaves its field null.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.storage.entity.homeInner.EntryToHome;

import java.util.List;

public class HomeInfo {
    @SerializedName("banners")
    private List<BannerInfo> lstTopBanners;
    @SerializedName("homenavs")
    private List<BannerInfo> lstNavBall;
    @SerializedName("slideCategories")
    private List<SlideCategoryInfo> lstSlideCategory;
    @SerializedName("fbiCategories")
    private List<BannerInfo> lstCategory;
    @SerializedName("entrytohomes")
    private EntryToHome entryToHome;
    /**
     * The key is spelled prefectrues, and the annotation string must match the JSON exactly to
     * bind.
     */
    @SerializedName("prefectrues")
    private List<HomeActivityInfo> lstActivity;
    @SerializedName("city")
    private CityInfo cityInfo;
    /**
     * The partner key is decoded into a ShopInfo object.
     */
    @SerializedName("partner")
    private ShopInfo shopInfo;
    /**
     * systemTime becomes sysTime. As a primitive long it reads 0 when the key is absent, unlike
     * the null left in the other fields.
     */
    @SerializedName("systemTime")
    private long sysTime;

    public List<BannerInfo> getLstTopBanners() {
        return lstTopBanners;
    }

    public void setLstTopBanners(List<BannerInfo> lstTopBanners) {
        this.lstTopBanners = lstTopBanners;
    }

    public List<BannerInfo> getLstNavBall() {
        return lstNavBall;
    }

    public void setLstNavBall(List<BannerInfo> lstNavBall) {
        this.lstNavBall = lstNavBall;
    }

    public List<SlideCategoryInfo> getLstSlideCategory() {
        return lstSlideCategory;
    }

    public void setLstSlideCategory(List<SlideCategoryInfo> lstSlideCategory) {
        this.lstSlideCategory = lstSlideCategory;
    }

    public List<BannerInfo> getLstCategory() {
        return lstCategory;
    }

    public void setLstCategory(List<BannerInfo> lstCategory) {
        this.lstCategory = lstCategory;
    }

    public EntryToHome getEntryToHome() {
        return entryToHome;
    }

    public void setEntryToHome(EntryToHome entryToHome) {
        this.entryToHome = entryToHome;
    }

    public List<HomeActivityInfo> getLstActivity() {
        return lstActivity;
    }

    public void setLstActivity(List<HomeActivityInfo> lstActivity) {
        this.lstActivity = lstActivity;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
