/*
 * Models a neighbourhood home response that Gson decodes into lists of banners, posts, news,
 * navigation items and topics, plus two Entry sections, a city, a close flag and a system time.
 * Entry is reused for both the entrytohomes and communityService keys, so one shape describes both
 * sections. No list is initialized, so missing keys leave null.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NeighborHomeInfo {
    @SerializedName("banners")
    private List<BannerInfo> lstTopBanner;
    @SerializedName("posts")
    private List<NoticeInfo> lstPost;
    @SerializedName("news")
    private List<NoticeInfo> lstNews;
    @SerializedName("homenavs")
    private List<BannerInfo> lstNavBall;
    @SerializedName("topics")
    private List<BannerInfo> lstTopic;
    @SerializedName("entrytohomes")
    private Entry enrtyToHomes;
    @SerializedName("communityService")
    private Entry entryPropertyService;
    @SerializedName("city")
    private CityInfo cityInfo;
    /**
     * isClose is a boxed Integer, so it is null when the key is absent and must be checked before
     * it is compared.
     */
    @SerializedName("isClose")
    private Integer isClose;

    public Integer getIsClose() {
        return isClose;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
    }

    /**
     * Entry is a non-static inner class, so each instance belongs to an enclosing
     * NeighborHomeInfo. It carries a title, a subtitle, a colour string and its own banner list
     * from the prefectrue key.
     */
    public class Entry {
        private String subTitle;
        private String title;
        /**
         * color keeps whatever string the JSON holds; nothing here parses or checks it.
         */
        private String color;
        @SerializedName("prefectrue")
        private List<BannerInfo> lstBanner;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<BannerInfo> getLstBanner() {
            return lstBanner;
        }

        public void setLstBanner(List<BannerInfo> lstBanner) {
            this.lstBanner = lstBanner;
        }
    }
    /**
     * sysTime is declared after Entry but is still a field of the outer class, decoded from
     * systemTime.
     */
    @SerializedName("systemTime")
    private long sysTime;

    public List<BannerInfo> getLstTopBanner() {
        return lstTopBanner;
    }

    public void setLstTopBanner(List<BannerInfo> lstTopBanner) {
        this.lstTopBanner = lstTopBanner;
    }

    public List<NoticeInfo> getLstPost() {
        return lstPost;
    }

    public void setLstPost(List<NoticeInfo> lstPost) {
        this.lstPost = lstPost;
    }

    public List<NoticeInfo> getLstNews() {
        return lstNews;
    }

    public void setLstNews(List<NoticeInfo> lstNews) {
        this.lstNews = lstNews;
    }

    public List<BannerInfo> getLstNavBall() {
        return lstNavBall;
    }

    public void setLstNavBall(List<BannerInfo> lstNavBall) {
        this.lstNavBall = lstNavBall;
    }

    public List<BannerInfo> getLstTopic() {
        return lstTopic;
    }

    public void setLstTopic(List<BannerInfo> lstTopic) {
        this.lstTopic = lstTopic;
    }

    /**
     * The getter and setter keep the enrtyToHomes spelling of the field.
     */
    public Entry getEnrtyToHomes() {
        return enrtyToHomes;
    }

    public void setEnrtyToHomes(Entry enrtyToHomes) {
        this.enrtyToHomes = enrtyToHomes;
    }

    public Entry getEntryPropertyService() {
        return entryPropertyService;
    }

    public void setEntryPropertyService(Entry entryPropertyService) {
        this.entryPropertyService = entryPropertyService;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
