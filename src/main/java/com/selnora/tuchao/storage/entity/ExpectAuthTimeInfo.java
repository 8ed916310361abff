package com.selnora.tuchao.storage.entity;

public class ExpectAuthTimeInfo {

    private long time;
    private String managerTel;

    public long getTime() {
        return time;
    }

    public String getManagerTel() {
        return managerTel;
    }

}
