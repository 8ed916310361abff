/*
 * Holds three traffic strings read by Gson: number, summary and limit_time.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class TrafficInfo {

    /**
     * number and summary are package-private and have no annotation, so Gson matches them by field
     * name, while limitTime is read from limit_time.
     */
    String number;
    String summary;
    @SerializedName(value = "limit_time")
    String limitTime;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
