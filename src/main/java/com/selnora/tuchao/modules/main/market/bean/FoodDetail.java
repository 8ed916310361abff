/*
 * Read-only data for one item in a topic: item and SKU ids as boxed Longs, then name, image and
 * two prices. Unboxing a missing id into a long throws NullPointerException.
 */
package com.selnora.tuchao.modules.main.market.bean;

/**
 * 推荐商品（专题下的一个商品）
 */
public class FoodDetail {
    private Long itemId;
    private Long skuId;
    private String name;
    private String img;
    /**
     * Both prices stay as strings here; nothing in this class parses them.
     */
    private String salePrice;
    private String originalPrice;

    public Long getItemId() {
        return itemId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
