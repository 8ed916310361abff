/*
 * Returns an id with its randomNum string, both read-only.
 */
package com.selnora.tuchao.storage.entity;

public class InvitationCodeReturnInfo {

    private long id;
    private String randomNum;

    public long getId() {
        return id;
    }

    public String getRandomNum() {
        return randomNum;
    }

}
