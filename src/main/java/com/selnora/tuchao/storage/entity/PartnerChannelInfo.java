/*
 * Pairs a partner id with a channel string, both settable, so it can be built on the device as
 * well as read.
 */
package com.selnora.tuchao.storage.entity;

public class PartnerChannelInfo {

    private long partner;
    private String channel;

    public long getPartner() {
        return partner;
    }

    public void setPartner(long partner) {
        this.partner = partner;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
