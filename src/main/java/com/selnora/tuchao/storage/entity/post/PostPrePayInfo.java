/*
 * Collects checkout input through setters (isUsePoint is public) and flattens it in getMap into
 * request parameters. getMap first writes the base keys, then adds delivery keys when toHome is
 * set, group keys when isGroup is true, and finally renames the address and time keys when
 * joyBuyId has text. Later steps overwrite or remove keys written earlier, so reordering the
 * blocks changes what is sent.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import android.text.TextUtils;

import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：订单号生成输入参数
 */
public class PostPrePayInfo implements IParams {

    private boolean isGroup = false;//是否是团购
    private static final String MAP_KEY_DELIVER_FEE = "delivery_fee";
    private static final String MAP_KEY_UDID = "udid";//地址id

    private static final String MAP_KEY_CART = "teamIds";
    private static final String MAP_KEY_TOHOME = "tohome";
    private static final String MAP_KEY_HONGBAOID = "hongbaoId";

    private static final String MAP_KEY_USER_POINT = "isUsePoint";
    private static final String MAP_KEY_EXPRESSID = "express_id";
    private static final String MAP_KEY_EXPRESSID1 = "expressId";
    private static final String MAP_KEY_EXPECT_TIME1 = "expectTime";
    private static final String MAP_KEY_EXPECT_TIME = "expect_time";

    private static final String MAP_KEY_PAYTYPE = "service";
    private static final String MAP_KEY_HONGBAO_AMOUNT_USED = "hongbaoAmount";
    private static final String MAP_KEY_PRICE = "price";
    private static final String MAP_KEY_GROUP_TYPE = "type";
    private static final String MAP_KEY_EXPECT_END_TIME = "expect_end_time";
    private static final String MAP_KEY_EXPECT_END_TIME1 = "expectEndTime";
    /**
     * Holds the same key as MAP_KEY_EXPECT_TIME, so expectBeginTime and expectTime compete for one
     * map entry.
     */
    private static final String MAP_KEY_EXPECT_BEGIN_TIME = "expect_time";
    private static final String MAP_KEY_GROUP_IS_COLLECTION = "is_collection";
    private static final String MAP_KEY_GROUPBUYID = "groupBuyId";
    private static final String MAP_KEY_GROUPBUYSETTINGID = "groupBuySettingId";
    private static final String MAP_KEY_ORDER_MESSAGE = "orderMessage";

    private static final String MAP_KEY_JOYBUYID = "joyBuyId";
    private String udid;

    //是否配送上门。若为Y，则要校验上门时间与快递ID则必传
    private boolean toHome;
    /**
     * 配送费 总额
     */
    private float deliverFee;
    private float hongbaoAmountUsed;
    private String cartInfo;
    private String price;
    private String payType;
    private long hongbaoId;
    public int isUsePoint;
    private long expectBeginTime;

    private long expectEndTime;
    private String orderMessage;
    /**
     * 当oto_tohome为Y时必传；若为N，则没有该字段。不能传0
     */
    private long expressId;

    private float coinConsumed;

    private int collection;
    private int forceHeadofCollection;
    private long groupBuyId;
    private long groupBuySettingId;
    private String joyBuyId;

    public long getHongbaoId() {
        return hongbaoId;
    }

    public void setHongbaoId(long hongbaoId) {
        this.hongbaoId = hongbaoId;
    }

    public float getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(float deliverFee) {
        this.deliverFee = deliverFee;
    }

    /**
     * Sent under "expect_time" only when toHome is true, replacing expectBeginTime there.
     */
    private long expectTime;

    public long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public boolean isToHome() {
        return toHome;
    }

    public void setToHome(boolean toHome) {
        this.toHome = toHome;
    }

    public String getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(String cartInfo) {
        this.cartInfo = cartInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setCoinConsumed(float coinConsumed) {
        this.coinConsumed = coinConsumed;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setHongbaoAmountUsed(float hongbaoAmountUsed) {
        this.hongbaoAmountUsed = hongbaoAmountUsed;
    }

    public void setExpectEndTime(long expectEndTime) {
        this.expectEndTime = expectEndTime;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    @Override
    public Map<String, String> getMap() {

        Map map = new HashMap();
        CommonUtils.putSignParam(map, MAP_KEY_PAYTYPE, payType);
        // The boolean is sent as "Y" or "N".
        CommonUtils.putSignParam(map, MAP_KEY_TOHOME, toHome ? "Y" : "N");
        // cartInfo and price are put as is, so an unset value leaves a null entry.
        map.put(MAP_KEY_CART, cartInfo);
        map.put(MAP_KEY_PRICE, price);
        // udid is a String, so this resolves to String.valueOf(Object), which gives the text
        // "null" when udid is null.
        map.put(MAP_KEY_UDID, String.valueOf(udid));
        map.put(MAP_KEY_HONGBAOID, String.valueOf(hongbaoId));
        map.put(MAP_KEY_HONGBAO_AMOUNT_USED, String.valueOf(hongbaoAmountUsed));
        // Written before the toHome block, which may replace it with expectTime under the same
        // "expect_time" key.
        map.put(MAP_KEY_EXPECT_BEGIN_TIME, String.valueOf(expectBeginTime));
        map.put(MAP_KEY_EXPECT_END_TIME, String.valueOf(expectEndTime));
        map.put(MAP_KEY_USER_POINT, "" + isUsePoint);

        CommonUtils.putSignParam(map, MAP_KEY_ORDER_MESSAGE,orderMessage);

        // Example: toHome true, expressId 42, expectTime 1000 adds express_id "42" and sets
        // expect_time to "1000", overwriting the begin time written above.
        if (toHome) {
            map.put(MAP_KEY_EXPECT_TIME, String.valueOf(expectTime));
            map.put(MAP_KEY_EXPRESSID, String.valueOf(expressId));
        }

        // The fee is passed through PriceFormatter.formatPrice rather than String.valueOf.
        map.put(MAP_KEY_DELIVER_FEE, PriceFormatter.formatPrice(deliverFee));
        // When true, this adds the four group keys and drops hongbaoAmount. The removal must come
        // after the put at the top of getMap to take effect.
        if (isGroup) {
            map.put(MAP_KEY_GROUPBUYSETTINGID, String.valueOf(groupBuySettingId));
            map.put(MAP_KEY_GROUPBUYID, String.valueOf(groupBuyId));
            map.put(MAP_KEY_GROUP_IS_COLLECTION, String.valueOf(collection));
            map.put(MAP_KEY_GROUP_TYPE, String.valueOf(forceHeadofCollection));
            map.remove(MAP_KEY_HONGBAO_AMOUNT_USED);

        }
        // When joyBuyId has text, the address and time values are sent under camelCase keys and
        // the snake_case keys are removed. expectTime here carries expectBeginTime. Example:
        // joyBuyId "7", expressId 42 and begin time 500 give expressId "42" and expectTime "500",
        // with no express_id or expect_time left.
        if (!TextUtils.isEmpty(joyBuyId)) {
            map.put(MAP_KEY_JOYBUYID, joyBuyId);
            map.put(MAP_KEY_EXPRESSID1, String.valueOf(expressId));
            map.put(MAP_KEY_EXPECT_TIME1, String.valueOf(expectBeginTime));
            map.put(MAP_KEY_EXPECT_END_TIME1, String.valueOf(expectEndTime));
            // Runs after the toHome block, so it also deletes the express_id and expect_time
            // entries written there.
            map.remove(MAP_KEY_EXPRESSID);
            map.remove(MAP_KEY_EXPECT_TIME);
            map.remove(MAP_KEY_EXPECT_END_TIME);
        }

        return map;
    }
}
