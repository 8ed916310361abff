/*
 * Wraps a JsWebView in a pull-to-refresh container with a progress bar and loads pages through it,
 * adding a token header for selected hosts. loadUrl records the session host and hands off to
 * loadPageUrl. The refresh handler, in-page link handling and web view replacement also use
 * loadPageUrl, so every load passes the same header rule. Links the page opens go first to
 * UrlRouter, whose callback can finish the hosting activity or report actions to
 * OnProcessListener; unhandled mail, phone and web links are handled here. onWebViewUpdate swaps
 * in a new JsWebView and restores the stored bridge objects and URL.
 */
package com.selnora.tuchao.modules.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.config.CacheMode;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.FileDownloadTask;
import com.selnora.tuchao.view.web.BridgeEvent;
import com.selnora.tuchao.view.web.JsFeedback;
import com.selnora.tuchao.view.web.JsWebView;
import com.selnora.tuchao.view.web.PullToRefreshJsWebView;

import almedex.adjcommon.base.event.WebViewUpdateListener;
import almedex.adjcommon.error.CodedException;
import ycw.base.callback.NotifyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础的JS桥接webview
 */
public class AdjBaseWebView extends LinearLayout implements WebViewUpdateListener {

    private Context context;
    private ProgressBar progressBar;

    protected JsWebView webView;
    protected PullToRefreshJsWebView refreshView;

    /**
     * Last URL passed to loadPageUrl, loaded again after a web view swap.
     */
    private String url;

    /**
     * Host of the URL given to the public loadUrl. It is null until then or after loadUrl(null),
     * and while it is null no load gets the token header.
     */
    private String sessionHost;

    private OnProcessListener processListener;
    private OnPageFinishListener pageFinishListener;

    private BridgeEvent jsHandler;
    private JsFeedback jsFeedback;

