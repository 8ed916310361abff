/*
 * Wraps the single string mobile7, which stays null until it is set or decoded.
 */
package com.selnora.tuchao.storage.entity;

public class Mobile7Info {
    private static final String JSON_NODE_MOBILE7 = "mobile7";

    private String mobile7;

    public String getMobile7() {
        return mobile7;
    }

    public void setMobile7(String mobile7) {
        this.mobile7 = mobile7;
    }
}
