package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 红包。Times are seconds.
 */
public class HongbaoInfo {

    private long id;
    private String title;
    private int type;
    private float amount;
    private int threshold;
    private String from;
    private long availableTime;
    private long expireTime;
    @SerializedName("partner")
    private ShopBriefInfo shopBriefInfo;
    private boolean canUse;
    private boolean used;
    private boolean obtained;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public ShopBriefInfo getShopBriefInfo() {
        return shopBriefInfo;
    }

    public void setShopBriefInfo(ShopBriefInfo shopBriefInfo) {
        this.shopBriefInfo = shopBriefInfo;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isObtained() {
        return obtained;
    }

}
