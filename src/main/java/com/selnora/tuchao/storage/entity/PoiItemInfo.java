/*
 * Holds a map search result's place data and turns it into request parameters through getMap, the
 * MapEntity method. Setters fill the fields one by one; getMap then copies each string field
 * through CommonUtils.putSignParam and adds distance and, when set, partnerId as decimal text.
 * communityId has no setter and is not sent by getMap; it only drives isCommunity.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.model.MapEntity;
import com.selnora.tuchao.utils.CommonUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图搜索得到的POI; getMap sends it to adj.c.getCommunityByPoi.
 */
public class PoiItemInfo implements MapEntity {

    private String poi;
    private String adcode;
    private String address;
    private String adname;
    private String cityCode;
    private String cityName;
    private String tel;
    private int distance;
    private String lati;
    private String longi;
    private String name;
    private String pcode;
    private String pname;
    private String type;
    /**
     * Sent only when positive; the default 0 leaves the key out of the map.
     */
    private long partnerId;
    private long communityId;

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * True only for a positive id, so the default 0 means no community.
     */
    public boolean isCommunity() {
        return communityId > 0;
    }

    @Override
    public Map<String, String> getMap() {
        // A new map is built on each call, so changing it does not touch this object.
        Map<String, String> map = new HashMap<>();
        // Every string goes through CommonUtils.putSignParam, while the two numbers below are put
        // directly.
        CommonUtils.putSignParam(map, "poi", poi);
        CommonUtils.putSignParam(map, "adcode", adcode);
        CommonUtils.putSignParam(map, "address", address);
        CommonUtils.putSignParam(map, "adname", adname);
        CommonUtils.putSignParam(map, "cityCode", cityCode);
        CommonUtils.putSignParam(map, "cityName", cityName);
        CommonUtils.putSignParam(map, "tel", tel);
        CommonUtils.putSignParam(map, "lati", lati);
        CommonUtils.putSignParam(map, "longi", longi);
        CommonUtils.putSignParam(map, "name", name);
        CommonUtils.putSignParam(map, "pcode", pcode);
        CommonUtils.putSignParam(map, "pname", pname);
        CommonUtils.putSignParam(map, "type", type);
        // distance is always sent as decimal text, even when 0; 350 becomes "350".
        map.put("distance", String.valueOf(distance));
        // A partnerId of 0 or less is left out, so the server gets no key rather than "0".
        if (partnerId > 0) map.put("partnerId", String.valueOf(partnerId));
        return map;
    }
}
