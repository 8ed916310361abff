/*
 * Top-level Gson shape for logistics data, with one LogisticsInfo for each entry of
 * logisticsInfoList.
 */
package com.selnora.tuchao.storage.entity.yhddeliver;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogisticsListInfo {
    /**
     * 物流信息集合(可能存在一个yhd订单分为多个交易子订单发货的情形，配送信息保存每一个交易订单的配送信息)
     */
    @SerializedName(value = "logisticsInfoList")
    private List<LogisticsInfo> infos=new ArrayList<LogisticsInfo>();

    /**
     * Returns the initial empty list when the JSON had no logisticsInfoList key.
     */
    public List<LogisticsInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<LogisticsInfo> infos) {
        this.infos = infos;
    }
}
