/*
 * Pairs a goods entry with its count for one cart line.
 */
package com.selnora.tuchao.storage.entity;

/**
 * 购物车中的商品信息：
 */

public class CartGoodInfo  {
    /**
     * 商品数量
     */
    private int num;
    /**
     * 商品信息
     */
    private GoodInfo goodInfo = new GoodInfo();

    /**
     * Replaces the default GoodInfo with pgi as given, so passing null leaves goodInfo null.
     */
    public CartGoodInfo(int num, GoodInfo pgi) {
        this.num = num;
        this.goodInfo = pgi;
    }

    public CartGoodInfo() {

    }


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodInfo goodInfo) {
        this.goodInfo = goodInfo;
    }

}
