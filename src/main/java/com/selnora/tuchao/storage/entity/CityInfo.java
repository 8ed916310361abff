/*
 * Gson-mapped city record, with each field tied to a snake_case JSON key. hasOpened reads the int
 * open flag as a boolean, and getPrefixName normalises its text on read. The other getters and
 * setters pass values through unchanged.
 */
package com.selnora.tuchao.storage.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CityInfo  {
    @SerializedName("admin_id")
    private long adminId;
    @SerializedName("code")
    private String code;
    @SerializedName("id")
    private int    id;
    @SerializedName("is_open")
    private int    open;
    @SerializedName("name")
    private String name;
    @SerializedName("prefix_name")
    private String prefixName;
    @SerializedName("province_id")
    private long provinceId;
    @SerializedName("whole_name")
    private String wholeName;
    @SerializedName("partner_id")
    private long partnerId;
    /**
     * Delivery fee and threshold are read as floats from delivery_fee and delivery_threshold. No
     * currency or unit is applied here.
     */
    @SerializedName("delivery_fee")
    private float deliveryFee;
    @SerializedName("delivery_threshold")
    private float deliveryThreshold;
    /**
     * support_life is an int with no helper, so callers read the raw value.
     */
    @SerializedName("support_life")
    private int supportLife;

    /**
     * True only for 1; 0, 2 or any other value reads as not open.
     */
    public boolean hasOpened() {
        return open == 1;
    }

    public long getAdminId() {
        return adminId;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the raw flag. hasOpened gives its yes/no meaning.
     */
    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefixName() {
        // Null and empty both give "" and never null. Other values come back upper-cased in the
        // default locale, so "sh" gives "SH", while the stored field keeps its original case.
        return TextUtils.isEmpty(prefixName) ? "" : prefixName.toUpperCase();
    }

    /**
     * Stored as given; upper-casing happens only on read.
     */
    public void setPrefixName(String prefixName) {
        this.prefixName = prefixName;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getWholeName() {
        return wholeName;
    }

    public void setWholeName(String wholeName) {
        this.wholeName = wholeName;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public float getDeliveryThreshold() {
        return deliveryThreshold;
    }

    public void setDeliveryThreshold(float deliveryThreshold) {
        this.deliveryThreshold = deliveryThreshold;
    }

    public int getSupportLife() {
        return supportLife;
    }

    public void setSupportLife(int supportLife) {
        this.supportLife = supportLife;
    }

}
