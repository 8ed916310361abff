/*
 * Payment data with order ids, a pay type and a tn value; @SerializedName fixes the Gson JSON
 * keys, so renaming a field keeps the same key.
 */
package com.selnora.tuchao.modules.main.market.new_classify.bean;

import com.google.gson.annotations.SerializedName;

public class YinLianBean {

    @SerializedName("orderIds")
    public String orderIds;
    @SerializedName("payType")
    public int payType;
    @SerializedName("tn")
    public String tn;

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    @Override
    public String toString() {
        // payType is printed inside quotes although it is an int, and tn without quotes, so a null
        // tn shows as null.
        return "YinLianBean{" +
                "payType='" + payType + '\'' +
                ", orderIds='" + orderIds + '\'' +
                ", tn=" + tn +
                '}';
    }
}
