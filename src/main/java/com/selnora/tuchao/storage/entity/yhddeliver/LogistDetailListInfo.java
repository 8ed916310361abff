/*
 * Gson shape of one delivery of an order: the carrier name, the tracking number read from the
 * unannotated key expressNumber, the list of tracking entries, and an order code that has a setter
 * but no getter.
 */
package com.selnora.tuchao.storage.entity.yhddeliver;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogistDetailListInfo {
    /**
     * 配送企业
     */
    @SerializedName("distributionSupplier")
    private String companyname;
    /**
     * 快递运单号
     */
    private String expressNumber;
    /**
     * 配送物流信息列表
     */
    @SerializedName(value = "logisticsDetailList")
    private List<LogisticsDetailInfo> info=new ArrayList<LogisticsDetailInfo>();
    /**
     * yhd订单号
     */
    @SerializedName(value = "yhdOrderCode")
    private String ordercode;

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    /**
     * The list starts out empty, so it is non-null when the JSON has no logisticsDetailList key,
     * as long as setInfo is not given null.
     */
    public List<LogisticsDetailInfo> getInfo() {
        return info;
    }

    public void setInfo(List<LogisticsDetailInfo> info) {
        this.info = info;
    }
}
