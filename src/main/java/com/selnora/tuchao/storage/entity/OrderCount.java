/*
 * Counts orders per stage in package-private fields. Every count is read through a getter, and all
 * but the refund count are also written through setters.
 */
package com.selnora.tuchao.storage.entity;

public class OrderCount {
    int toPayCount;
    int toSendCount;
    int toReceiveCount;
    int toEvaluateCount;
    int inReturnCount;
    /**
     * With no setter, this count can be assigned only from code in this package or through
     * reflection, and toString leaves it out.
     */
    int toRefundCount; // 待退款订单数

    public int getToRefundCount() {
        return toRefundCount;
    }

    public int getToPayCount() {
        return toPayCount;
    }

    public int getToSendCount() {
        return toSendCount;
    }

    public int getToReceiveCount() {
        return toReceiveCount;
    }

    public int getToEvaluateCount() {
        return toEvaluateCount;
    }

    public int getInReturnCount() {
        return inReturnCount;
    }

    public void setToPayCount(int toPayCount) {
        this.toPayCount = toPayCount;
    }

    public void setToSendCount(int toSendCount) {
        this.toSendCount = toSendCount;
    }

    public void setToReceiveCount(int toReceiveCount) {
        this.toReceiveCount = toReceiveCount;
    }

    public void setToEvaluateCount(int toEvaluateCount) {
        this.toEvaluateCount = toEvaluateCount;
    }

    public void setInReturnCount(int inReturnCount) {
        this.inReturnCount = inReturnCount;
    }

    /**
     * Lists five of the six counts; for example, all zeros give OrderCount{toPayCount=0,
     * toSendCount=0, toReceiveCount=0, toEvaluateCount=0, inReturnCount=0}.
     */
    @Override
    public String toString() {
        return "OrderCount{" +
                "toPayCount=" + toPayCount +
                ", toSendCount=" + toSendCount +
                ", toReceiveCount=" + toReceiveCount +
                ", toEvaluateCount=" + toEvaluateCount +
                ", inReturnCount=" + inReturnCount +
                '}';
    }
}
