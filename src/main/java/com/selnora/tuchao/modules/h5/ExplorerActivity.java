/*
 * Adds JsPlugin handlers to the base web screen, chosen by bits of the intent's "mode" extra, and
 * sends page actions to them. The base onCreate builds the bar and web view first. Each selected
 * plugin is then created, given the shared jsCallback so it can answer the page, and hooked to the
 * bar where it needs the right button. Actions from the web view go to every plugin whose
 * canHandle accepts them. Page loads, resume, destroy, back presses and activity results go to the
 * whole list in insertion order. The activity also subscribes to the default EventBus and hands
 * each BridgeEvent to the web view.
 */
package com.selnora.tuchao.modules.h5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.h5.share.CommentPlugin;
import com.selnora.tuchao.modules.h5.share.ContactPickerPlugin;
import com.selnora.tuchao.modules.h5.share.JsPlugin;
import com.selnora.tuchao.modules.h5.share.MenuPlugin;
import com.selnora.tuchao.modules.h5.share.PayPlugin;
import com.selnora.tuchao.modules.h5.share.RemindPlugin;
import com.selnora.tuchao.modules.h5.share.ShareHandler;
import com.selnora.tuchao.modules.h5.share.ShoppingCartPlugin;
import com.selnora.tuchao.modules.widget.AdjBaseWebView;
import com.selnora.tuchao.view.web.BridgeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExplorerActivity extends BaseExplorerActivity {

    /**
     * Filled only in onCreate. Its order decides which plugin gets a back press first and the
     * order in which all plugin callbacks run.
     */
    private List<JsPlugin> plugins = new ArrayList<>();

    /**
     * One bridge into the page, shared by all plugins. It forwards a callback name and its
     * argument string to webView.callJs.
     */
    private JsCallback jsCallback = new JsCallback() {
        @Override
        public void callJs(String callbackName, String args) {
            webView.callJs(callbackName, args);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Has to run first, because topGuideBar and webView are assigned in the base onCreate and
        // used by the plugin wiring below.
        super.onCreate(savedInstanceState);
        Log.d("jsBridgeTest", "Explorer第一次打开");
        Intent intent = getIntent();

        // A missing mode gives 0, which adds no plugins. Example: mode 0x12 (18) sets bits 0x10
        // and 0x02, so MenuPlugin is added and then ShareHandler, following the order of the
        // checks below.
        int mode = ActivityLauncher.getIntExtra(intent, "mode", 0);

        //购物车
        if ((mode & 1) > 0) {
            final ShoppingCartPlugin cartPlugin = new ShoppingCartPlugin(this);
            plugins.add(cartPlugin);
            // Measured height is 0 before layout, so the bar height is read each time an item is
            // added rather than now.
            cartPlugin.setSizeProvider(new ShoppingCartPlugin.HeightProvider() {
                @Override
                public int getHeight() {
                    return topGuideBar.getMeasuredHeight();
                }
            });
        }
        //提醒
        if ((mode & 4) > 0) {
            RemindPlugin remindPlugin = new RemindPlugin(this);
            plugins.add(remindPlugin);
        }
        //支付
        if ((mode & 8) > 0) {
            PayPlugin payPlugin = new PayPlugin(this);
            plugins.add(payPlugin);
        }
        //选择通讯录
        if ((mode & 0x20) > 0) {
            ContactPickerPlugin contactPlugin = new ContactPickerPlugin(this);
            plugins.add(contactPlugin);
        }
        //菜单
        if ((mode & 0x10) > 0) {
            final MenuPlugin menuPlugin = new MenuPlugin(this);
            plugins.add(menuPlugin);
            // Tapping the menu button makes MenuPlugin send the page's stored menu callback.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuPlugin.onMenuClicked(true);
                }
            };
            // This is MenuPlugin's setCallback(MenuListener) overload. It is separate from the
            // JsCallback set in the loop below.
            menuPlugin.setCallback(new MenuPlugin.MenuListener() {
                @Override
                public void setMenuVisible(boolean visible) {
                    // Menu and share both write the right button's image and click listener, so
                    // when both bits are set the last one to run decides what the button does.
                    if (visible) {
                        topGuideBar.setRightBtnVisible(true, true);
                        topGuideBar.setRightBtnImage(R.drawable.icon_h5_menu);
                        topGuideBar.setRightBtnClickListener(clickListener);
                    } else {
                        topGuideBar.setRightBtnVisible(true, false);
                    }
                }

                @Override
                public String getUrl() {
                    return webView.getUrl();
                }
            });
        }
        //分享
        if ((mode & 2) > 0) {
            final ShareHandler shareHandler = new ShareHandler(this);
            plugins.add(shareHandler);
            shareHandler.setCallback(new ShareHandler.ShareListener() {
                @Override
                public void onCancel() {
                    // Cancel reloads the current page unless the web view has no url yet. Confirm,
                    // below, puts the share icon on the right button and makes it open the share
                    // dialog.
                    String url = webView.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                }

                @Override
                public void onConfirm() {
                    topGuideBar.setRightBtnVisible(true, true);
                    topGuideBar.setRightBtnImage(R.drawable.btn_right_share);
                    topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareHandler.showShareDialog();
                        }
                    });
                }
            });
        }
        //留言
        if ((mode & 0x40) > 0) {
            CommentPlugin commentPlugin = new CommentPlugin(this);
            plugins.add(commentPlugin);
        }

        // Runs after every plugin exists. The element type is JsPlugin, so this resolves to
        // JsPlugin.setCallback(JsCallback) for MenuPlugin too, not its MenuListener overload.
        for (JsPlugin plugin : plugins) {
            plugin.setCallback(jsCallback);
        }
        setPageFinishListener(new AdjBaseWebView.OnPageFinishListener() {
            @Override
            public void onPageFinish(String title, String url) {
                // Titles containing ".jpg", ".png" or a slash leave the bar title unchanged. For
                // example "photo.png" or "a/b.html" are skipped, while "Orders" is shown.
                if (!title.contains(".jpg") && !title.contains(".png")) {
                    Log.d("jsBridgeTest", "ExplorerActivity set title=" + title);
                    if (!title.contains("/")) {
                        topGuideBar.setTitle(title);
                    }
                }

                for (JsPlugin plugin : plugins) {
                    plugin.onPageLoaded(url);
                }
                // Turns pull-to-refresh back on after each page, undoing any disablePullRefresh
                // from the page before.
                webView.setPullToRefreshEnabled(true);
            }
        });
        webView.setOnProcessListener(new AdjBaseWebView.OnProcessListener() {
            @Override
            public void onProcess(String action, UrlParams params) {
                // Every plugin that accepts the action handles it, not just the first one.
                for (JsPlugin plugin : plugins) {
                    if (plugin.canHandle(action)) {
                        plugin.handle(action, params);
                    }
                }
            }
        });
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (JsPlugin plugin : plugins) {
            plugin.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Plugins are torn down and the bus unregistered before super.onDestroy, which then
        // unregisters the web view's own subscription.
        for (JsPlugin plugin : plugins) {
            plugin.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Web history comes first. Only on the first page may a plugin consume the press, and the
        // loop stops at the first plugin that returns true.
        if (!webView.canGoBack()) {
            for (JsPlugin plugin : plugins) {
                if (plugin.onBackPressed())
                    return;
            }
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 164 the page reloads only when a user exists with a non-empty token or
        // a non-zero id; otherwise the result falls through to the plugins. Request code 165
        // finishes the activity and reopens the current url through UrlRouter, and never reaches
        // the plugins. getTitle() + "" turns the CharSequence title into a String.
        switch (requestCode) {
            case 164:
                if (AppSettings.getUserInfo() != null
                        && (!TextUtils.isEmpty(AppSettings.getUserInfo().getToken()) || AppSettings.getUserInfo().getId() != 0)) {
                    webView.reload();
                    return;
                }
                break;
            case 165:
                Log.d("jsBridgeTest", getUrl());
                finish();
                UrlRouter.getInstance().openUrl(webView.getContext(), getUrl(), getTitle() + "");
                return;
        }
        for (JsPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BridgeEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the web view is used directly.
        webView.setJsHandler(event);
    }

}
