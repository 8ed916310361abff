package com.selnora.tuchao.modules.main.market.bean;

public class ShopOne {
}
