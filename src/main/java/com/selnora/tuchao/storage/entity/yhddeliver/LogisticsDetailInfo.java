package com.selnora.tuchao.storage.entity.yhddeliver;

public class LogisticsDetailInfo {

    private String operateTime;
    private String operateDetail;

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateDetail() {
        return operateDetail;
    }

    public void setOperateDetail(String operateDetail) {
        this.operateDetail = operateDetail;
    }

}
