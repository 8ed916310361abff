/*
 * Carries a payment parameter string and its order id.
 */
package com.selnora.tuchao.storage.entity;

public class TuChaoPayResult {
    public String payParam;
    public String orderId;
}
