package com.selnora.tuchao.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ycw.base.util.JsonUtils;

public class JsWebView extends WebView {

    private JsBridge bridge;
    public final String tag = "JsWebView";

    public JsWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public JsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    private void initSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new WebChromeClient());
        bridge = new JsBridge(context, this);
        addJavascriptInterface(bridge, "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
    }

    public void setFeedBackjInterface(JsFeedback feedback) {
        bridge.setFeedback(feedback);
    }

    public void callJs(final String callbackId, String type, Object data) {
        JSONObject res = new JSONObject();
        try {
            if (data instanceof JSONObject) {
                res.put("data", data);
            } else if (data != null && data instanceof  String&& !TextUtils.isEmpty((String) data)) {
                res.put("data", new JSONTokener((String) data).nextValue());
            } else if (data != null && !(data instanceof String)) {
                res.put("data", new JSONTokener(JsonUtils.toJson(data)).nextValue());
            }
            res.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // escape for the single-quoted JS string literal
        String payload = res.toString().equals("{}") ? "" : res.toString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025");
        final String script = String.format("javascript:window.__JSBridge.callbackObj[%s]('%s')", quoteCallbackId(callbackId), payload);
        Log.e(tag, script);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(script);
        } else {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    public void dispatchEvent(BridgeEvent event) {
        bridge.onEvent(event);
    }

    private static String quoteCallbackId(String callbackId) {
        return JSONObject.quote(String.valueOf(callbackId))
                .replace("'", "\\u0027")
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }


}
