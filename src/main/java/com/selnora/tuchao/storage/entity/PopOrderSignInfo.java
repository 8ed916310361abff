package com.selnora.tuchao.storage.entity;

/**
 * Kept in AppSessionStorage; the server sends no fields of it that the app reads.
 */
public class PopOrderSignInfo {

}
