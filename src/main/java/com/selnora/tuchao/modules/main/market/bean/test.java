/*
 * Declares an empty public class with no fields or methods.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class test {}
