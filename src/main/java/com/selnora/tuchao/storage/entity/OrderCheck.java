/*
 * Carries the amounts for one order check as public BigDecimal fields, each null until assigned.
 */
package com.selnora.tuchao.storage.entity;

import java.math.BigDecimal;

public class OrderCheck {
    public BigDecimal hongbaoAmount; // 红包
    public BigDecimal pointAmount; // 爱豆
    public BigDecimal pointNum; //本次消耗爱豆个数
    public BigDecimal totalPointNum; //总共的爱豆数
    public BigDecimal price; // 应付款
}
