/*
 * Gson shape of the bill reply grouped by room: a total count as text and one
 * LivingExpenseLocalBean per group.
 */
package com.selnora.tuchao.storage.entity.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LivingExpenseNetBean {
    @SerializedName("totalCount")
    public String totalCount;
    @SerializedName("roomBillList")
    public List<LivingExpenseLocalBean> roomBillList;//账单列表(相同小区地址按小区分类,小区账单列表)

}
