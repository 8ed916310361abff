/*
 * Holds one order decoded from JSON by Gson, where each @SerializedName key maps a server field
 * onto a Java field. Several fields have names unlike their keys: create_time goes to dealTime,
 * expire_time to deadline and user_complain_time to complainTime. Timestamps are kept as long
 * values and amounts as float, and the getters and setters neither validate nor convert them. A
 * few boolean helpers reduce raw flags to yes or no: integer flags count only when equal to 1,
 * toHome only when it is exactly "Y", and the cancel-reason checks compare cancelReason with fixed
 * strings. Nested objects are decoded in the same pass, and their getters return the stored
 * instances themselves.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.UserInfo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: {order tables is deal with}
 */
public class OrderDetailInfo {
    private float score;

    @SerializedName("admin_id")
    private long adminId;
    @SerializedName("arbitrating_time")
    private long arbitratingTime;
    @SerializedName("autodelivering_time")
    private long autodeliveringTime;
    @SerializedName("cancel_time")
    private long cancelTime;
    @SerializedName("clear_id")
    private long clearId;
    @SerializedName("clear_time")
    private long clearTime;
    @SerializedName("community_id")
    private long communityId;
    @SerializedName("consume_time")
    private long consumeTime;
    /**
     * Read from create_time, not from a key named after the field, so code that needs the creation
     * timestamp must call getDealTime.
     */
    @SerializedName("create_time")
    private long dealTime;
    @SerializedName("delivered_time")
    private long deliveredTime;
    @SerializedName("delivering2_time")
    private long delivering2Time;
    @SerializedName("delivering_time")
    private long deliveringTime;
    /**
     * Read from user_complain_time; the only accessors are getComplainTime and setComplainTime.
     */
    @SerializedName("user_complain_time")
    private long complainTime;
    @SerializedName("distribution_id")
    private long distributionId;
    /**
     * Read from expire_time and exposed as getDeadline, so the JSON key and the Java name share no
     * word.
     */
    @SerializedName("expire_time")
    private long deadline;
    @SerializedName("express_id")
    private long expressId;
    @SerializedName("hongbao_id")
    private long hongbaoId;
    @SerializedName("groupbuy_id")
    private long groupBuyId;
    @SerializedName("setting_id")
    private long settingId;
    /**
     * The order id is kept as a String while the other ids here are long values;
     * OrderNumberReturnInfo stores its id as a String in the same way.
     */
    private String id;
    @SerializedName("order_md5")
    private String md5;
    @SerializedName("pay_time")
    private long payTime;
    private String service;
    @SerializedName("problem")
    private int problem;
    /**
     * The only field that toString prints.
     */
    private String state;
    @SerializedName("taskinterval")
    private long taskInterval;
    /**
     * Raw flag string; isToHome treats only the exact value "Y" as true, while getToHome returns
     * the value unchanged.
     */
    @SerializedName("tohome")
    private String toHome;
    private String udid;
    @SerializedName("user_id")
    private long userId;
    /**
     * Starts as an empty list. Gson builds this class through its no-argument constructor and
     * leaves a field untouched when its key is absent, so a reply without orderdetails still gives
     * an empty list. An explicit JSON null or setBriefInfos(null) leaves null instead.
     */
    @SerializedName("orderdetails")
    private List<OrderBriefInfo> briefInfos = new ArrayList<>();
    @SerializedName("coupon")
    private String discountCode;//优惠码
    @SerializedName("hongbao_amount")
    private float hongbaoAmount;
    @SerializedName("refund_amount")
    private float refundAmount;
    @SerializedName("refunddeny_time")
    private long refunddenyTime;
    @SerializedName("refunded_time")
    private long refundedTime;
    @SerializedName("refunding_time")
    private long refundingTime;
    @SerializedName("refundreq_time")
    private long refundreqTime;
    @SerializedName("delivery_fee")
    private float deliveryFee;
    @SerializedName("replenish")
    private long replenish;
    @SerializedName("replenish_order_id")
    private float reOrderId;
    @SerializedName("scorereturn")
    private float scoreReturn;
    @SerializedName("partner_price")
    private float partnerPrice;
    @SerializedName("price")
    private float price;
    /**
     * Read from the partner key as a ShopBriefInfo; getShopInfo returns null when the reply has no
     * partner object.
     */
    @SerializedName("partner")
    private ShopBriefInfo shopInfo;
    /**
     * Read by canShareHongbao, where only 1 counts as true; getShareHongBao returns the raw
     * number.
     */
    private int shareHongBao;
    @SerializedName("user")
    private UserInfo userInfo;
    private float coinConsumed;
    private String cancelReason;
    /**
     * Read from the express key as an address object; it is separate from the is_express flag and
     * from expressId.
     */
    @SerializedName("express")
    private ExpressAddressInfo addressInfo;
    private String peisongTime;
    /**
     * Raw flag; isExpress() gives true only for 1, so 0 (the default when is_express is absent)
     * and every other number give false.
     */
    @SerializedName("is_express")
    private int isExpress;
    @SerializedName("origin_order_type")
    private int originOrderType;
    private int cartable;//订单界面显示加入购物车button条件
    @SerializedName("service_mobile")
    private String serviceMobile;//客服联系方式
    /**
     * Public and without a setter, so it is written only by deserialization or by direct
     * assignment; getPayParam reads this same field.
     */
    @SerializedName("payParam")
    public String payParam;
    @SerializedName("expect_time")
    private long expectTime;
    @SerializedName("expect_end_time")
    private long expectEndTime;
    /**
     * Filled from hasdistribution under a different name; only hasDistribution reads it.
     */
    @SerializedName("hasdistribution")
    private int distribution;

