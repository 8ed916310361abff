/*
 * Describes one house verification request: who applied and when, with their head image and name,
 * the reason, the house address, the owner asked to approve, plus raw state and type codes. All
 * fields are read-only.
 */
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

    public String getApplyReason() {
        return applyReason;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getApplyUserHeadUrl() {
        return applyUserHeadUrl;
    }

    public long getApplyUserId() {
        return applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    /**
     * Any gender value other than 1, including the default 0 of an absent field, reads as not
     * male.
     */
    public boolean isMale() {
        return gender == 1;
    }
}
