/*
 * Holds a place returned by the server: its names, area and city codes, coordinates, the id and
 * detail of a matching community, and express and delivery flags. Gson maps city_code and
 * city_name onto cityCode and cityName. Only the community and the city code can be changed after
 * reading.
 */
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
    /**
     * Starts at -1, so a response without communityId leaves it negative and isCommunity false; 0
     * also counts as no community.
     */
    private long communityId = -1;
    private CommunityDetailInfo community;
    private int express;
    private int supportDelivery;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAdname() {
        return adname;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPname() {
        return pname;
    }

    public String getPoi() {
        return poi;
    }

    public double getLati() {
        return lati;
    }

    public double getLongi() {
        return longi;
    }

    public long getCommunityId() {
        return communityId;
    }

    public CommunityDetailInfo getCommunity() {
        return community;
    }

    public void setCommunity(CommunityDetailInfo community) {
        this.community = community;
    }

    /**
     * Writes cityCode, the same field getCityCode reads.
     */
    public void setmCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isCommunity() {
        return communityId > 0;
    }

    /**
     * express and supportDelivery each count as true only when equal to 1.
     */
    public boolean isExpress() {
        return express == 1;
    }

    public boolean isSupportDelivery() {
        return supportDelivery == 1;
    }
}
