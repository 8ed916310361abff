// Stand-in for the obfuscated pull-to-refresh list com.d.a.a.c_2: the b_2 pull-to-refresh base
// around a ListView, with an empty view and a listener for the last item being in view when a scroll
// comes to rest.
package com.d.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class c_2 extends b_2 implements AbsListView.OnScrollListener {
    private b_2.a_2 lastItemListener;
    private View emptyView;
    private boolean lastVisible;

    public c_2(Context context) {
        super(context);
        ((ListView) l_2).setOnScrollListener(this);
    }

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ListView) l_2).setOnScrollListener(this);
    }

    @Override
    protected View a(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean f() {
        ListView list = (ListView) l_2;
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean g() {
        ListView list = (ListView) l_2;
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight();
    }

    public void setOnLastItemVisibleListener(b_2.a_2 listener) {
        lastItemListener = listener;
    }

    /** Shows the view in place of the list while the list has no items; null removes it. */
    public void setEmptyView(View view) {
        if (emptyView != null && emptyView.getParent() == wrapper) {
            wrapper.removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((ListView) l_2).setEmptyView(view);
    }

    /** Reports the last item when a scroll comes to rest with it in view. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisible && lastItemListener != null) {
            lastItemListener.a();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }
}
