package com.selnora.tuchao.storage.entity;

/**
 * Answer of adj.O.replaceorder: the same as WxPayInfo (id and WeixinSignResult).
 */
public class WxReplaceOrderReturnInfo extends WxPayInfo {

}
