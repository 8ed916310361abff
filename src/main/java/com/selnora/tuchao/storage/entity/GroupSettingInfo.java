/*
 * Holds one group setting record that Gson decodes from JSON, with @SerializedName mapping
 * snake_case keys onto camelCase fields. There is no logic here, only a getter and setter pair for
 * each field.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class GroupSettingInfo {
    /**
     * This field has no annotation, so under Gson's default naming its JSON key is cityList
     * itself. The accessors store and return the array by reference.
     */
    private String[] cityList;
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("team_id")
    private long teamId;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("expire_time")
    private long expireTime;
    /**
     * The JSON key user_open_max feeds groupLimitTimes, so searching for either name alone misses
     * the other.
     */
    @SerializedName("user_open_max")
    private int groupLimitTimes;
    @SerializedName("person_quantity")
    private int groupQuantity;
    /**
     * is_collection arrives as an int flag rather than a boolean. An absent key leaves it 0, as it
     * does every primitive field here.
     */
    @SerializedName("is_collection")
    private int collection;
    /**
     * The nested teamInfo object is decoded into a GoodInfo held under a different field name.
     */
    @SerializedName("teamInfo")
    private GoodInfo goodInfo;
    /**
     * This field also has no annotation, so its JSON key is type.
     */
    private int type;

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getGroupQuantity() {
        return groupQuantity;
    }

    public void setGroupQuantity(int groupQuantity) {
        this.groupQuantity = groupQuantity;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String[] getCityList() {
        return cityList;
    }

    public void setCityList(String[] cityList) {
        this.cityList = cityList;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getGroupLimitTimes() {
        return groupLimitTimes;
    }

    public void setGroupLimitTimes(int groupLimitTimes) {
        this.groupLimitTimes = groupLimitTimes;
    }
    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfo goodInfo) {
        this.goodInfo = goodInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
