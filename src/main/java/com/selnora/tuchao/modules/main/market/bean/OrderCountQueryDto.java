/*
 * Holds four order counts by stage: awaiting payment, shipment, receipt and review. They are boxed
 * Integers, so a missing count is null rather than 0.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class OrderCountQueryDto {
    Integer toPayCount; //	待付款订单数量
    Integer toSendCount;//	待发货订单数量
    Integer toReceiveCount; //	待收货订单数量
    Integer toEvaluateCount; //	待评价订单数量

    /**
     * Returns the stored value as is; unboxing a null result into an int throws
     * NullPointerException.
     */
    public Integer getToPayCount() {
        return toPayCount;
    }

    public Integer getToSendCount() {
        return toSendCount;
    }

    public Integer getToReceiveCount() {
        return toReceiveCount;
    }

    public Integer getToEvaluateCount() {
        return toEvaluateCount;
    }

    public void setToPayCount(Integer toPayCount) {
        this.toPayCount = toPayCount;
    }

    public void setToSendCount(Integer toSendCount) {
        this.toSendCount = toSendCount;
    }

    public void setToReceiveCount(Integer toReceiveCount) {
        this.toReceiveCount = toReceiveCount;
    }

    public void setToEvaluateCount(Integer toEvaluateCount) {
        this.toEvaluateCount = toEvaluateCount;
    }
}
