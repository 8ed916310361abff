/*
 * Hosts a web page in a web view under a top guide bar, reading the target url, an optional title
 * and a hasTopBar flag (default true) from the launching intent. As the JsFeedback receiver it
 * lets page script show or hide the network loading dialog, show toasts and alerts, change the bar
 * title and right button, and turn off pull-to-refresh. The bar's back button walks the web
 * history first and finishes the activity only when there is nothing to go back to. Subclasses use
 * the protected bar and web view fields, which are assigned only once onCreate has run.
 */
package com.selnora.tuchao.modules.h5;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.widget.AdjBaseWebView;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.view.web.JsFeedback;

import ycw.base.AppUtils;
import ycw.base.ui.TopGuideBar;

public class BaseExplorerActivity extends BaseActivity implements JsFeedback {

    protected TopGuideBar topGuideBar;
    protected AdjBaseWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set on the window, so these
        // two calls come before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);
        Intent intent = getIntent();
        String url = ActivityLauncher.getStringExtra(intent, "url");
        Log.v(tag, url);
        String title = ActivityLauncher.getStringExtra(intent, "title");
        boolean hasTopBar = ActivityLauncher.getBooleanExtra(intent, "hasTopBar", true);

        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        webView = (AdjBaseWebView) findViewById(R.id.webview);
        // With no title extra the bar keeps its layout text until the page supplies one through
        // setTitle.
        if (title != null) {
            topGuideBar.setTitle(title);
        }
        if (!hasTopBar) {
            topGuideBar.setVisibility(View.GONE);
        }
        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.loadUrl(url);
        // Makes this activity the receiver of the JsFeedback callbacks implemented below.
        webView.setFeedBackInterface(this);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does the same as hideLoading, but posted to the decor view so it runs after the current
        // resume pass instead of inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.requireNetwork(BaseExplorerActivity.this, false, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView stays null if onCreate never reached its layout lookup, so the unregister call
        // is guarded.
        if (webView != null) {
            webView.unregisterEventBus();
        }
    }

    /**
     * Depends on webView, so it can be used only after onCreate.
     */
    public void setPageFinishListener(AdjBaseWebView.OnPageFinishListener listener) {
        webView.setOnPageFinishListener(listener);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void showLoading() {
        DialogUtil.requireNetwork(BaseExplorerActivity.this, true, null);
    }

    @Override
    public void hideLoading() {
        DialogUtil.requireNetwork(BaseExplorerActivity.this, false, null);
    }

    @Override
    public void showToast(String msg, long time) {
        // The long is cast to int and used directly as the Toast duration, so callers should pass
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(BaseExplorerActivity.this, msg, (int) time).show();
    }

    @Override
    public void showAlert(String title, String content) {
        AppUtils.showDialog(BaseExplorerActivity.this, title, content);
    }

    @Override
    public void disablePullRefresh() {
        // In ExplorerActivity every finished page turns pull-to-refresh back on, so this holds
        // only until the next page load completes.
        webView.setPullToRefreshEnabled(false);
    }

    @Override
    public void setTitle(String title) {
        Log.d("jsBridgeTest", "回调title=" + title);
        topGuideBar.setTitle(title);
    }

    @Override
    public void setMenuClickListener(View.OnClickListener listener) {
        topGuideBar.setRightImageClickListener(listener);
    }

    @Override
    public void setMenuTitle(final String title) {
        // runOnUiThread keeps the bar changes on the main thread whichever thread calls this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "share" shows the share icon. Any other value, null
                // included, calls setRightBtnVisible with false as its second argument.
                if ("share".equals(title)) {
                    Log.d("jsBridgeTest", title);
                    topGuideBar.setRightBtnVisible(true, true);
                    topGuideBar.setRightBtnImage(R.drawable.icon_header_share);
                } else {
                    topGuideBar.setRightBtnVisible(true, false);
                }
            }
        });
    }
}
