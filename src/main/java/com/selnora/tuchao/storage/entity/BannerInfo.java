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

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getActivityBeginTime() {
        return activityBeginTime;
    }

    public void setActivityBeginTime(long activityBeginTime) {
        this.activityBeginTime = activityBeginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSumView() {
        return sumView;
    }

    public void setSumView(int sumView) {
        this.sumView = sumView;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getParseUrl() {
        return parseUrl;
    }

    public void setParseUrl(int parseUrl) {
        this.parseUrl = parseUrl;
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

    public void setLstHongbao(List<HongbaoInfo> lstHongbao) {
        this.lstHongbao = lstHongbao;
    }

}