    public AdjBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AdjBaseWebView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.widget_webview, this);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        refreshView = (PullToRefreshJsWebView) view.findViewById(R.id.pull_to_refresh_webview);
        webView = (JsWebView) refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(new com.d.a.a.b_2.b_3() {
            @Override
            public void a() {
                // Reloads the page the web view shows now, not the stored url field, through
                // loadPageUrl so the token rule is checked again; nothing happens when the web
                // view has no URL.
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    loadPageUrl(url);
                }
            }
        });


        initWebView();

        // Paired with unregisterEventBus; nothing in this class unregisters on its own, so the
        // owner has to call that when done.
        AppCommand.register(this);
    }

    public void setFeedBackInterface(JsFeedback jsFeedback) {
        this.jsFeedback = jsFeedback;
        // Also stored so onWebViewUpdate can attach it to a replacement web view.
        webView.setFeedBackjInterface(jsFeedback);
    }


    private void initWebView() {

        webView.setScrollBarStyle(JsWebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must stay enabled for the bridge objects and for callJs, which runs
        // javascript: URLs.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        // WebView.setWebContentsDebuggingEnabled is static and applies to every WebView in the
        // process; here it is turned on only when CacheMode.isNotReady() is false and the API
        // level is above KitKat.
        if (!CacheMode.isNotReady() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setUserAgent();

        DownloadStartListener downloadStartListener = new DownloadStartListener();
        webView.setDownloadListener(downloadStartListener);
        webView.setWebViewClient(new JsWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; below 100 it is made visible again, so a new load shows it
                // even after setProgressBarVisible(false).
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void setUserAgent() {

        String userAgent = webView.getSettings().getUserAgentString();
        userAgent = AppCommand.getUserAgentPrefix() + userAgent;
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void loadUrl(String url) {
        // Only this public entry point sets sessionHost. Links followed inside the page keep it,
        // so the token goes to the host of the last loadUrl call and to the app's own page hosts.
        sessionHost = url == null ? null : Uri.parse(url).getHost();
        loadPageUrl(url);
    }

    private void loadPageUrl(String url) {
        this.url = url;

        Map<String, String> headers = new HashMap<String, String>();
        // The token header is added only after the guide has been shown and only for the session
        // host or an app page host.
        if (AppSettings.isGuideShown() && isSessionHost(url)) {
            headers.put("token", AppSettings.getSessionId());
        }

        if (headers.size() > 0) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }

    }

    private boolean isSessionHost(String url) {
        if (sessionHost == null || url == null) {
            return false;
        }
        String authority = Uri.parse(url).getAuthority();
        return sessionHost.equalsIgnoreCase(Uri.parse(url).getHost())
                || AppConfig.activityHost.equalsIgnoreCase(authority) || AppConfig.mobileHost.equalsIgnoreCase(authority);
    }

    /**
     * 需要更新时，替换原webview为新webview并重新加载
     *
     * @param needUpdate
     */
    @Override
    public void onWebViewUpdate(boolean needUpdate) {
        // The order matters. The new view is placed first, then settings and clients are applied
        // to it, then the stored feedback and bridge objects are attached, and only then is the
        // last URL loaded, so these are present before the page loads. A false flag does nothing.
        if (needUpdate) {
            replaceWebView(new JsWebView(context));
            initWebView();
            if (jsFeedback != null) {
                webView.setFeedBackjInterface(jsFeedback);
            }
            if (jsHandler != null) {
                webView.dispatchEvent(jsHandler);
            }
            loadPageUrl(url);
        }
    }

    private void replaceWebView(JsWebView newWebView) {
        // The new view is appended to the old view's parent with that parent's default layout
        // params; the old position is not reused.
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);
        parent.addView(newWebView);

        webView = newWebView;
    }

    /**
     * For method show and params {"a":1} this loads javascript:show({"a":1}). Params go in
     * unchanged, so they must already be valid JavaScript. An empty or null method does nothing.
     */
    public void callJs(String method, String params) {
        if (!TextUtils.isEmpty(method)) {
            webView.loadUrl("javascript:" + method + "(" + params + ")");
        }
    }

    /**
     * 用于与Js交互的对象
     *
     * @param handler
     */
    public void setJsHandler(BridgeEvent handler) {
        this.jsHandler = handler;
        // Stored so onWebViewUpdate can dispatch it again to a replacement web view.
        webView.dispatchEvent(handler);
    }

    public void reload() {
        webView.reload();
    }

    public void setPullToRefreshEnabled(boolean enable) {
        refreshView.setPullToRefreshEnabled(enable);
    }

    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void unregisterEventBus() {
        AppCommand.unregister(this);
    }

    //使用JS之内地址跳转
    private class JsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps the web view from loading any link itself. UrlRouter gets the
            // first chance. When it returns false, mailto and tel links open through an
            // ACTION_VIEW intent, http and https go through loadPageUrl so the token rule applies,
            // and other schemes are dropped.
            if (!UrlRouter.getInstance().openUrlFull(context, url, "h5", false, false, new NotifyListener() {
                @Override
                public void onNotify(Object action, Object object) {
                    // A close action finishes the host, which requires the context to be an
                    // Activity or the cast fails; any other action goes to the process listener
                    // with its UrlParams.
                    String urlAction = (String) action;
                    UrlParams urlParams = (UrlParams) object;
                    if ("close".equals(urlAction)) {
                        Activity atv = (Activity) context;
                        atv.finish();
                    } else {
                        if (processListener != null) {
                            processListener.onProcess(urlAction, urlParams);
                        }
                    }
                }
            })) {
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadPageUrl(url);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            refreshView.i();
            super.onPageFinished(view, url);
            String title = webView.getTitle();
            Log.d("jsBridgeTest", "AdjBaseWebVie title=" + title);
            if (pageFinishListener != null) {
                pageFinishListener.onPageFinish(title, url);
            }
        }
    }

    public interface OnPageFinishListener {
        void onPageFinish(String title, String url);
    }

    public interface OnProcessListener {
        void onProcess(String action, UrlParams urlParams);
    }

    public void setOnPageFinishListener(OnPageFinishListener listener) {
        pageFinishListener = listener;
    }

    public void setOnProcessListener(OnProcessListener listener) {
        processListener = listener;
    }

    class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.d("WebView", "调用onDownloadStart，即将开始下载");
            Log.d("WebView", "url=" + url);
            Log.d("WebView", "userAgent=" + userAgent);
            Log.d("WebView", "contentDisposition=" + contentDisposition);
            Log.d("WebView", "mimetype=" + mimetype);
            Log.d("WebView", "contentLength=" + contentLength);

            try {
                String filePath = FileManager.getDownloadDir();

                String fileName;
                if (url.indexOf('?') == -1) {
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                } else {
                    fileName = url.substring(url.lastIndexOf('/', url.indexOf('?')) + 1, url.indexOf('?'));
                }

                FileDownloadTask task = new FileDownloadTask(context, filePath, fileName);
                task.execute(url);

            } catch (CodedException e) {
                e.printStackTrace();
            }
        }
    }
}
