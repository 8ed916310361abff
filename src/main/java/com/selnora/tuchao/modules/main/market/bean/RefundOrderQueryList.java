/*
 * Read-only view of one refund record together with its order, shop, item and SKU details. It has
 * getters only and no setters or constructor, so its package-private fields can be filled only by
 * code in the same package or by reflection-based mapping.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class RefundOrderQueryList {
    /**
     * Every field is a wrapper or String type, so any field that is never filled stays null rather
     * than 0, and unboxing getRefundState or getApplyQuantity into an int would then throw.
     */
    Long userId;
    String refundId;
    Integer refundState;//退款状态
    Integer typeState;//退款类型
    String orderId;
    Long shopId;
    String shopName;
    Integer shopType;
    Long itemId;
    String itemName;
    Long skuId;
    Integer applyQuantity;
    /**
     * Amounts are held as text, so this class does no arithmetic or rounding and passes on
     * whatever format it was given.
     */
    String billAmount;
    String marketPrice;//商品原价
    String specification;//规格备注
    String itemImage;

    public Integer getApplyQuantity() {
        return applyQuantity;
    }

    public Long getUserId() {
        return userId;
    }

    public String getRefundId() {
        return refundId;
    }

    public Integer getRefundState() {
        return refundState;
    }

    public Integer getTypeState() {
        return typeState;
    }

    public String getOrderId() {
        return orderId;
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

    public Long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public Long getSkuId() {
        return skuId;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public String getItemImage() {
        return itemImage;
    }
}
