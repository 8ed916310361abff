/*
 * Carries one native-to-page message: its type, optional data and the page callback id.
 */
package com.selnora.tuchao.view.web;

public class BridgeEvent {
    public String type;
    public Object data;
    public String callbackId;

    public BridgeEvent(String type) {
        this.type = type;
    }
}
