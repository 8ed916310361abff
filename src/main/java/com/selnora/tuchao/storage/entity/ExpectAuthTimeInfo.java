package com.selnora.tuchao.storage.entity;

public class ExpectAuthTimeInfo {

    private long time;
    private String managerTel;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getManagerTel() {
        return managerTel;
    }

    public void setManagerTel(String managerTel) {
        this.managerTel = managerTel;
    }

}
