/*
 * Top-level cart response made of a count, a list of InvalidItemResult entries and a list of
 * per-shop groups. Each ShopAndItemResult in that list carries its own cart lines.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

public class ShoppingCartResult {
    /**
     * count is set on its own through setCount, and nothing here derives it from the sizes of the
     * two lists.
     */
    Integer count;
    List<InvalidItemResult> invalidItemList;
    List<ShopAndItemResult> shopAndItemList;

    public Integer getCount() {
        return count;
    }

    public List<ShopAndItemResult> getShopAndItemList() {
        return shopAndItemList;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setShopAndItemList(List<ShopAndItemResult> shopAndItemList) {
        this.shopAndItemList = shopAndItemList;
    }

    public List<InvalidItemResult> getInvalidItemList() {
        return invalidItemList;
    }

    public void setInvalidItemList(List<InvalidItemResult> invalidItemList) {
        this.invalidItemList = invalidItemList;
    }
}
