/*
 * Carries a bill-payment request (mobile, bill id list string, total amount and pay type) and
 * flattens it through CommonUtils.putSignParam into a new map on each getMap call.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PostBillInfo implements IParams {

    private static final String MAP_KEY_MOBILE = "mobile";
    private static final String MAP_KEY_BILLIDLIST = "billIdList";
    private static final String MAP_KEY_AMOUNT = "totalAmount";
    private static final String MAP_KEY_PAYTYPE = "payType";

    private String mobile;
    private String billIdList;
    private double totalAmount;
    private int payType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBillIdList() {
        return billIdList;
    }

    public void setBillIdList(String billIdList) {
        this.billIdList = billIdList;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public Map<String, String> getMap() {
        // A raw HashMap is used, so no generic type check applies when entries are added. It is
        // returned as Map<String, String> through an unchecked conversion.
        Map map = new HashMap();

        CommonUtils.putSignParam(map,MAP_KEY_MOBILE,mobile);
        CommonUtils.putSignParam(map,MAP_KEY_BILLIDLIST,billIdList);
        // Concatenation uses Double.toString, so 12.5 gives "12.5" and 10 gives "10.0".
        CommonUtils.putSignParam(map,MAP_KEY_AMOUNT,""+totalAmount);
        // An unset payType is sent as "0".
        CommonUtils.putSignParam(map,MAP_KEY_PAYTYPE,""+payType);

        return map;
    }

}
