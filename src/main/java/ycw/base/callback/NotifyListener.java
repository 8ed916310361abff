/*
 * Callback interface that receives a sender object and a data payload.
 */
package ycw.base.callback;

public interface NotifyListener {
    void onNotify(Object from, Object data);
}
