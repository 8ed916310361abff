/*
 * Carries a red packet's id, title, type code, amount, threshold, source, validity window, issuing
 * shop and three status flags, all read-only. canUse, used and obtained are separate booleans, so
 * a packet can be reported as obtained but not usable, or usable but already used.
 */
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
    /**
     * Gson fills this from the key partner, so renaming the field does not change which JSON key
     * it reads.
     */
    @SerializedName("partner")
    private ShopBriefInfo shopBriefInfo;
    private boolean canUse;
    private boolean used;
    private boolean obtained;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public float getAmount() {
        return amount;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getFrom() {
        return from;
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ShopBriefInfo getShopBriefInfo() {
        return shopBriefInfo;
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
