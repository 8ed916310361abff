/*
 * Wraps one GoodInfo, exposed through getGoodInfo with no setter.
 */
package com.selnora.tuchao.storage.entity;

public class GroupDetailInfo {

    private GoodInfo goodInfo;

    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

}
