/*
 * Holds one repair or news post and turns it into string request parameters. Gson fills the fields
 * from the snake_case JSON names given by @SerializedName, and getMap builds a fresh HashMap keyed
 * by the KEY_ constants for sending. Most numeric fields are always written as decimal text, so
 * unset ones go out as "0" or "0.0". Images and tags are left out when empty, and category and
 * idle type are left out unless positive. The type field is meant to hold one of the Type
 * constants.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.data.ParamMap;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RepairInfo implements ParamMap {
    /**
     * String constants for the type field, implicitly public static final because they sit in an
     * interface.
     */
    public interface Type {
        String REPAIR = "repair";
        String NEWS = "news";
    }
    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTENT = "content";
    /**
     * The request key is camel case, unlike the community_id name Gson reads into the same field,
     * so the incoming and outgoing names differ.
     */
    private static final String KEY_COMMUNITYID = "communityId";
    private static final String KEY_EXPECT_TIME = "expect_time";
    private static final String KEY_EXPECT_END_TIME = "expect_end_time";
    private static final String KEY_SHOW_FLAG = "show_flag";
    private static final String KEY_IMGS = "imgs";
    /**
     * The singular "tag" key matches the JSON name read into tags.
     */
    private static final String KEY_TAGS = "tag";
    private static final String KEY_CITY = "city_id";
    private static final String KEY_POI = "poi";
    private static final String KEY_CATEGORYID = "category_id";
    private static final String KEY_IDLE_TYPE = "idle_type";
    private static final String KEY_IDLE_PRICE = "idle_price";

    private String type;
    private String content;
    @SerializedName("community_id")
    private long communityId;
    @SerializedName("expect_time")
    private long expectTime;
    @SerializedName("expect_end_time")
    private long expectEndTime;
    @SerializedName("show_flag")
    private int showFlag;
    @SerializedName("imgs")
    private String imgs;
    @SerializedName("tag")
    private String tags;
    @SerializedName("city_id")
    private long cityId;
    @SerializedName("poi")
    private String poi;
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("idle_type")
    private long idleType;
    /**
     * Sent through String.valueOf, so a price of 12.5 goes out as "12.5" and an unset price as
     * "0.0".
     */
    @SerializedName("idle_price")
    private float idlePrice;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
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

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getIdleType() {
        return idleType;
    }

    public void setIdleType(long idleType) {
        this.idleType = idleType;
    }

    public float getIdlePrice() {
        return idlePrice;
    }

    public void setIdlePrice(float idlePrice) {
        this.idlePrice = idlePrice;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Covers only the first seven fields, and prints the images under the label lstImg rather than
     * imgs.
     */
    @Override
    public String toString() {
        return "RepairInfo{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", communityId=" + communityId +
                ", expectTime=" + expectTime +
                ", expectEndTime=" + expectEndTime +
                ", showFlag=" + showFlag +
                ", lstImg=" + imgs +
                '}';
    }
    /**
     * Builds a new map on every call, so a caller may change it without touching this object.
     * HashMap accepts null values, so a null type, content or poi is stored as a null entry rather
     * than skipped.
     */
    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_TYPE, type);
        map.put(KEY_CONTENT, content);
        map.put(KEY_COMMUNITYID, String.valueOf(communityId));
        map.put(KEY_EXPECT_TIME, String.valueOf(expectTime));
        map.put(KEY_EXPECT_END_TIME, String.valueOf(expectEndTime));
        map.put(KEY_SHOW_FLAG, String.valueOf(showFlag));
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the imgs key out
        // entirely.
        if (!TextUtils.isEmpty(imgs)) {
            map.put(KEY_IMGS, imgs);
        }
        if (!TextUtils.isEmpty(tags)) {
            map.put(KEY_TAGS, tags);
        }
        map.put(KEY_CITY, String.valueOf(cityId));
        map.put(KEY_POI, poi);
        // Zero or negative ids count as unset and are omitted: categoryId 0 sends no category_id
        // key, while 7 sends "7".
        if (categoryId > 0) {
            map.put(KEY_CATEGORYID, String.valueOf(categoryId));
        }
        if(idleType > 0){
            map.put(KEY_IDLE_TYPE, String.valueOf(idleType));
        }
        map.put(KEY_IDLE_PRICE, String.valueOf(idlePrice));
        if(categoryId > 0){
            map.put(KEY_CATEGORYID, String.valueOf(categoryId));
        }
        return map;
    }
}
