/*
 * Pairs an order, read from orderdetails as a single object, with a banner. Both fields start as
 * new empty objects, so the getters return non-null values unless a setter or an explicit JSON
 * null replaces them.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class PaySuccessInfo {


    @SerializedName("orderdetails")
    private OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
    /**
     * Unannotated, so it is read from payokbanner, the same key that OrderDetailInfo maps to
     * buySuccessBanner.
     */
    private BannerInfo payokbanner = new BannerInfo();

    public OrderDetailInfo getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(OrderDetailInfo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }

    public BannerInfo getPayokbanner() {
        return payokbanner;
    }

    public void setPayokbanner(BannerInfo payokbanner) {
        this.payokbanner = payokbanner;
    }

}
