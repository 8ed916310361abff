/*
 * Holds a steward's profile parsed from JSON: contact details, community and leader ids, gender, a
 * token and timestamps. Most fields keep the snake_case JSON key names, so Gson matches them
 * without annotations, and their getters and setters follow the same naming. operateTime is the
 * only field renamed through @SerializedName. isFeMale turns the gender code into a boolean.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class StewardInfo {

    private String avatar;
    private int community_id;
    /**
     * create_time and expire_time are ints while operateTime is a long, so values cannot move
     * between them without a cast.
     */
    private int create_time;
    private int expire_time;
    private String gender;
    private int id;
    private int is_default;
    private int leader_id;
    private String mobile;
    private String name;
    private String region;

    private String token;

    @SerializedName("operate_time")
    private long operateTime;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setLeader_id(int leader_id) {
        this.leader_id = leader_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getLeader_id() {
        return leader_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getToken() {
        return token;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    /**
     * True only for exactly "F". Null, lower-case "f" or any other code returns false, because
     * String.equals is case-sensitive.
     */
    public boolean isFeMale() {
        return "F".equals(gender);
    }
}
