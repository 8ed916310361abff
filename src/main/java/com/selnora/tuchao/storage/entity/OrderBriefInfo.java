/*
 * Holds a short order record read from JSON, with snake_case keys bound to fields through
 * SerializedName and the nested team object read into a GoodInfo. Apart from getters and setters,
 * it only builds a debug string from all of its fields.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class OrderBriefInfo {

    @SerializedName("create_time")
    private long createTime;
    @SerializedName("distribution_id")
    private long distributionId;
    /**
     * Separate from orderId; each has its own JSON key, id and order_id.
     */
    private long id;
    @SerializedName("order_id")
    private long orderId;
    @SerializedName("partner_id")
    private long partnerId;
    @SerializedName("partner_price")
    private float partnerPrice;
    private int quantity;
    private long replenish;
    /**
     * A String here, not the int codes that NoticeInfo uses for its state.
     */
    private String state;
    /**
     * Starts as a new GoodInfo, so getGoodInfo() returns non-null on a fresh instance until
     * setGoodInfo is passed null; the JSON key is team, not goodInfo.
     */
    @SerializedName("team")
    private GoodInfo goodInfo = new GoodInfo();
    @SerializedName("team_id")
    private long teamId;
    @SerializedName("team_price")
    private float teamPrice;
    private String udid;
    @SerializedName("user_id")
    private long userId;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDistributionId() {
        return distributionId;
    }

    public void setDistributionId(long distributionId) {
        this.distributionId = distributionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public float getPartnerPrice() {
        return partnerPrice;
    }

    public void setPartnerPrice(float partnerPrice) {
        this.partnerPrice = partnerPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getReplenish() {
        return replenish;
    }

    public void setReplenish(long replenish) {
        this.replenish = replenish;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the held GoodInfo itself, so edits made by the caller change this order's goods
     * data.
     */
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

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Labels each value by its field name except the first, which uses the JSON key
        // create_time. Strings are wrapped in single quotes, so a null state prints as
        // state='null', and goodInfo is rendered by its own toString.
        return "OrderBriefInfo{" +
                "create_time=" + createTime +
                ", distributionId=" + distributionId +
                ", id=" + id +
                ", orderId=" + orderId +
                ", partnerId=" + partnerId +
                ", partnerPrice=" + partnerPrice +
                ", quantity=" + quantity +
                ", replenish=" + replenish +
                ", state='" + state + '\'' +
                ", goodInfo=" + goodInfo +
                ", teamId=" + teamId +
                ", teamPrice=" + teamPrice +
                ", udid='" + udid + '\'' +
                ", userId=" + userId +
                '}';
    }
}
