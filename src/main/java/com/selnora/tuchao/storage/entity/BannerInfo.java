package com.selnora.tuchao.storage.entity;

import java.util.List;

/**
 * 广告/专区信息。Times are seconds.
 */
public class BannerInfo {

    private long id;
    private String title;
    private String subTitle;
    private String img;
    private String url;
    private int type;
    private String tag;
    private String color;
    private int version;
    private long cityId;
    private long activityBeginTime;
    private long endTime;
    private int sumView;
    private int visitCount;
    private int parseUrl;
    private List<GoodInfo> lstGood;
    private List<HongbaoInfo> lstHongbao;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getColor() {
        return color;
    }

    public int getVersion() {
        return version;
    }

    public long getCityId() {
        return cityId;
    }

    public long getActivityBeginTime() {
        return activityBeginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSumView() {
        return sumView;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getParseUrl() {
        return parseUrl;
    }

    public List<GoodInfo> getLstGood() {
        return lstGood;
    }

    public void setLstGood(List<GoodInfo> lstGood) {
        this.lstGood = lstGood;
    }

    public List<HongbaoInfo> getLstHongbao() {
        return lstHongbao;
    }

}
