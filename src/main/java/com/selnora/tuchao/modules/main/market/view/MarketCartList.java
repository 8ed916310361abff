/*
 * Acts as a cart list view that can add an InvalidItemFooter below its rows. It does no loading of
 * its own: createTask supplies no task and both result handlers return 0, so rows come from
 * outside.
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
 * Description:购物车列表
 */
public class MarketCartList extends BaseListView{

    //false-隐藏footer，true-显示footer
    private boolean showFooter;
    /**
     * Stays null unless showFooter was true when the view was built.
     */
    private View footerView2;

    public MarketCartList(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MarketCartList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Only the XML constructor reads the attribute, which defaults to true. The Context-only
     * constructor leaves showFooter false, so that path never adds a footer.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CarFragmentList);
            showFooter = attr.getBoolean(R.styleable.CarFragmentList_showFooter, true);
            attr.recycle();
        }
        if (showFooter) {
            footerView2 = new InvalidItemFooter(context);
            ((ListView) getRefreshableView()).addFooterView(footerView2);
        }
    }

    /**
     * Returns null, so no request is ever created for this list.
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
     * Returns null when no footer was added.
     */
    public View getFooter() {
        return footerView2;
    }


}
