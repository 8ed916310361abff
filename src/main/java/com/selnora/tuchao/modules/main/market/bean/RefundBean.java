/*
 * Wraps a single refund amount, kept as a string and null until set.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class RefundBean {
    private String refundPrice;

    public String getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }
}
