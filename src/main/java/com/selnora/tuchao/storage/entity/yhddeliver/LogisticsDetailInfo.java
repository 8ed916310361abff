/*
 * One tracking step: the operation time as a string and its description, both read-only.
 */
package com.selnora.tuchao.storage.entity.yhddeliver;

public class LogisticsDetailInfo {

    private String operateTime;
    private String operateDetail;

    public String getOperateTime() {
        return operateTime;
    }

    public String getOperateDetail() {
        return operateDetail;
    }

}
