/*
 * Holds one error entry of the kind listed in OrderNumberReturnInfo's errors, with teamId read
 * into goodId, errMsg into msg and canbuynumber into canBuyNumber.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderErrorInfo{


    @SerializedName("teamId")
    private long goodId;
    @SerializedName("errMsg")
    private String msg;
    /**
     * Defaults to 0 when canbuynumber is absent.
     */
    @SerializedName("canbuynumber")
    private int canBuyNumber;

    public long getGoodId() {
        return goodId;
    }

    public void setGoodId(long goodId) {
        this.goodId = goodId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCanBuyNumber() {
        return canBuyNumber;
    }

    public void setCanBuyNumber(int canBuyNumber) {
        this.canBuyNumber = canBuyNumber;
    }

}
