/*
 * Maps a shop record from JSON using Gson field annotations and exposes it through plain getters
 * and setters plus a few flag helpers. Several codes stay in their raw form and are compared
 * against fixed values only when read: cartable, partnerType and isTop against 1, and toHome
 * against "Y" or "B". getLocation builds an Android Location from the stored latitude and
 * longitude. The copy constructor copies every field one by one, and ShopInfo uses it to produce a
 * plain instance without its extra lists.
 */
package com.selnora.tuchao.storage.entity;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.api.AppCommand;

/**
 * 小区超市的简要信息
 */
public class ShopBriefInfo
{
    @SerializedName(value = "delivery_begin_money")
    private float deliveryBeginMoney;

    /**
     * The begin and end strings come from shijian_begin and shijian_end. They are kept apart from
     * the combined businessHours string read from shijian, and nothing here derives one from the
     * others.
     */
    @SerializedName(value = "shijian_begin")
    private String busTimeBegin;

    @SerializedName(value = "shijian_end")
    private String busTimeEnd;

    /**
     * Kept as the raw string code. isToHome tests it for "Y" and isBoth for "B", so any other
     * value, including null, makes both return false.
     */
    @SerializedName(value = "tohome")
    private String toHome;

    @SerializedName(value = "interval_time")
    private int intervalTime;

    @SerializedName(value = "delivery_end_money")
    private float deliveryEndMoney;

    /**
     * Days and hours come from separate keys, with delay_days read alongside. Nothing in this
     * class combines them into one duration.
     */
    @SerializedName(value = "delivery_days")
    private int deliverDays;

    @SerializedName(value = "delivery_hours")
    private int deliverHours;

    @SerializedName(value = "delay_days")
    private int delayDays;



    @SerializedName(value = "delivery_fee")
    private float deliveryFee;

    private long id;

    @SerializedName(value = "title")
    private String shopName;

    /**
     * sale_time_begin and sale_time_end are stored as longs, and this class does no time
     * conversion on them.
     */
    @SerializedName(value = "sale_time_begin")
    private long beginSaleTime;

    @SerializedName(value = "image")
    private String bannerUrl;

    @SerializedName(value = "sale_time_end")
    private long endSaleTime;

    @SerializedName(value = "mobile")
    private String telephone;

    @SerializedName(value = "username")
    private String userName;

    @SerializedName(value = "service_distance")
    private long distance;

    @SerializedName(value = "shijian")
    private String businessHours;

    /**
     * lati and longi are passed straight to Location.setLatitude and setLongitude, which take
     * degrees.
     */
    private double lati;

    private double longi;

    private String address;

    @SerializedName(value = "area_id")
    private int areaId;

    @SerializedName(value = "bank_name")
    private String bankName;

    @SerializedName(value = "bank_no")
    private String bankNum;

    @SerializedName(value = "bank_user")
    private String bankUser;

    @SerializedName(value = "city_id")
    private int cityId;

    private String avatar;

    /**
     * Stored as an int flag rather than a boolean. isCartable treats only 1 as true, so a server
     * value of 2 reads as not cartable, while getCartable still returns the raw 2.
     */
    private int cartable;

    @SerializedName(value = "clear_time")
    private long clearTime;

    @SerializedName(value = "create_time")
    private long createTime;

    @SerializedName(value = "circle_id")
    private int circleId;

    private int uv;

    private int pv;

    @SerializedName(value = "service_mobile")
    private String serviceMobile;

    @SerializedName(value = "partner_type")
    private int partnerType;

    private int partnerStatus;

    private String enable;

    private int shopType;

    /**
     * isTop reads this as true only when it equals 1. getIsTop and setIsTop expose the raw int,
     * which lets the copy constructor carry over any value unchanged.
     */
    @SerializedName(value = "is_top")
    private int isTop;

    /**
     * Holds the value of the hongbao_url key under the name jump.
     */
    @SerializedName(value = "hongbao_url")
    private String jump;

    @SerializedName(value = "display_type")
    private int displayType;

    public int getShopType()
    {
        return shopType;
    }

    public void setShopType(int shopType)
    {
        this.shopType = shopType;
    }

    /**
     * Takes the Location object returned by AppCommand.getLastLocation() and overwrites its
     * latitude and longitude with this shop's lati and longi. It then returns that same object, so
     * its other properties, such as provider or time, keep whatever they held. For example, lati
     * 31.2 and longi 121.5 give a Location reporting 31.2 and 121.5.
     */
    public Location getLocation(){
        Location location = AppCommand.getLastLocation();
        location.setLatitude(lati);
        location.setLongitude(longi);
        return location;}

