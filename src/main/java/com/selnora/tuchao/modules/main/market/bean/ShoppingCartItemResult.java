/*
 * Holds one cart line: the cart entry id, item and SKU ids, name, image, two prices and the
 * quantity. It is the element type of ShopAndItemResult's item list.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class ShoppingCartItemResult {
    Long shoppingCartId;
    Long itemId;
    Long skuId;
    String name;
    String img;
    /**
     * Both prices are kept as strings, so comparing or summing them needs parsing by the caller,
     * and nothing here checks that they are numeric.
     */
    String originalPrice;
    String discountPrice;
    /**
     * buyCount is a Long and stays null until setBuyCount is called, so callers that unbox it must
     * handle null.
     */
    Long buyCount;

    public Long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(Long buyCount) {
        this.buyCount = buyCount;
    }

    public Long getShoppingCartId() {
        return shoppingCartId;
    }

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

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setShoppingCartId(Long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * String fields are wrapped in single quotes while ids and counts are not, so a null name
     * prints as name='null' and a null buyCount prints as buyCount=null.
     */
    @Override
    public String toString() {
        return "ShoppingCartItemResult{" +
            "shoppingCartId=" + shoppingCartId +
            ", itemId=" + itemId +
            ", skuId=" + skuId +
            ", name='" + name + '\'' +
            ", img='" + img + '\'' +
            ", originalPrice='" + originalPrice + '\'' +
            ", discountPrice='" + discountPrice + '\'' +
            ", buyCount=" + buyCount +
            '}';
    }
}