    /**
     * A nested order of this same class, decoded recursively from replenish_order. It stays null
     * when the key is absent, so callers of getReplenishOrder must check for null.
     */
    @SerializedName("replenish_order")
    private OrderDetailInfo replenishOrder;

    @SerializedName("order_message")
    private String orderMsg;//订单信息

    @SerializedName("payokbanner")
    private BannerInfo buySuccessBanner;//用户购买之后的大图广告

    public String getPayParam() {
        return payParam;
    }

    /**
     * Example: hasdistribution 1 gives true, while 0 (the value left when the key is missing) or 2
     * gives false.
     */
    public boolean hasDistribution() {
        return distribution == 1;
    }

    /**
     * The literal is the receiver, so a null toHome gives false instead of throwing; the match is
     * case-sensitive, so "y" also gives false.
     */
    public boolean isToHome() {
        return "Y".equals(toHome);
    }

    public boolean canShareHongbao() {
        return shareHongBao == 1;
    }

    public long getAdminId() {
        return adminId;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public long getArbitratingTime() {
        return arbitratingTime;
    }

    public void setArbitratingTime(long arbitratingTime) {
        this.arbitratingTime = arbitratingTime;
    }

    public long getAutodeliveringTime() {
        return autodeliveringTime;
    }

    public void setAutodeliveringTime(long autodeliveringTime) {
        this.autodeliveringTime = autodeliveringTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public long getClearId() {
        return clearId;
    }

    public void setClearId(long clearId) {
        this.clearId = clearId;
    }

    public long getClearTime() {
        return clearTime;
    }

    public void setClearTime(long clearTime) {
        this.clearTime = clearTime;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public long getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(long deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public long getDelivering2Time() {
        return delivering2Time;
    }

    public void setDelivering2Time(long delivering2Time) {
        this.delivering2Time = delivering2Time;
    }

    public long getDeliveringTime() {
        return deliveringTime;
    }

    public void setDeliveringTime(long deliveringTime) {
        this.deliveringTime = deliveringTime;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public long getDistributionId() {
        return distributionId;
    }

    public void setDistributionId(long distributionId) {
        this.distributionId = distributionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this order.
     */
    public List<OrderBriefInfo> getBriefInfos() {
        return briefInfos;
    }

    /**
     * Replaces the list reference; passing null makes getBriefInfos return null.
     */
    public void setBriefInfos(List<OrderBriefInfo> briefInfos) {
        this.briefInfos = briefInfos;
    }

    public ShopBriefInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopBriefInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public float getPartnerPrice() {
        return partnerPrice;
    }

    public void setPartnerPrice(float partnerPrice) {
        this.partnerPrice = partnerPrice;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getProblem() {
        return problem;
    }

    public void setProblem(int problem) {
        this.problem = problem;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public long getRefunddenyTime() {
        return refunddenyTime;
    }

    public void setRefunddenyTime(long refunddenyTime) {
        this.refunddenyTime = refunddenyTime;
    }

    public long getRefundedTime() {
        return refundedTime;
    }

    public void setRefundedTime(long refundedTime) {
        this.refundedTime = refundedTime;
    }

    public long getRefundingTime() {
        return refundingTime;
    }

    public void setRefundingTime(long refundingTime) {
        this.refundingTime = refundingTime;
    }

    public long getRefundreqTime() {
        return refundreqTime;
    }

    public void setRefundreqTime(long refundreqTime) {
        this.refundreqTime = refundreqTime;
    }

    public long getReplenish() {
        return replenish;
    }

    public void setReplenish(long replenish) {
        this.replenish = replenish;
    }

    public float getReOrderId() {
        return reOrderId;
    }

    public void setReOrderId(float reOrderId) {
        this.reOrderId = reOrderId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScoreReturn() {
        return scoreReturn;
    }

    public void setScoreReturn(float scoreReturn) {
        this.scoreReturn = scoreReturn;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getShareHongBao() {
        return shareHongBao;
    }

    public void setShareHongBao(int shareHongBao) {
        this.shareHongBao = shareHongBao;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getTaskInterval() {
        return taskInterval;
    }

    public void setTaskInterval(long taskInterval) {
        this.taskInterval = taskInterval;
    }

    public String getToHome() {
        return toHome;
    }

    public void setToHome(String toHome) {
        this.toHome = toHome;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public long getHongbaoId() {
        return hongbaoId;
    }

    public void setHongbaoId(long hongbaoId) {
        this.hongbaoId = hongbaoId;
    }

    public float getHongbaoAmount() {
        return hongbaoAmount;
    }

    public void setHongbaoAmount(float hongbaoAmount) {
        this.hongbaoAmount = hongbaoAmount;
    }

    public float getCoinConsumed() {
        return coinConsumed;
    }

    public void setCoinConsumed(float coinConsumed) {
        this.coinConsumed = coinConsumed;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public ExpressAddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(ExpressAddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getPeisongTime() {
        return peisongTime;
    }

    public void setPeisongTime(String peisongTime) {
        this.peisongTime = peisongTime;
    }

    /**
     * cartable has no setter, so its value comes only from deserialization; only 1 gives true.
     */
    public boolean isCartable() {
        return cartable == 1;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public void setServiceMobile(String serviceMobile) {
        this.serviceMobile = serviceMobile;
    }

    public long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public long getExpectEndTime() {
        return expectEndTime;
    }

    public void setExpectEndTime(long expectEndTime) {
        this.expectEndTime = expectEndTime;
    }

    /**
     * Exact, case-sensitive match on "partner"; a null cancelReason gives false because the
     * literal is the receiver.
     */
    public boolean isReasonOfParnter() {
        return "partner".equals(getCancelReason());
    }

    /**
     * The same null-safe exact match as isReasonOfParnter, against "expire".
     */
    public boolean isReasonOfExpire() {
        return "expire".equals(getCancelReason());
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, and the null check removes the
     * null case. This is therefore true only when cancelReason is the empty string: null gives
     * false, "partner" gives false, and a single space gives false because isEmpty checks length
     * only.
     */
    public boolean isReasonOfUser() {
        return cancelReason != null && TextUtils.isEmpty(cancelReason);
    }

    public String getOrderMsg() {
        return orderMsg;
    }

    public void setOrderMsg(String orderMsg) {
        this.orderMsg = orderMsg;
    }

    public BannerInfo getBuySuccessBanner() {
        return buySuccessBanner;
    }

    public void setBuySuccessBanner(BannerInfo buySuccessBanner) {
        this.buySuccessBanner = buySuccessBanner;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public long getSettingId() {
        return settingId;
    }

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public int getIsExpress() {
        return isExpress;
    }

    public void setIsExpress(int isExpress) {
        this.isExpress = isExpress;
    }
    /**
     * Turns the is_express number into a boolean; getIsExpress still returns the raw value for
     * callers that need to tell other numbers apart.
     */
    public boolean isExpress()
    {
        return isExpress == 1;
    }
    public int getOriginOrderType() {
        return originOrderType;
    }

    public void setOriginOrderType(int originOrderType) {
        this.originOrderType = originOrderType;
    }

    public OrderDetailInfo getReplenishOrder() {
        return replenishOrder;
    }

    public void setReplenishOrder(OrderDetailInfo replenishOrder) {
        this.replenishOrder = replenishOrder;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public long getComplainTime() {
        return complainTime;
    }

    public void setComplainTime(long complainTime) {
        this.complainTime = complainTime;
    }

    /**
     * Prints only state, so two orders with equal state print the same text; with state null the
     * result is OrderDetailInfo{state='null'}.
     */
    @Override
    public String toString() {
        return "OrderDetailInfo{" +
                "state='" + state + '\'' +
                '}';
    }
}
