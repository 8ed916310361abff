package com.selnora.tuchao.storage.entity;

public class GroupDetailInfo {

    private GoodInfo goodInfo;

    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfo goodInfo) {
        this.goodInfo = goodInfo;
    }

}
