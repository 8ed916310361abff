/*
 * Detail record for one item and one of its SKUs. It holds descriptive text, origin and storage
 * notes, a sold count, three prices kept as strings, custom HTML, a boolean flag and an order
 * number. Every field has a plain getter and setter with no checks or conversion, so the values
 * come back exactly as they were set.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class VegetableDetailResult {
    private Long id;  // 商品ID
    private Long skuId;  //商品SKU ID
    private String name;  // 商品标题
    /**
     * imgs is a single String, so any splitting into separate images is left to callers.
     */
    private String imgs; // 商品图片
    private String desc; //商品描述
    private String wirelessTitle;  // 商品wireless标题
    private Long categoryId;  // 商品所属类目ID
    private String producing; //产地
    private String qualityGuaranteePeriod;//保质期
    private String storageConditions; //存储条件
    private String specification;//规格备注
    /**
     * sold is an Integer, so an unset value reads as null rather than 0, and code that unboxes
     * getSold() must handle that.
     */
    private Integer sold;//商品已售件
    /**
     * The name costProce is used by the field and by both of its accessors, so serializers and
     * mappers that work by property name see it as costProce.
     */
    private String costProce;//成本价格
    private String originalPrice;//原价
    /**
     * The HTML is stored and returned unchanged, with no escaping or parsing here, so whatever
     * renders it decides how it is treated.
     */
    private String customEditHTML;//自定义编辑html
    private String discountPrice;//优惠价
    /**
     * noClose is a primitive boolean, so it is false until setNoClose(true) is called. It is the
     * only field without private access, and its getter follows the boolean bean form isNoClose
     * rather than getNoClose.
     */
    boolean noClose;//该菜品没有任何关联门店下架或删除
    /**
     * orderNum is an Integer, so it stays null when unset.
     */
    private Integer orderNum;

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public boolean isNoClose() {
        return noClose;
    }

    public void setNoClose(boolean noClose) {
        this.noClose = noClose;
    }

    public Integer getSold() {
        return sold;
    }

    public void setSold(Integer sold) {
        this.sold = sold;
    }

    public Long getId() {
        return id;
    }

    public Long getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getImgs() {
        return imgs;
    }

    public String getDesc() {
        return desc;
    }

    public String getWirelessTitle() {
        return wirelessTitle;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getProducing() {
        return producing;
    }

    public String getQualityGuaranteePeriod() {
        return qualityGuaranteePeriod;
    }

    public String getStorageConditions() {
        return storageConditions;
    }

    public String getSpecification() {
        return specification;
    }

    public String getCostProce() {
        return costProce;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCustomEditHTML() {
        return customEditHTML;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setWirelessTitle(String wirelessTitle) {
        this.wirelessTitle = wirelessTitle;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setProducing(String producing) {
        this.producing = producing;
    }

    public void setQualityGuaranteePeriod(String qualityGuaranteePeriod) {
        this.qualityGuaranteePeriod = qualityGuaranteePeriod;
    }

    public void setStorageConditions(String storageConditions) {
        this.storageConditions = storageConditions;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setCostProce(String costProce) {
        this.costProce = costProce;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setCustomEditHTML(String customEditHTML) {
        this.customEditHTML = customEditHTML;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
}
