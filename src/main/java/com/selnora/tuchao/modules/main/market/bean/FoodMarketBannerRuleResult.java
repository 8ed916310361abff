/*
 * Pairs one fresh-market rule with the banners shown under it. The rule carries an id, a validity
 * window, a description, a minimum order price and a delivery fee. Every field is a boxed or
 * reference type, so anything never set stays null. getFoodMarketBannerList hands back the stored
 * list itself, so edits made through it change this object.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

/**
 * <ul>
 * <p>
 * <li>Title: 生鲜超市banner对象</li>
 * </ul>
 */
public class FoodMarketBannerRuleResult {
    private Long id;                        //主键
    private Long startTime;                 //开始使用时间
    /**
     * endTime closes the window opened by startTime; both are Long, and nothing here checks that
     * the end comes after the start.
     */
    private Long endTime;
    private String ruleDescription;
    /**
     * startSendPrice and dispatchFee are kept as strings, so any caller that compares or adds them
     * must parse them first.
     */
    private String startSendPrice;
    private String dispatchFee;
    private List<FoodMarketBanner> foodMarketBannerList;

    public Long getId() {
        return id;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public String getStartSendPrice() {
        return startSendPrice;
    }

    public String getDispatchFee() {
        return dispatchFee;
    }

    public List<FoodMarketBanner> getFoodMarketBannerList() {
        return foodMarketBannerList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public void setStartSendPrice(String startSendPrice) {
        this.startSendPrice = startSendPrice;
    }

    public void setDispatchFee(String dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public void setFoodMarketBannerList(List<FoodMarketBanner> foodMarketBannerList) {
        this.foodMarketBannerList = foodMarketBannerList;
    }
}
