/*
 * Sends a named callback and its string argument into the page.
 */
package com.selnora.tuchao.modules.h5;

public interface JsCallback {
    void callJs(String callbackName, String args);
}
