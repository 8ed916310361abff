/*
 * Groups bills under one year string. compareTo sorts the groups by that year in ascending order,
 * while addDataListBean keeps each group's bills newest first.
 */
package com.selnora.tuchao.storage.entity.record;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class LivingHistroyBean implements Comparable<LivingHistroyBean> {
    /**
     * 费用年月
     */
    @SerializedName("year")
    private String year;
    /**
     * 每月账单集合
     */
    @SerializedName("billList")
    private List<DataListBean> billList;

    public LivingHistroyBean(String year, List<DataListBean> list) {
        this.year = year;
        this.billList = list;
    }

    /**
     * Appends the new bills and then re-sorts the whole list with DataListBean.compareTo, so the
     * list given to the constructor must be non-null and modifiable.
     */
    public void addDataListBean(List<DataListBean> list) {
        billList.addAll(list);
        Collections.sort(billList);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<DataListBean> getBillList() {
        return billList;
    }

    public void setBillList(List<DataListBean> billList) {
        this.billList = billList;
    }

    @Override
    public int compareTo(LivingHistroyBean o) {
        // Both years must parse as longs; for example, "2018" against "2019" yields -1, which puts
        // 2018 first.
        return (int) (Long.parseLong(year) - Long.parseLong(o.getYear()));
    }
}
