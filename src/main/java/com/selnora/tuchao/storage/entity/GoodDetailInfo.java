package com.selnora.tuchao.storage.entity;

/**
 * 商品详情: the good and the server time (seconds) it was read at.
 */
public class GoodDetailInfo {

    private GoodInfo goodInfo;
    private long sysTime;

    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfo goodInfo) {
        this.goodInfo = goodInfo;
    }

    public long getSysTime() {
        return sysTime;
    }

}
