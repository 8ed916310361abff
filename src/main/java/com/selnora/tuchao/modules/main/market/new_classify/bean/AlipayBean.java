/*
 * Plain holder for an order id string, an int pay type and a pay parameter string.
 */
package com.selnora.tuchao.modules.main.market.new_classify.bean;

public class AlipayBean {

    private String        orderIds;
    private int           payType;
    private String        payParam;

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

    /**
     * getPatParam and setPatParam are the only accessors that read and write the payParam field.
     */
    public String getPatParam() {
        return payParam;
    }

    public void setPatParam(String patParam) {
        this.payParam = patParam;
    }
}
