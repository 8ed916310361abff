/*
 * View contract: show a message by resource id or text, and expose a Context.
 */
package com.selnora.tuchao.modules;

import android.content.Context;

public interface MessageView {
    void showMessageRes(int resId);
    void showMessage(String message);
    Context getViewContext();
}
