/*
 * Acts as the market's main list view that can put a MarketHeaderView above its rows. It never
 * loads data itself: createTask returns null and both result handlers return 0, so its content
 * comes from outside.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;

import com.selnora.tuchao.R;

/**
 * Description:超市的listview
 */
public class MarketMainList extends BaseListView {

    //false-隐藏header，true-显示header
    private boolean showHeader;
    /**
     * Stays null unless showHeader was true at construction.
     */
    private View headerView;

    public MarketMainList(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MarketMainList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * The attribute defaults to true, but it is read only when attrs exist. The Context-only
     * constructor leaves showHeader false, so no header is added.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.HomeActivityList);
            showHeader = attr.getBoolean(R.styleable.HomeActivityList_showHeader, true);
            attr.recycle();
        }
        if (showHeader) {
            headerView = new MarketHeaderView(context);
            ((ListView) getRefreshableView()).addHeaderView(headerView);
        }

    }

    /**
     * No task is produced, so a refresh or load-more through the base class starts no request
     * here.
     */
    @Override
    public BaseAsyncTask createTask(boolean isRefresh, int page) {
        return null;
    }

    @Override
    public int handleRefresh(Object obj1, Object obj2) {
        return 0;
    }

    @Override
    public int handleLoadMore(Object obj1, Object obj2) {
        return 0;
    }

    /**
     * Returns null when the header was not added.
     */
    public View getHeader() {
        return headerView;
    }

}
