/*
 * Gson shape of one order's deliveries: a list of LogistDetailListInfo entries and the order code.
 */
package com.selnora.tuchao.storage.entity.yhddeliver;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfo {
    /**
     * Starts as an empty list, which remains when the JSON has no orderLogisticsList key.
     */
    @SerializedName(value = "orderLogisticsList")

    private List<LogistDetailListInfo> mLogistDetailListInfos=new ArrayList<LogistDetailListInfo>();
    /**
     * Reads yhdOrderCode as a long, while LogistDetailListInfo reads the same key as a String, so
     * the value must be numeric here.
     */
    @SerializedName(value = "yhdOrderCode")
    private long orderCode;


    public List<LogistDetailListInfo> getLogistDetailListInfos() {
        return mLogistDetailListInfos;
    }

    public void setLogistDetailListInfos(List<LogistDetailListInfo> logistDetailListInfos) {
        mLogistDetailListInfos = logistDetailListInfos;
    }


    public long getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(long orderCode) {
        this.orderCode = orderCode;
    }
}
