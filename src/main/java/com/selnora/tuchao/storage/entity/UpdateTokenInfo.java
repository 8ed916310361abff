/*
 * Carries an access token with its expiry time and a pid, all read-only with no setters.
 */
package com.selnora.tuchao.storage.entity;

public class UpdateTokenInfo {

    private String accessToken;
    private long expiryTime;
    private long pid;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public long getPid() {
        return pid;
    }

}
