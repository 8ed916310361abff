/*
 * Gson shape of a bill list reply: a total count kept as text and the list of bills.
 */
package com.selnora.tuchao.storage.entity.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListNetBean {
    @SerializedName("totalCount")
    public String totalCount;
    @SerializedName("dataList")
    public List<DataListBean> dataList;
}
