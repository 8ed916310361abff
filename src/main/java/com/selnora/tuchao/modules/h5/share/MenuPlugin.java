/*
 * Keeps the list of page urls that asked for a native menu button. A "menu" action with a callback
 * records the current url and shows the button. After each page load the button is shown or hidden
 * depending on whether that url is in the list. A tap on the button sends an empty argument to the
 * stored page callback.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;

import com.selnora.tuchao.link.UrlParams;

import java.util.ArrayList;
import java.util.List;

public class MenuPlugin extends JsPlugin {

    private MenuListener listener;
    /**
     * updateMenuState keeps this list free of duplicates.
     */
    private List<String> menuUrls = new ArrayList<>();
    private String callbackName;

    public MenuPlugin(Activity activity) {
        super(activity);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void handle(String action, UrlParams params) {
        if ("menu".equals(action)) {
            Object callback = params.get("callback");
            if (callback != null) {
                callbackName = (String) callback;
                updateMenuState(true);
            }
        }
    }

    @Override
    public boolean canHandle(String action) {
        return "menu".equals(action);
    }

    @Override
    public void onPageLoaded(String url) {
        // While no url has been recorded, page loads leave the button state as it is.
        if (menuUrls.size() > 0 && listener != null) {
            listener.setMenuVisible(menuUrls.contains(url));
        }
    }

    public void updateMenuState(boolean visible) {
        if (listener != null) {
            // The url is read from the listener when the call is made, so nothing is recorded or
            // shown until a listener is set.
            String url = listener.getUrl();
            if (visible) {
                if (!menuUrls.contains(url)) {
                    menuUrls.add(url);
                }
            } else {
                if (menuUrls.contains(url)) {
                    menuUrls.remove(url);
                }
            }
            listener.setMenuVisible(visible);
        }
    }

    /**
     * Sends an empty string to the latest callback name. Before any menu action arrives, nothing
     * is sent.
     */
    public void onMenuClicked(boolean callJs) {
        if (callbackName != null) {
            callJs(callbackName, "");
        }
    }

    public void setCallback(MenuListener listener) {
        this.listener = listener;
    }

    public interface MenuListener {
        void setMenuVisible(boolean visible);

        String getUrl();
    }
}
