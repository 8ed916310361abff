/*
 * Describes one utility bill as Gson reads it, plus a checked flag for selection. toJson writes a
 * reduced JSON array of selected fields back out. compareTo orders bills newest billTime first,
 * and LivingHistroyBean uses that order when it sorts.
 */
package com.selnora.tuchao.storage.entity.record;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListBean implements Comparable<DataListBean> {
    /**
     * 缴费时间
     */
    @SerializedName("billTime")
    public long billTime;
    /**
     * 缴费起始时间
     */
    @SerializedName("payStartTime")
    public long payStartTime;
    /**
     * 缴费截止时间
     */
    @SerializedName("payEndTime")
    public String payEndTime;
    /**
     * 是否必缴 0否  1是
     */
    @SerializedName("isRequired")
    public int isRequired;
    /**
     * 缴费获得的积分
     */
    @SerializedName("score")
    public int score;//缴费获得的积分
    /**
     * 是否选中
     */
    @SerializedName("isCheck")
    private boolean isCheck = true;
    /**
     * 账单id  若缴费则传该字段
     */
    @SerializedName("billId")
    public int billId;
    /**
     * The amount is kept as the raw JSON text and getAcount parses it to a double on each call, so
     * a non-numeric value throws NumberFormatException there and not while Gson parses.
     */
    @SerializedName("acount")
    private String acount;
    /**
     * 费用类型
     */
    @SerializedName("feeType")
    private String feeType;
    /**
     * 2018年6月707煤气费
     */
    @SerializedName("billDescribing")
    private String billDescribing;

    /**
     * Returns "" for a null list but "[]" for an empty one. Each bill becomes an object with
     * billId, payStartTime, score and, only when non-empty, payEndTime. If a put fails, the stack
     * trace is printed and the object, which may be partial, is still added.
     */
    public static String toJson(List<DataListBean> mDataListBeans) {
        JSONArray array = new JSONArray();
        if (mDataListBeans == null) {
            return "";
        }
        for (DataListBean dataListBean : mDataListBeans) {
            JSONObject json = new JSONObject();
            try {
                json.put("billId", dataListBean.billId);
                if (!TextUtils.isEmpty(dataListBean.payEndTime))
                    json.put("payEndTime", dataListBean.payEndTime);
                json.put("payStartTime", dataListBean.payStartTime);
                json.put("score", dataListBean.score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        return array.toString();
    }

    public boolean isRequired() {
        // Only the value 1 counts as required; 0 or any other number reads as not required.
        return isRequired == 1;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Starts true because the field initializer runs in the implicit no-arg constructor that Gson
     * uses, so a bill whose JSON has no isCheck entry is selected by default.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public String getBillDescribing() {
        return billDescribing;
    }

    public Integer getTime() {
        // Reads the year from the first four characters of billDescribing; for example, a text
        // starting "2018" gives 2018. Shorter or non-numeric text throws.
        return Integer.parseInt(billDescribing.substring(0, 4));
    }

    public void setBillDescribing(String billDescribing) {
        this.billDescribing = billDescribing;
    }

    public double getAcount() {
        return Double.parseDouble(acount);
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public int getBillId() {
        return billId;
    }

    public boolean isNeedShowPoint() {
        // Any nonzero score, negative ones included, turns this on.
        return score != 0;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getBillTime() {
        return billTime;
    }

    public void setBillTime(long billTime) {
        this.billTime = billTime;
    }


    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }


    /**
     * Compares the other bill's time with this one's, so larger billTime sorts first.
     */
    @Override
    public int compareTo(DataListBean dataListBean) {
        return Long.compare(dataListBean.billTime, billTime);
    }
}
