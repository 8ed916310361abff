/*
 * Wraps a single nullable Integer value with a getter and setter.
 */
package com.selnora.tuchao.storage.entity;

public class UnReadMessage {

    Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
