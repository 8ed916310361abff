package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.storage.entity.post.PostAddAddressInfo;

/**
 * 收货地址。Its JSON keys are those that PostAddAddressInfo sends.
 */
public class ExpressAddressInfo {

    private long id;
    private long partnerId;
    private String name;
    @SerializedName("mobile")
    private String tel;
    private String part;
    private String building;
    private String unit;
    private String room;
    @SerializedName("express")
    private String combinedAddress;
    private CommunityDetailInfo community;
    private long communityId;
    private String communityName;
    private int expressType;
    @SerializedName("ifDefault")
    private int if_default;
    @SerializedName("supportExpress")
    private int isSupportExpress;
    private int deliverable;
    private String poi;
    private PoiReturnInfo poiInfo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getCombinedAddress() {
        return combinedAddress;
    }

    public void setCombinedAddress(String combinedAddress) {
        this.combinedAddress = combinedAddress;
    }

    public CommunityDetailInfo getCommunity() {
        return community;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public int getIf_default() {
        return if_default;
    }

    public void setIf_default(int if_default) {
        this.if_default = if_default;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public PoiReturnInfo getPoiInfo() {
        return poiInfo;
    }

    public boolean isSupportExpress() {
        return isSupportExpress == 1;
    }

    public boolean canDeliverable() {
        return deliverable == 1;
    }

    public PostAddAddressInfo convertAddressBean() {
        PostAddAddressInfo info = new PostAddAddressInfo();
        info.setId(id);
        info.setPartnerId(partnerId);
        info.setCommunityId(communityId);
        info.setPart(part);
        info.setBuilding(building);
        info.setUnit(unit);
        info.setRoom(room);
        info.setName(name);
        info.setTel(tel);
        info.setCombinedAddress(combinedAddress);
        info.setTag(expressType);
        info.setPoi(poi);
        info.setIfDefault(if_default);
        return info;
    }
}
