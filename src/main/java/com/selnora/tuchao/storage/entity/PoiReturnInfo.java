package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * POI (a place picked on the map) with the community the server found there, if any.
 */
public class PoiReturnInfo {

    private String name;
    private String address;
    private String adcode;
    private String adname;
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("city_name")
    private String cityName;
    private String pname;
    private String poi;
    private double lati;
    private double longi;
    private long communityId = -1;
    private CommunityDetailInfo community;
    private int express;
    private int supportDelivery;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public double getLati() {
        return lati;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public CommunityDetailInfo getCommunity() {
        return community;
    }

    public void setCommunity(CommunityDetailInfo community) {
        this.community = community;
    }

    public void setmCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isCommunity() {
        return communityId > 0;
    }

    public boolean isExpress() {
        return express == 1;
    }

    public boolean isSupportDelivery() {
        return supportDelivery == 1;
    }
}
