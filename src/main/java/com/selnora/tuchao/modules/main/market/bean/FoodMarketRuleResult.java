/*
 * Holds a shop's fresh-market rules: description and remark texts, a minimum order price and
 * delivery fee as strings, a shop id and phone, a start/end pair, and a list of delivery time
 * windows. The int fields read 0 when never set, while string and list fields stay null. For the
 * times, this means an unset value and a real value of 0 look the same to callers.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

/**
 * <ul>
 * <p>
 * <li>Title: 生鲜超市</li>
 * </ul>
 */
public class FoodMarketRuleResult {

    private String ruleDescription; //规则描述
    private String desc;
    private String dispatchRemark;
    /**
     * endTime and startTime are plain ints with no unit fixed in this class; each DispatchTimeBean
     * window uses the same int form.
     */
    private int endTime;
    private String startSendPrice;
    private int id;
    private int startTime;
    private int shopId;
    private String pickGoodsRemark;
    private String dispatchFee;
    /**
     * These are the delivery windows; getDispatchTime returns this list as stored, or null when
     * setDispatchTime was never called.
     */
    private List<DispatchTimeBean> dispatchTime;

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDispatchRemark() {
        return dispatchRemark;
    }

    public void setDispatchRemark(String dispatchRemark) {
        this.dispatchRemark = dispatchRemark;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getStartSendPrice() {
        return startSendPrice;
    }

    public void setStartSendPrice(String startSendPrice) {
        this.startSendPrice = startSendPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getPickGoodsRemark() {
        return pickGoodsRemark;
    }

    public void setPickGoodsRemark(String pickGoodsRemark) {
        this.pickGoodsRemark = pickGoodsRemark;
    }

    public String getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(String dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    /**
     * shopMobile is the shop phone number; it is declared apart from the other fields but has the
     * same plain getter and setter.
     */
    private String shopMobile;

    public String getShopMobile() {
        return shopMobile;
    }

    public void setShopMobile(String shopMobile) {
        this.shopMobile = shopMobile;
    }

    public List<DispatchTimeBean> getDispatchTime() {
        return dispatchTime;
    }

    public void setDispatchTime(List<DispatchTimeBean> dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    /**
     * Describes one delivery window as an int start and end. Being static, it can be created
     * without an enclosing FoodMarketRuleResult, and nothing ties its end to its start.
     */
    public static class DispatchTimeBean{
        private int startTime;
        private int endTime;

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }
}
