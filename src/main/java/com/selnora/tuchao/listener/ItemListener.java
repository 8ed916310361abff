/*
 * Two callbacks, onAdded and onRemoved, each passing a long id.
 */
package com.selnora.tuchao.listener;

public interface ItemListener {
    void onAdded(long id);

    void onRemoved(long id);
}
