/*
 * Maps three JSON keys: entrytohomes to a single EntryToHome, and homenavs and banners to two
 * separate BannerInfo lists, each reached through a plain getter and setter.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.storage.entity.homeInner.EntryToHome;

import java.util.List;

/**
 * Description:{周边抢购界面访问url返回结果}
 */
public class PeripheryHomeInfo {

    @SerializedName("entrytohomes")
    private EntryToHome entryToHome;

    /**
     * Unlike the list fields of the other classes here, this one has no initializer, so it is null
     * when homenavs is absent.
     */
    @SerializedName("homenavs")
    private List<BannerInfo> lstNavBall;

    /**
     * Also has no initializer, so getLstSlide returns null when banners is missing.
     */
    @SerializedName("banners")
    private List<BannerInfo> lstSlide;

    public EntryToHome getEntryToHome() {
        return entryToHome;
    }

    public void setEntryToHome(EntryToHome entryToHome) {
        this.entryToHome = entryToHome;
    }

    public List<BannerInfo> getLstNavBall() {
        return lstNavBall;
    }

    public void setLstNavBall(List<BannerInfo> lstNavBall) {
        this.lstNavBall = lstNavBall;
    }

    public List<BannerInfo> getLstSlide() {
        return lstSlide;
    }

    public void setLstSlide(List<BannerInfo> lstSlide) {
        this.lstSlide = lstSlide;
    }


}
