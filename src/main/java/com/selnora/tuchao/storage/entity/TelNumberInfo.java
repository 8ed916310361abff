package com.selnora.tuchao.storage.entity;

public class TelNumberInfo {

    private String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
