/*
 * Holds a product summary read from JSON and turns several raw server fields into booleans or
 * plainer names. The int flags new_user_only, taggroup, presale and display_number count as true
 * only when they are 1, and their setters write back 1 or 0. tohome is a "Y"/"N" string that
 * drives both isToHome and isToShop. Several accessors rename fields; for example, getCategoryId
 * reads group_id and getCurPrice reads team_price.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.type.AdjBoolean;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.api.AppCommand;

/**
 * 商品简要信息
 */
public class GoodBriefInfo {

    /**
     * Exposed as the category id through getCategoryId and setCategoryId.
     */
    private long group_id;
    private int new_user_only;
    /**
     * 该商品对应的商铺简单信息
     */
    private ShopBriefInfo partner;

    private String image6;

    /**
     * tag also marks hot items: any non-zero value, negative ones included, makes isHot true, and
     * getCap returns it unchanged.
     */
    private int tag;
    private int sort_order;

    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("peisong_shijian")
    private String deliveryTime;

     private int taggroup;

    private int presale ;
    /**
     * 表示此商品是不是预约商品，
     * 取值"Y"表示不是，
     * 取值"N"表示是
     */
    private String tohome;

    /**
     * 表示商品是不是预约商品，
     * true 表示是
     * false 表示不是
     */
    private boolean toShop;

    /**
     * 商品ID
     */
    private long id;
    /**
     * 商品图标URL
     */
    @SerializedName("image0")
    private String iconUrl;
    /**
     * 商品名称
     */
    private String title;
    /**
     * 小标题
     */
    private String title2;
    /**
     * 提供该商品的商户
     */
    private String ptitle;


    /**
     * 商品原价
     */
    private float market_price;
    /**
     * 商品现价
     */
    private float team_price;

    /**
     * 线上已下单的商品数量
     */
    private int now_number;
    /**
     * 该商品可以下单的最大数量
     */
    private int max_number;

    /**
     * 经度
     */
    private double longi;

    /**
     * 维度
     */
    private double lati;

    /**
     * 产品过期时间
     */
    private long end_time;
    /**
     * 是否展示商品数量
     */
    private int display_number;
    /**
     * 商品单位（盒）
     */
    @SerializedName("perunit")
    private String unit;

    /**
     *  商品单位跳转链接
     */
    private String url;

    /**
     * Created here so isNeedbook and setNeedbook have a holder even when the JSON has no needbook
     * key.
     */
    private AdjBoolean needbook = new AdjBoolean(); // 是否需要预约,true 要预约，false 不要预约

    /**
     * Captured when the object is built, then replaced on every getLoation call; not part of the
     * JSON.
     */
    private transient Location loation = AppCommand.getLastLocation();

    public boolean isNewUserOnly() {
        return new_user_only == 1;
    }

    /**
     * Writes 1 for true and 0 for false, the same values isNewUserOnly reads.
     */
    public void setNewUserOnly(boolean isNewUserOnly) {
        this.new_user_only = isNewUserOnly ? 1 : 0;
    }

    public boolean isTagGroup() {
        return taggroup == 1;
    }

    public ShopBriefInfo getPartner() {
        return partner;
    }

    public void setPartner(ShopBriefInfo shopBriefInfo) {
        this.partner = shopBriefInfo;
    }

    public void setTagGroup(boolean isTag) {
        this.taggroup = isTag ? 1 : 0;
    }

    public boolean isPreSale() {
        return presale == 1;
    }

    public void setPreSale(boolean isPreSale) {
        this.presale = isPreSale ? 1 : 0;
    }

    public long getCategoryId() {
        return group_id;
    }

    public void setCategoryId(long groupId) {
        this.group_id = groupId;
    }

    public String getIconUrlLarge() {
        return image6;
    }

    public void setIconUrlLarge(String image6) {
        this.image6 = image6;
    }

    public boolean isDisplayNumber() {
        return display_number == 1;
    }

