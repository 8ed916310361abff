/*
 * Wraps a single phone number string, read-only.
 */
package com.selnora.tuchao.storage.entity;

public class TelNumberInfo {

    private String tel;

    public String getTel() {
        return tel;
    }

}
