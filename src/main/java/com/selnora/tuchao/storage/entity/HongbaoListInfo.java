/*
 * Groups a list of red packets with a server time and a total count, none of which have setters.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class HongbaoListInfo {

    private List<HongbaoInfo> lstHongbao;
    private long sysTime;
    private int total;

    public List<HongbaoInfo> getLstHongbao() {
        return lstHongbao;
    }

    public long getSysTime() {
        return sysTime;
    }

    public int getTotal() {
        return total;
    }

}