    public void setDisplayNumber(boolean isDisplayNumber) {
        this.display_number = isDisplayNumber ? 1 : 0;
    }

    /**
     * Only the exact string "Y" counts as true; "y", null or any other value gives false.
     */
    public boolean isToHome() {
        return "Y".equals(tohome);
    }

    public void setToHome(boolean isToHome) {
        // Writes only "Y" or "N", so afterwards isToShop always returns the opposite of isToHome.
        this.tohome = isToHome ? "Y" : "N";
    }

    public boolean isToShop() {
        // Recomputes toShop from tohome on every call, so a value stored through setToShop is
        // overwritten before it is read.
        parseToHomeState(tohome);
        return toShop;
    }

    public void setToShop(boolean toShop) {
        this.toShop = toShop;
    }

    public boolean isHot() {
        // With tag 2, isHot is true and getCap gives 2. With tag 0, isHot is false.
        return tag != 0;
    }

    public int getCap() {
        return tag;
    }

    public void setCap(int tag) {
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getIconUrl reads the JSON key image0, while getIconUrlLarge reads image6.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return title;
    }

    public String getSubTitle() {
        return title2;
    }

    public void setSubTitle(String title2) {
        this.title2 = title2;
    }

    public void setName(String title) {
        this.title = title;
    }

    /**
     * Returns ptitle, a plain string kept apart from the partner object.
     */
    public String getProvider() {
        return ptitle;
    }

    public void setProvider(String ptitle) {
        this.ptitle = ptitle;
    }

    /**
     * The original price comes from market_price, and getCurPrice gives team_price.
     */
    public float getOriPrice() {
        return market_price;
    }

    public void setOriPrice(float originalPrice) {
        this.market_price = originalPrice;
    }

    public float getCurPrice() {
        return team_price;
    }

    public void setCurPrice(float currentPrice) {
        this.team_price = currentPrice;
    }

    /**
     * The sold and total counts come from now_number and max_number; nothing here keeps sold at or
     * below total.
     */
    public int getSoldNum() {
        return now_number;
    }

    public void setSoldNum(int soldNum) {
        this.now_number = soldNum;
    }

    public int getTotalNum() {
        return max_number;
    }

    public void setTotalNum(int totalNum) {
        this.max_number = totalNum;
    }

    /**
     * getOrder and setOrder map to sort_order; nothing in this class sorts by it.
     */
    public int getOrder() {
        return sort_order;
    }

    public void setOrder(int index) {
        this.sort_order = index;
    }

    /**
     * Any value given to setLoation is discarded. The last device location is fetched and its
     * longitude and latitude are overwritten with longi and lati, fractions of a degree kept.
     */
    public Location getLoation() {
        loation = AppCommand.getLastLocation();
        loation.setLongitude(longi);
        loation.setLatitude(lati);
        return loation;
    }

    public void setLoation(Location loation) {
        this.loation = loation;
    }

    public long getEndTime() {
        return end_time;
    }

    public void setEndTime(long endTime) {
        this.end_time = endTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedbook() {
        return needbook.isTrue();
    }

    public AdjBoolean getNeedbook() {
        return needbook;
    }

    /**
     * Takes a string rather than a boolean and leaves AdjBoolean.setValue to decide how it maps to
     * true or false.
     */
    public void setNeedbook(String needbook) {
        this.needbook.setValue(needbook);
    }

    /**
     * expire_time, begin_time and end_time are kept as separate raw numbers with no unit fixed
     * here.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * The delivery time is the raw peisong_shijian string and is not parsed.
     */
    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }


    /**
     * 解析出该商品订单时的类型（预购、配送）
     */
    private void parseToHomeState(String toHome) {
        // Only "Y" clears toShop. "N", null and every other value set it true, so an empty string
        // also counts as to-shop.
        if ("Y".equals(toHome)) {
            toShop = false;
        } else if ("N".equals(toHome)) {
            toShop = true;
        } else {
            toShop = true;
        }
    }
}
