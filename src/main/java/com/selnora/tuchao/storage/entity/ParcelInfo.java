/*
 * Holds a parcel record: ids, community, courier company, description, address, times, a text
 * state, the steward and their phone, and a to-home flag. Reserve time, time, state and address
 * can be changed after reading; the other fields are read-only.
 */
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
    /**
     * Gson maps the JSON key address onto addresss; getAddresss and setAccAddress read and write
     * this same field.
     */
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

    public String getParcelId() {
        return parcelId;
    }

    public long getCommunityId() {
        return communityId;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getAddresss() {
        return addresss;
    }

    public long getCreateTime() {
        return createTime;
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

    public String getStewardTel() {
        return stewardTel;
    }

    /**
     * Only toHome == 1 counts as delivery to the home; 0 or any other value is false.
     */
    public boolean isToHome() {
        return toHome == 1;
    }

    /**
     * Overwrites the address read from the server.
     */
    public void setAccAddress(String accAddress) {
        this.addresss = accAddress;
    }
}
