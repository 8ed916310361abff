package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 快递包裹。Times are seconds.
 */
public class ParcelInfo {

    private long id;
    private String parcelId;
    private long communityId;
    private String company;
    private String description;
    @SerializedName("address")
    private String addresss;
    private long createTime;
    private long reserveTime;
    private long time;
    private String state;
    private StewardInfo steward;
    private String stewardTel;
    private int toHome;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getParcelId() {
        return parcelId;
    }

    public void setParcelId(String parcelId) {
        this.parcelId = parcelId;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddresss() {
        return addresss;
    }

    public void setAddresss(String addresss) {
        this.addresss = addresss;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(long reserveTime) {
        this.reserveTime = reserveTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public StewardInfo getSteward() {
        return steward;
    }

    public void setSteward(StewardInfo steward) {
        this.steward = steward;
    }

    public String getStewardTel() {
        return stewardTel;
    }

    public void setStewardTel(String stewardTel) {
        this.stewardTel = stewardTel;
    }

    public boolean isToHome() {
        return toHome == 1;
    }

    public void setAccAddress(String accAddress) {
        this.addresss = accAddress;
    }
}
