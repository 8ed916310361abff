/*
 * Hosts a web view inflated from panel_h5 and decides where a URL opens. Links whose host is in
 * the in-house domain load inside the panel, and any other link goes to the app's URL router. A
 * progress listener stored beforehand is handed to the web view on each internal load.
 * destroyWebView calls unregisterEventBus on the web view when the host is done with the panel.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.listener.ConfirmListener;
import com.selnora.tuchao.modules.widget.AdjBaseWebView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class H5PanelView extends LinearLayout implements ConfirmListener {
    private AdjBaseWebView webView;
    private AdjBaseWebView.OnProcessListener processListener;

    public H5PanelView(Context context) {
        super(context);
        initViews(context, null);
    }

    public H5PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.panel_h5, this);
        webView = (AdjBaseWebView) rootView.findViewById(R.id.webview);
    }

    public void loadUrl(String url){
        // A null or empty URL is dropped without changing the panel.
        if(TextUtils.isEmpty(url)) return;
        // 内链在面板内加载, 其余链接交给路由打开
        if(isInternalUrl(url)){
            webView.loadUrl(url);
            // The listener is attached after each internal load, so a listener set later reaches
            // the web view only on the next internal load.
            webView.setOnProcessListener(processListener);
        }else{
            // For an external link, the panel's pull-to-refresh and progress bar are turned off
            // before the router takes over.
            webView.setPullToRefreshEnabled(false);
            webView.setProgressBarVisible(false);
            UrlRouter.getInstance().openUrl(getContext(), url,"");
        }
    }

    /**
     * Internal means http/https with a host whose second-to-last label is "almedex", e.g.
     * m.almedex.com; unparseable or hostless URLs count as external.
     */
    private static boolean isInternalUrl(String url) {
        URI uri;
        try {
            // Trimming lets a URL with stray surrounding spaces parse. Any URL the parser rejects
            // counts as external.
            uri = new URI(url.trim());
        } catch (URISyntaxException e) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        // Lower-casing with a fixed locale makes the match case-insensitive. For example,
        // ALMEDEX.com splits into [almedex, com] and matches, while a single-label host such as
        // localhost fails the length check.
        String[] labels = host.toLowerCase(Locale.US).split("\\.");
        return labels.length >= 2 && "almedex".equals(labels[labels.length - 2]);
    }

    public void setOnProcessListener(AdjBaseWebView.OnProcessListener processListener) {
        this.processListener = processListener;
    }

    @Override
    public void onConfirm() {

    }

    public void destroyWebView() {
        if (webView != null){
            webView.unregisterEventBus();
        }
    }
}
