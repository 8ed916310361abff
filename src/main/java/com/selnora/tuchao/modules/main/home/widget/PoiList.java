/*
 * A list view for the tab framework that loads no data of its own: its task hook returns null and
 * its result hooks return 0. The footer helpers switch the load-more and loading states, and
 * onSwitched calls the NotifyListener.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import app.base.ui.tab.TabCallback;

public class PoiList extends BaseListView implements TabCallback {

    private NotifyListener listener;

    public PoiList(Context context) {
        this(context, null);
    }

    /**
     * Turns off row dividers by setting their height to 0, then calls setMode(0) on the base list.
     */
    public PoiList(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ListView) getRefreshableView()).setDividerHeight(0);
        setMode(0);
    }

    /**
     * Does nothing while footerView is null; setLoading follows the same rule.
     */
    public void setLoadMore(boolean yes) {
        if (footerView != null) {
            if (yes) {
                footerView.enableLoadMore();
            } else {
                footerView.disableLoadMore();
            }
        }
    }

    public void setLoading(boolean loading) {
        if (footerView != null) {
            if (loading) {
                footerView.setStateLoading();
            } else {
                footerView.setStateNormal();
            }
        }
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canSwitch() {
        return false;
    }

    /**
     * Calls the listener with two nulls, so receivers must not rely on its arguments.
     */
    @Override
    public void onSwitched() {
        if (listener != null) {
            listener.onNotify(null, null);
        }
    }

    @Override
    public BaseAsyncTask createTask(boolean refresh, int pageNum) {
        return null;
    }

    @Override
    public int handleRefresh(Object errcode, Object data) {
        return 0;
    }

    @Override
    public int handleLoadMore(Object errcode, Object data) {
        return 0;
    }
}
