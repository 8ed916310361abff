/*
 * Represents one shop's part of an order: order and user ids, status, amounts as strings,
 * logistics type, shop identity and phone, a countdown value, and the product lines as
 * OrderGoodList entries. The detail list is stored and returned as given, so changes made through
 * getOrderDetailList show up in this object. Every field is boxed or a reference, so any field
 * never set reads as null.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

public class OrderShopList {
    Long userId;                                    //userId
    List<OrderGoodList> orderDetailList;           //订单内的商品列表
    String orderId;//订单ID
    /**
     * Status is a boxed code whose values are not defined in this class; null means it was never
     * set.
     */
    Integer status;
    /**
     * billAmount, discountAmount and carriage are strings, so totals must be parsed before any
     * arithmetic.
     */
    String billAmount;//应付金额
    String discountAmount;//优惠金额
    String carriage;//运费
    Integer logisticsType;//物流方式
    Long shopId;//店铺ID
    String shopName;//店铺名称
    Integer shopType;//店铺类型
    /**
     * The comment calls this a countdown timestamp; this class only stores the Long and does no
     * time arithmetic on it.
     */
    Long countDownTime;//倒计时的时间戳


    /**
     * shopMobile is the shop's service phone; it is declared after the other fields but handled
     * the same way.
     */
    String shopMobile;//客服电话

    public String getShopMobile() {
        return shopMobile;
    }

    public void setShopMobile(String shopMobile) {
        this.shopMobile = shopMobile;
    }

    public Long getUserId() {
        return userId;
    }

    public List<OrderGoodList> getOrderDetailList() {
        return orderDetailList;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getCarriage() {
        return carriage;
    }

    public Integer getLogisticsType() {
        return logisticsType;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getShopType() {
        return shopType;
    }

    public Long getCountDownTime() {
        return countDownTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setOrderDetailList(List<OrderGoodList> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public void setLogisticsType(Integer logisticsType) {
        this.logisticsType = logisticsType;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopType(Integer shopType) {
        this.shopType = shopType;
    }

    public void setCountDownTime(Long countDownTime) {
        this.countDownTime = countDownTime;
    }
}
