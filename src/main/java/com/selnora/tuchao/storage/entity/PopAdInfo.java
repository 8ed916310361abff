/*
 * Groups three BannerInfo entries, read from ad, hongbao and fbiads, and a TabInfo read from tab.
 * Only tabInfo and homeAdInfo have setters.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class PopAdInfo{

    @SerializedName("ad")
    private BannerInfo homeAdInfo;
    @SerializedName("hongbao")
    private BannerInfo hongbaoPopInfo;
    @SerializedName("fbiads")
    private BannerInfo fbiAdsInfo;

    @SerializedName("tab")
    private TabInfo tabInfo;

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    public BannerInfo getHomeAdInfo() {
        return homeAdInfo;
    }

    /**
     * Sets the field read from ad, even though its getter is named getHomeAdInfo.
     */
    public void setAdInfo(BannerInfo homeAdInfo) {
        this.homeAdInfo = homeAdInfo;
    }

    public BannerInfo getHongbaoPopInfo() {
        return hongbaoPopInfo;
    }

    public BannerInfo getFbiAdsInfo() {
        return fbiAdsInfo;
    }

}