    /**
     * True only when partnerType equals 1. The default 0 and every other code give false.
     */
    public boolean isYHD() {
        return (partnerType == 1);
    }

    public boolean isCartable()
    {
        return (1 == cartable);
    }


    /**
     * 判断商家是否送货上门
     */
    public boolean isToHome()
    {
        return ("Y".equals(toHome));
    }

    public boolean isTop(){return isTop == 1;}

    public int getIsTop() {return isTop;}

    public void setIsTop(int isTop) {this.isTop = isTop;}

    public int getCartable()
    {
        return cartable;
    }

    /**
     * Converts the boolean to 1 or 0, so a value written here reads back correctly through
     * isCartable.
     */
    public void setCartable(boolean cartable)
    {
        this.cartable = cartable ? 1 : 0;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public int getAreaId()
    {
        return areaId;
    }

    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    public String getBankName()
    {
        return bankName;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public String getBankNum()
    {
        return bankNum;
    }

    public void setBankNum(String bankNum)
    {
        this.bankNum = bankNum;
    }

    public String getBankUser()
    {
        return bankUser;
    }

    public void setBankUser(String bankUser)
    {
        this.bankUser = bankUser;
    }

    public int getCityId()
    {
        return cityId;
    }

    public void setCityId(int cityId)
    {
        this.cityId = cityId;
    }

    public int getCircleId()
    {
        return circleId;
    }

    public void setCircleId(int circleId)
    {
        this.circleId = circleId;
    }

    public long getClearTime()
    {
        return clearTime;
    }

    public void setClearTime(long clearTime)
    {
        this.clearTime = clearTime;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public float getDeliveryBeginMoney()
    {
        return deliveryBeginMoney;
    }

    public void setDeliveryBeginMoney(float deliveryBeginMoney)
    {
        this.deliveryBeginMoney = deliveryBeginMoney;
    }

    public int getIntervalTime()
    {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime)
    {
        this.intervalTime = intervalTime;
    }

    public float getDeliveryEndMoney()
    {
        return deliveryEndMoney;
    }

    public void setDeliveryEndMoney(float deliveryEndMoney)
    {
        this.deliveryEndMoney = deliveryEndMoney;
    }

    public int getDeliverDays()
    {
        return deliverDays;
    }

    public void setDeliverDays(int deliverDays)
    {
        this.deliverDays = deliverDays;
    }

    public float getDeliveryFee()
    {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee)
    {
        this.deliveryFee = deliveryFee;
    }

    public int getDeliverHours()
    {
        return deliverHours;
    }

    public void setDeliverHours(int deliverHours)
    {
        this.deliverHours = deliverHours;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getBannerUrl()
    {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl)
    {
        this.bannerUrl = bannerUrl;
    }

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public void setBeginSaleTime(long beginSaleTime)
    {
        this.beginSaleTime = beginSaleTime;
    }

    public long getBeginSaleTime()
    {
        return beginSaleTime;
    }

    public void setEndSaleTime(long endSaleTime)
    {
        this.endSaleTime = endSaleTime;
    }

    public long getEndSaleTime()
    {
        return endSaleTime;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    public String getBusinessHours()
    {
        return businessHours;
    }

    public void setBusinessHours(String businessHours)
    {
        this.businessHours = businessHours;
    }

    public String getBusTimeBegin()
    {
        return busTimeBegin;
    }

    public void setBusTimeBegin(String busTimeBegin)
    {
        this.busTimeBegin = busTimeBegin;
    }

    public String getBusTimeEnd()
    {
        return busTimeEnd;
    }

    public void setBusTimeEnd(String busTimeEnd)
    {
        this.busTimeEnd = busTimeEnd;
    }

    public double getLati()
    {
        return lati;
    }

    public void setLati(double lati)
    {
        this.lati = lati;
    }

    public double getLongi()
    {
        return longi;
    }

    public void setLongi(double longi)
    {
        this.longi = longi;
    }

    public String getToHome()
    {
        return toHome;
    }

    public void setToHome(String toHome)
    {
        this.toHome = toHome;
    }

    public String getEnable()
    {
        return enable;
    }

    public void setEnable(String enable)
    {
        this.enable = enable;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public long getDistance()
    {
        return distance;
    }

    public void setDistance(long distance)
    {
        this.distance = distance;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public int getUv()
    {
        return uv;
    }

    public void setUv(int uv)
    {
        this.uv = uv;
    }

    public int getPv()
    {
        return pv;
    }

    public void setPv(int pv)
    {
        this.pv = pv;
    }

    public String getServiceMobile()
    {
        return serviceMobile;
    }

    public void setServiceMobile(String serviceMobile)
    {
        this.serviceMobile = serviceMobile;
    }

    public int getPartnerStatus()
    {
        return partnerStatus;
    }

    public void setPartnerStatus(int partnerStatus)
    {
        this.partnerStatus = partnerStatus;
    }

    public int getPartnerType()
    {
        return partnerType;
    }

    public void setPartnerType(int partnerType)
    {
        this.partnerType = partnerType;
    }

    public int getDelayDays()
    {
        return delayDays;
    }

    public void setDelayDays(int delayDays)
    {
        this.delayDays = delayDays;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * 判断商家是否送货上门和到店自提
     */
    public boolean isBoth()
    {
        // Matches only "B", so it is never true at the same time as isToHome, which matches only
        // "Y". A shop coded "B" therefore returns false from isToHome, and a caller asking about
        // home delivery has to check both.
        return ("B".equals(toHome));
    }

    /**
     * Leaves every field at its Java default of 0, 0.0 or null. Gson uses this constructor when
     * building instances from JSON.
     */
    public ShopBriefInfo()
    {}

    /**
     * Copies all 42 fields through the source's getters. A ShopInfo passed in therefore loses its
     * goods, category and hongbao lists and its support_shelf flag in the result. cartable is read
     * through getCartable, so a raw value such as 2 survives instead of becoming 0 or 1.
     * memShopInfo must not be null, or the first getter call throws NullPointerException.
     */
    public ShopBriefInfo(ShopBriefInfo memShopInfo)
    {
        this.address = memShopInfo.getAddress();
        this.areaId = memShopInfo.getAreaId();
        this.bankName = memShopInfo.getBankName();
        this.bankNum = memShopInfo.getBankNum();
        this.bankUser = memShopInfo.getBankUser();
        this.cartable = memShopInfo.getCartable();
        this.cityId = memShopInfo.getCityId();
        this.circleId = memShopInfo.getCircleId();
        this.clearTime = memShopInfo.getClearTime();
        this.createTime = memShopInfo.getCreateTime();
        this.deliveryBeginMoney = memShopInfo.getDeliveryBeginMoney();
        this.deliveryEndMoney = memShopInfo.getDeliveryEndMoney();
        this.deliverDays = memShopInfo.getDeliverDays();
        this.deliveryFee = memShopInfo.getDeliveryFee();
        this.deliverHours = memShopInfo.getDeliverHours();
        this.id = memShopInfo.getId();
        this.bannerUrl = memShopInfo.getBannerUrl();
        this.shopName = memShopInfo.getShopName();
        this.beginSaleTime = memShopInfo.getBeginSaleTime();
        this.endSaleTime = memShopInfo.getEndSaleTime();
        this.telephone = memShopInfo.getTelephone();
        this.businessHours = memShopInfo.getBusinessHours();
        this.busTimeBegin = memShopInfo.getBusTimeBegin();
        this.busTimeEnd = memShopInfo.getBusTimeEnd();
        this.shopType = memShopInfo.getShopType();
        this.lati = memShopInfo.getLati();
        this.longi = memShopInfo.getLongi();
        this.toHome = memShopInfo.getToHome();
        this.enable = memShopInfo.getEnable();
        this.userName = memShopInfo.getUserName();
        this.distance = memShopInfo.getDistance();
        this.avatar = memShopInfo.getAvatar();
        this.uv = memShopInfo.getUv();
        this.pv = memShopInfo.getPv();
        this.intervalTime = memShopInfo.getIntervalTime();
        this.partnerStatus = memShopInfo.getPartnerStatus();
        this.serviceMobile = memShopInfo.getServiceMobile();
        this.partnerType = memShopInfo.getPartnerType();
        this.isTop = memShopInfo.getIsTop();
        this.delayDays = memShopInfo.getDelayDays();
        this.jump = memShopInfo.getJump();
        this.displayType = memShopInfo.getDisplayType();
    }
}
