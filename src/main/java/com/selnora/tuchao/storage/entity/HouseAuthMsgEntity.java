package com.selnora.tuchao.storage.entity;

/**
 * 房屋认证申请。applyTime is seconds; gender 1 is male.
 */
public class HouseAuthMsgEntity {

    private long applyId;
    private String applyReason;
    private long applyTime;
    private String applyUserHeadUrl;
    private long applyUserId;
    private String applyUserName;
    private String houseAddress;
    private long ownerUserId;
    private int state;
    private int type;
    private int gender;

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyUserHeadUrl() {
        return applyUserHeadUrl;
    }

    public void setApplyUserHeadUrl(String applyUserHeadUrl) {
        this.applyUserHeadUrl = applyUserHeadUrl;
    }

    public long getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(long applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMale() {
        return gender == 1;
    }
}
