/*
 * Groups one shop's id, name, type and isClose value with the cart lines that belong to it. It
 * forms one entry of ShoppingCartResult's shop list.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

public class ShopAndItemResult {
    Long shopId;
    String shopName;
    Integer shopType;
    /**
     * isClose has no default, so it reads as null until setIsClose is called.
     */
    Integer isClose;
    /**
     * setItemList stores the reference it is given and getItemList returns that same reference, so
     * changes made through either one show in both.
     */
    List<ShoppingCartItemResult> itemList;

    public Integer getIsClose() {
        return isClose;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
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

    public List<ShoppingCartItemResult> getItemList() {
        return itemList;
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

    public void setItemList(List<ShoppingCartItemResult> itemList) {
        this.itemList = itemList;
    }
}
