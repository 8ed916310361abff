/*
 * Describes one product line inside an order: its detail id, status, item and SKU ids, name,
 * image, specification, quantity and prices. Prices are strings, so comparing or summing them
 * needs parsing first. Every field is a boxed or reference type that stays null until set.
 */
package com.selnora.tuchao.modules.main.market.bean;

/**
 * <p>Description:订单内的商品信息 </p>
 */
public class OrderGoodList {
    /**
     * The order detail id is a String while itemId and skuId are Longs, so these three keys are
     * not interchangeable.
     */
    String orderDetailId;
    /**
     * Status codes are plain Integers whose meanings are not defined here; refundState is tracked
     * separately from status.
     */
    Integer status;

    Long itemId;//商品ID
    String itemName;//商品名称
    Long skuId;//sku ID
    String billAmount;//商品价格
    String marketPrice;//市场价
    /**
     * Quantity may be null, and unboxing it for arithmetic then throws.
     */
    Integer quantity;//商品数量
    String specification;//规格
    String itemImage;
    Integer refundState;//售后状态

    public Integer getRefundState() {
        return refundState;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public Integer getStatus() {
        return status;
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

    public Integer getQuantity() {
        return quantity;
    }

    public String getSpecification() {
        return specification;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }
}
