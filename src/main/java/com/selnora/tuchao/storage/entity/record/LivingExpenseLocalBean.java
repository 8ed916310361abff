/*
 * Groups the bills of one room, read from the key billList, under its community name, city and
 * property room id.
 */
package com.selnora.tuchao.storage.entity.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LivingExpenseLocalBean {

    @SerializedName("billList")
    public List<DataListBean> mDataListBean;

    @SerializedName("communityName")
    public String communityName;

    @SerializedName("city")
    public String city;

    @SerializedName("propertyRoomId")
    public String propertyRoomId;

    /**
     * Sets only the bill list; the other fields stay null until Gson or a caller fills them.
     */
    public LivingExpenseLocalBean(List<DataListBean> dataListBean) {
        this.mDataListBean = dataListBean;
    }
}
