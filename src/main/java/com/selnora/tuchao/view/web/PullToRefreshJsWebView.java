/*
 * Wraps a JsWebView, giving it a fixed view id, and reports whether its content is scrolled to the
 * top or the bottom. Both checks read the field l_2, cast to JsWebView.
 */
package com.selnora.tuchao.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;

import com.selnora.tuchao.R;

public class PullToRefreshJsWebView extends com.d.a.a.b_2 {

    /**
     * Hands construction of the inner view to createWebView so that subclasses can replace it.
     */
    @Override
    protected View a(Context context, AttributeSet attrs) {
        return createWebView(context,attrs);
    }

    public PullToRefreshJsWebView(Context context) {
        super(context);
    }

    public PullToRefreshJsWebView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshJsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected JsWebView createWebView(Context context, AttributeSet attrs) {
        JsWebView webView = new JsWebView(context,attrs);
        // The fixed id R.id.webview lets the inner view be looked up by id.
        webView.setId(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return webView;
    }

    @Override
    protected boolean f() {
        // True only when the content is scrolled fully to the top.
        return ((JsWebView) l_2).getScrollY() == 0;
    }

    @Override
    protected boolean g() {
        // Compares the scroll offset with the scaled content height minus the view height: 1000
        // content at scale 1.5 gives 1500, and minus an 800 height gives 700, so a scroll of 700
        // or more counts as the bottom.
        return ((JsWebView) l_2).getScrollY() >= Math.floor(((JsWebView) l_2).getContentHeight() * ((JsWebView) l_2).getScale()) - ((JsWebView) l_2).getHeight();
    }
}
