/*
 * Gson data holder for one listed deal, with a getter and setter per field and no other logic.
 * @SerializedName maps server JSON names onto differently named fields: for example, team_price
 * becomes curPrice, market_price becomes oriPrice, image0 becomes img, and partner becomes a
 * nested ShopBriefInfo. Fields declared among the accessors are treated the same as those at the
 * top. JSON values that are missing leave primitives at zero and objects null.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class SceneTopInfo  {
    private long id;
    @SerializedName("group_id")
    private long groupId;
    @SerializedName("user_id")
    private long userID;
    private String title;
    @SerializedName("title2")
    private String subTitle;
    private String summary;
    @SerializedName("city_id")
    private long cityId;
    /**
     * team_price is read into a float, so a price such as 19.9 is held only approximately.
     */
    @SerializedName("team_price")
    private float curPrice;
    /**
     * getCurPrice and getOriPrice return the two prices unchanged; no discount or difference is
     * worked out here.
     */
    @SerializedName("market_price")
    private float oriPrice;

    /**
     * pre_number is a different key from per_number, which is read into perNumber further down;
     * the two are not linked.
     */
    @SerializedName("pre_number")
    private long preNumber;
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("now_number")
    private int nowNumber;
    @SerializedName("day_begin_time")
    private long dayBeginTime;
    @SerializedName("day_end_time")
    private long dayEndTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("sort_order")
    private long sortOrder;
    @SerializedName("pv")
    private long pv;
    /**
     * type, weight, tag and gift have no annotation, so their JSON keys come from Gson's
     * field-naming policy, which by default is the field name itself.
     */
    private int type;

    private int weight;
    private int tag;
    /**
     * buyonce and allowrefund are kept as raw strings; nothing here turns them into booleans.
     * allowrefund is stored in allowerFund.
     */
    @SerializedName("buyonce")
    private String buyOnce;
    @SerializedName("allowrefund")
    private String allowerFund;
    @SerializedName("onsale")
    private int onSale;
    private int gift;
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * tagGroup and credit are declared just below these accessors and also have no annotation.
     */
    public int getTagGroup() {
        return tagGroup;
    }

    public void setTagGroup(int tagGroup) {
        this.tagGroup = tagGroup;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    private int tagGroup;
    private int credit;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
      
    /**
     * tohome arrives as a string and is returned as is.
     */
    @SerializedName("tohome")
    private String toHome;
    
    public String getToHome() {
        return toHome;
    }

    public void setToHome(String toHome) {
        this.toHome = toHome;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }



    public float getPartnerPrice() {
        return partnerPrice;
    }

    public void setPartnerPrice(float partnerPrice) {
        this.partnerPrice = partnerPrice;
    }

    /**
     * partner_price is read independently of the nested partner object, so the two are not
     * cross-checked.
     */
    @SerializedName("partner_price")
    private float partnerPrice;

    public String getBuyOnce() {
        return buyOnce;
    }

    public void setBuyOnce(String buyOnce) {
        this.buyOnce = buyOnce;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(long dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getDayBeginTime() {
        return dayBeginTime;
    }

    public void setDayBeginTime(long dayBeginTime) {
        this.dayBeginTime = dayBeginTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseRule() {
        return useRule;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }

    /**
     * The JSON key peisong_shijian is read into deliveryTime, whose accessors are at the end of
     * the class.
     */
    @SerializedName("peisong_shijian")
    private String deliveryTime;

    public int getBaokuan() {
        return baokuan;
    }

    public void setBaokuan(int baokuan) {
        this.baokuan = baokuan;
    }

    /**
     * Plain int with no annotation, read under the name Gson's naming policy gives it.
     */
    private int baokuan;

    public int getPerNumber() {
        return perNumber;
    }

    public void setPerNumber(int perNumber) {
        this.perNumber = perNumber;
    }

    @SerializedName("per_number")
    private int perNumber;
    @SerializedName("use_rule")
    private String useRule;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public ShopBriefInfo getShopBriefInfo() {
        return shopBriefInfo;
    }

    public void setShopBriefInfo(ShopBriefInfo shopBriefInfo) {
        this.shopBriefInfo = shopBriefInfo;
    }

    /**
     * Gson builds a ShopBriefInfo from the nested partner object, or leaves this null when the key
     * is absent. partnerId comes from its own key and is not checked against it.
     */
    @SerializedName("partner")
    private ShopBriefInfo shopBriefInfo;



    public int getPresale() {
        return presale;
    }

    public void setPresale(int presale) {
        this.presale = presale;
    }

    private int presale;
    @SerializedName("partner_id")
    private long partnerId;

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    /**
     * expire_days, expire_time, close_time and end_time are four separate keys, each stored as
     * received with no conversion between them.
     */
    @SerializedName("expire_days")
    private int expireDays;

    public long getPreNumber() {
        return preNumber;
    }

    public void setPreNumber(long preNumber) {
        this.preNumber = preNumber;
    }

    public int getOnSale() {
        return onSale;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    @SerializedName("close_time")
    private long closeTime;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getNowNumber() {
        return nowNumber;
    }

    public void setNowNumber(int nowNumber) {
        this.nowNumber = nowNumber;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @SerializedName("expire_time")
    private long expireTime;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * The JSON key image0 is read into img.
     */
    @SerializedName("image0")
    private String img;

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    @SerializedName("display_number")
    private int displayNumber;

    public float getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(float oriPrice) {
        this.oriPrice = oriPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getNeedBook() {
        return needBook;
    }

    public void setNeedBook(String needBook) {
        this.needBook = needBook;

    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * max_number and per_number are stored as received; nothing here checks one against the other.
     */
    @SerializedName("max_number")
    private int maxNumber;
    @SerializedName("need_book")
    private String needBook;

    public String getAllowerFund() {
        return allowerFund;
    }

    public void setAllowerFund(String allowerFund) {
        this.allowerFund = allowerFund;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getNewUserOnly() {
        return newUserOnly;
    }

    public void setNewUserOnly(int newUserOnly) {
        this.newUserOnly = newUserOnly;
    }

    /**
     * new_user_only is kept as an int, not a boolean, so callers see the raw number the server
     * sent.
     */
    @SerializedName("new_user_only")
    private int newUserOnly;

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
