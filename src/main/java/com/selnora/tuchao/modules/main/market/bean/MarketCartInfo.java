/*
 * Pairs one shop with the goods a cart holds for it; the goods list is kept and returned as given
 * and is null until setGoods runs.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

public class MarketCartInfo {
    private ShopBean shop;
    private List<GoodBean> goods;

    public ShopBean getShop() {
        return shop;
    }

    public List<GoodBean> getGoods() {
        return goods;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public void setGoods(List<GoodBean> goods) {
        this.goods = goods;
    }

}
