/*
 * Groups cart lines under one shop: a ShopBriefInfo plus the CartGoodInfo entries for that shop.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中的店铺信息：
 */

public class CartShopInfo  {

    /**
     * 商铺信息
     */
    private ShopBriefInfo shopInfo = new ShopBriefInfo();
    /**
     * 该商铺对应的商品列表
     */
    private List<CartGoodInfo> lstGoods = new ArrayList<>();

    public ShopBriefInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopBriefInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Returns the held list itself, which starts empty rather than null, so items added through it
     * change this entry.
     */
    public List<CartGoodInfo> getLstGoods() {
        return lstGoods;
    }

    /**
     * Stores the list as given and accepts null.
     */
    public void setLstGoods(List<CartGoodInfo> lstGoods) {
        this.lstGoods = lstGoods;
    }
}
