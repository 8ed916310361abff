/*
 * Gson-mapped data for an authenticated house: the community express text, the id from the JSON
 * key authuser_id, the list of house members and the flag from idle_flag. The getters and setters
 * pass values through unchanged.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthedHouseInfo {
    public String getCommunityExpress() {
        return communityExpress;
    }

    public void setCommunityExpress(String communityExpress) {
        this.communityExpress = communityExpress;
    }

    private String communityExpress;

    public long getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(long authUserId) {
        this.authUserId = authUserId;
    }

    @SerializedName("authuser_id")
    private long authUserId;

    public List<HouseMemberInfo> getHouseUsers() {
        return houseUsers;
    }

    public void setHouseUsers(List<HouseMemberInfo> houseUsers) {
        this.houseUsers = houseUsers;
    }

    /**
     * Null until it is set or filled from JSON. The getter returns this same list, so changes made
     * through it show here.
     */
    private List<HouseMemberInfo> houseUsers;

    public int getIdleFlag() {
        return idleFlag;
    }

    public void setIdleFlag(int idleFlag) {
        this.idleFlag = idleFlag;
    }

    @SerializedName("idle_flag")
    private int idleFlag;
}
