/*
 * Extends the brief good record with detail text, rules, times, images, spec entries and a nested
 * promotion, and Gson's SerializedName maps snake_case JSON keys onto the camelCase fields. Shop
 * access goes through the inherited partner field, so getShopBriefInfo and setShopBriefInfo read
 * and write the same value as getPartner and setPartner. getGoodState ranks begin time, end time
 * and stock into one state code, and its no-argument form takes the current seconds from
 * TimeUtils.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

/**
 * 商品信息: GoodBriefInfo with the detail fields. Times are seconds.
 */
public class GoodInfo extends GoodBriefInfo {

    private String detail;
    private String rule;
    @SerializedName("close_time")
    private long closeTime;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("day_begin_time")
    private long dayBeginTime;
    @SerializedName("day_end_time")
    private long dayEndTime;
    @SerializedName("good_tag")
    private String goodTag;
    @SerializedName("tag_user")
    private int tagUser;
    private int specail;
    private int share;
    @SerializedName("images")
    private List<String> lstImageUrls;
    @SerializedName("top_images")
    private List<String> lstTopImagesArr;
    @SerializedName("standards")
    private List<TeamStandardInfo> teamStandardInfos;
    private Operation operation;

    public ShopBriefInfo getShopBriefInfo() {
        return getPartner();
    }

    public void setShopBriefInfo(ShopBriefInfo shopBriefInfo) {
        setPartner(shopBriefInfo);
    }

    /**
     * Returns 0 when no partner is attached, so callers get a number instead of a
     * NullPointerException.
     */
    public long getShopId() {
        return getPartner() == null ? 0 : getPartner().getId();
    }

    public String getDetail() {
        return detail;
    }

    public String getRule() {
        return rule;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDayBeginTime() {
        return dayBeginTime;
    }

    public long getDayEndTime() {
        return dayEndTime;
    }

    public String getGoodTag() {
        return goodTag;
    }

    public int getTagUser() {
        return tagUser;
    }

    /**
     * True for any positive tagUser, not only 1; zero or a negative value means untagged.
     */
    public boolean isTagUser() {
        return tagUser > 0;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other number reads as false.
     */
    public boolean isSpecail() {
        return specail == 1;
    }

    /**
     * As with isSpecail, only share == 1 allows sharing.
     */
    public boolean canShare() {
        return share == 1;
    }

    public List<String> getLstImageUrls() {
        return lstImageUrls;
    }

    public List<String> getLstTopImagesArr() {
        return lstTopImagesArr;
    }

    public List<TeamStandardInfo> getTeamStandardInfos() {
        return teamStandardInfos;
    }

    public Operation getOperation() {
        return operation;
    }

    /**
     * 0 not begun, 1 ended, 2 sold out, 4 pre-sale, 5 on sale; sysTime in seconds.
     */
    public int getGoodState(long sysTime) {
        // The checks run in this order and the first match wins, so a good whose begin time is
        // still ahead reports 0 even when it is also sold out; begin 100 with sysTime 50 gives 0.
        if (getBeginTime() > sysTime) return 0;
        // An end time of 0 or less means no end; end 200 with sysTime 250 gives 1.
        if (getEndTime() > 0 && getEndTime() < sysTime) return 1;
        // A total of 0 or less means unlimited stock, which never sells out; total 10 with 10 sold
        // gives 2.
        if (getTotalNum() > 0 && getSoldNum() >= getTotalNum()) return 2;
        // Reached only when the good has begun, has not ended and is in stock; the pre-sale flag
        // then picks 4 over 5.
        return isPreSale() ? 4 : 5;
    }

    /**
     * Uses the current seconds from TimeUtils; call the long form with a server time such as
     * GoodDetailInfo.getSysTime to judge by the server's clock instead.
     */
    public int getGoodState() {
        return getGoodState(TimeUtils.getCurrentSeconds());
    }

    /**
     * 特价活动: begin and end in seconds, and its picture.
     */
    public static class Operation {
        @SerializedName("begin_time")
        private long beginTime;
        @SerializedName("end_time")
        private long endTime;
        @SerializedName("image")
        private String specailImg;
        @SerializedName("day_amount")
        private int dayAmount;
        @SerializedName("total_amount")
        private int totalAmount;
        @SerializedName("activity_url")
        private String activityUrl;

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getSpecailImg() {
            return specailImg;
        }

        /** 限时促销: the amount off per day and in total; 0 when there is none. */
        public int getDayAmount() {
            return dayAmount;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
