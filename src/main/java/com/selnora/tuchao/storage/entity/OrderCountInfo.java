/*
 * Holds order count figures and a red-packet total read from JSON, where SerializedName maps three
 * JSON keys onto differently named fields.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class OrderCountInfo {

    /**
     * Read from totalAmount, so the JSON carries no key named hongbaoAmount.
     */
    @SerializedName("totalAmount")
    private float hongbaoAmount;
    /**
     * Has no annotation, so the JSON key must be exactly deliveredCount.
     */
    private int deliveredCount;
    @SerializedName("unconsumecount")
    private int uncomsumed; //待使用
    @SerializedName("unsigncount")
    private int unsigned; //待领取

    public void setUncomsumed(int uncomsumed) {
        this.uncomsumed = uncomsumed;
    }

    public int getUncomsumed() {
        return uncomsumed;
    }

    public void setUnsigned(int unsigned) {
        this.unsigned = unsigned;
    }

    public int getUnsigned() {
        return unsigned;
    }

    public float getHongbaoAmount() {
        return hongbaoAmount;
    }

    public void setHongbaoAmount(float hongbaoAmount) {
        this.hongbaoAmount = hongbaoAmount;
    }

    public int getDeliveredCount() {
        return deliveredCount;
    }

    public void setDeliveredCount(int deliveredCount) {
        this.deliveredCount = deliveredCount;
    }
}
