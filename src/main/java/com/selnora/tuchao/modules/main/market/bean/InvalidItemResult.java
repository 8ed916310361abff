/*
 * Describes a cart entry that can no longer be bought: its cart row id, product id, name, image
 * and a reason text. All fields are reference types and stay null until set.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class InvalidItemResult {
    /**
     * The id of the cart row, which is separate from itemId, the id of the product itself.
     */
    Long shoppingCartId;//shoppingCartId

    Long itemId;//商品编号
    String name; //商品名称
    String img;//商品图片
    String invalidReason;


    public Long getShoppingCartId() {
        return shoppingCartId;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setShoppingCartId(Long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    /**
     * Builds a debug string with the string fields in single quotes; a null field prints as the
     * text null.
     */
    @Override
    public String toString() {
        return "InvalidItemResult{" +
                "shoppingCartId=" + shoppingCartId +
                ", itemId=" + itemId +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", invalidReason='" + invalidReason + '\'' +
                '}';
    }
}
