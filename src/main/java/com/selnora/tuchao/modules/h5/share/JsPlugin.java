/*
 * Base for page-action handlers. Subclasses name the actions they take and handle them with url
 * params, may override the no-op lifecycle hooks, and answer the page through callJs.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;
import android.content.Intent;

import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.h5.JsCallback;

public abstract class JsPlugin {
    protected Activity activity;
    protected JsCallback callback;

    public JsPlugin(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * Return true to consume the back press, which stops the host from asking later plugins or
     * closing.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onPageLoaded(String url) {

    }

    public void onActivityResult(int reqCode, int resCode, Intent data) {

    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing until setCallback has supplied a JsCallback.
     */
    public void callJs(String callbackName, String args) {
        if (callback != null) {
            callback.callJs(callbackName, args);
        }
    }

    public abstract void handle(String action, UrlParams params);

    public abstract boolean canHandle(String action);
}
