/*
 * Holds one record that Gson decodes from JSON: timestamps, several float prices, a like count
 * with a per-like price, a state code, a per-user limit and a nested GoodInfo. Each field has only
 * a getter and setter pair. No value is computed here, so any relation between the prices and
 * likes is left to the code that produces or reads the record.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoyBuyInfo {
    /**
     * id and state have no annotation, so their JSON keys are the field names.
     */
    private long id;
    /**
     * cityList holds the raw strings, while lstCityInfo, from cityListInfo, holds full CityInfo
     * objects. The two are decoded separately and nothing here keeps them in step.
     */
    private String[] cityList;
    @SerializedName("cityListInfo")
    private List<CityInfo> lstCityInfo;
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("create_time")
    private long createTime;
    /**
     * day_begin_time and day_end_time are separate from begin_time and expire_time. Both pairs are
     * plain longs with no check that begin comes before end.
     */
    @SerializedName("day_begin_time")
    private long dayBeginTime;
    @SerializedName("day_end_time")
    private long dayEndTime;
    /**
     * The prices are floats, so a value such as 0.1 is stored approximately and sums of many
     * prices can drift by small fractions.
     */
    @SerializedName("discount_price")
    private float discountPrice;
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("final_buy_time")
    private long finalBuyTime;
    @SerializedName("final_price")
    private float finalPrice;
    /**
     * id_encode is a string kept apart from the numeric id, and setting one does not update the
     * other.
     */
    @SerializedName("id_encode")
    private String encodeID;
    @SerializedName("like_count")
    private int likeCount;
    /**
     * price_per_like sits beside like_count, but this class never multiplies them.
     */
    @SerializedName("price_per_like")
    private float pricePerLike;
    private int state;
    /**
     * As in GroupSettingInfo, the teamInfo key is read into a GoodInfo, while team_id keeps the
     * numeric id alone.
     */
    @SerializedName("teamInfo")
    private GoodInfo goodInfo;
    @SerializedName("team_id")
    private long teamId;
    @SerializedName("team_price")
    private float teamPrice;
    /**
     * user_buy_max is a plain int, so an absent key gives 0.
     */
    @SerializedName("user_buy_max")
    private int userBuyMax;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String[] getCityList() {
        return cityList;
    }

    public void setCityList(String[] cityList) {
        this.cityList = cityList;
    }

    public List<CityInfo> getLstCityInfo() {
        return lstCityInfo;
    }

    public void setLstCityInfo(List<CityInfo> lstCityInfo) {
        this.lstCityInfo = lstCityInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDayBeginTime() {
        return dayBeginTime;
    }

    public void setDayBeginTime(long dayBeginTime) {
        this.dayBeginTime = dayBeginTime;
    }

    public long getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(long dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getFinalBuyTime() {
        return finalBuyTime;
    }

    public void setFinalBuyTime(long finalBuyTime) {
        this.finalBuyTime = finalBuyTime;
    }

    public float getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(float finalPrice) {
        this.finalPrice = finalPrice;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEncodeID() {
        return encodeID;
    }

    public void setEncodeID(String encodeID) {
        this.encodeID = encodeID;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public float getPricePerLike() {
        return pricePerLike;
    }

    public void setPricePerLike(float pricePerLike) {
        this.pricePerLike = pricePerLike;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfo goodInfo) {
        this.goodInfo = goodInfo;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public float getTeamPrice() {
        return teamPrice;
    }

    public void setTeamPrice(float teamPrice) {
        this.teamPrice = teamPrice;
    }

    public int getUserBuyMax() {
        return userBuyMax;
    }

    public void setUserBuyMax(int userBuyMax) {
        this.userBuyMax = userBuyMax;
    }
}
