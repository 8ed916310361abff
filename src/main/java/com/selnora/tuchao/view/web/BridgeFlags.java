/*
 * Holds a single public on/off switch, enabled, which defaults to false.
 */
package com.selnora.tuchao.view.web;

public class BridgeFlags {
    public boolean enabled;
}
