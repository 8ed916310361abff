package com.selnora.tuchao.storage.entity;

import java.util.List;

public class HongbaoListInfo {

    private List<HongbaoInfo> lstHongbao;
    private long sysTime;
    private int total;

    public List<HongbaoInfo> getLstHongbao() {
        return lstHongbao;
    }

    public void setLstHongbao(List<HongbaoInfo> lstHongbao) {
        this.lstHongbao = lstHongbao;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
