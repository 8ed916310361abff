/*
 * Host screen callbacks that JsBridge uses for toasts, alerts, the loading state, the title, the
 * menu and pull-refresh.
 */
package com.selnora.tuchao.view.web;

import android.view.View;

public interface JsFeedback {

    void showToast(String des, long time);

    void showAlert(String des, String title);

    void showLoading();

    void setTitle(String title);

    void hideLoading();

    void setMenuTitle(String menuName);

    void disablePullRefresh();

    void setMenuClickListener(View.OnClickListener listener);
}
