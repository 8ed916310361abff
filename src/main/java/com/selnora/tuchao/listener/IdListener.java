/*
 * Callback contract passing a single long id to the implementer.
 */
package com.selnora.tuchao.listener;

public interface IdListener {
    void onIdSelected(long id);
}
