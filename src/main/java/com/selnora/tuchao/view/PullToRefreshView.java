/*
 * Wraps one scrolling child in a vertical layout, with a hidden header label placed above it at
 * construction and a hidden footer label appended once inflation ends. When the child is at its
 * top and the finger moves down, or at its end and the finger moves up, the layout takes the touch
 * stream away from the child. On release, a drag of more than 60 pixels down shows the header and
 * calls the header listener, and more than 60 up shows the footer and calls the footer listener.
 * The caller hides each label again through the matching complete method.
 */
package com.selnora.tuchao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling child: pulled down at its top it shows the header and
 * asks for a refresh, pulled up at its end it shows the footer and asks for more.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * In pixels, since the distances compared with it come from getRawY.
     */
    private static final int PULL_DISTANCE = 60;

    /**
     * Finger Y at ACTION_DOWN; each later move is measured from here, not from the previous move.
     */
    protected int lastMotionY;
    protected View headerView;
    protected View footerView;
    private int pullDistance;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        headerView = createLabel(context, "正在刷新...");
        // Index 0 puts the header before any child inflated from XML, which is why the content is
        // looked up at index 1.
        addView(headerView, 0);
    }

    private TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 20, 0, 20);
        label.setVisibility(GONE);
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        footerView = createLabel(getContext(), "正在加载...");
        addView(footerView);
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Down (deltaY > 0) refreshes when the content is at its top; up when it is at its end.
     */
    protected boolean isRefreshScroll(int deltaY) {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        // canScrollVertically(-1) false means the content is already at its top, and (1) false
        // means it is at its end.
        return deltaY > 0 ? !content.canScrollVertically(-1) : !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastMotionY;
                // Intercepting only when the child can't scroll further that way leaves ordinary
                // scrolling to the child.
                return deltaY != 0 && isRefreshScroll(deltaY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 500 and moved to y 580 gives 80, which is above 60, so
                // release triggers a header refresh.
                pullDistance = y - lastMotionY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance > PULL_DISTANCE && headerRefreshListener != null) {
                    headerView.setVisibility(VISIBLE);
                    headerRefreshListener.onHeaderRefresh(this);
                } else if (pullDistance < -PULL_DISTANCE && footerRefreshListener != null) {
                    footerView.setVisibility(VISIBLE);
                    footerRefreshListener.onFooterRefresh(this);
                }
                // Reset so the next gesture starts from zero.
                pullDistance = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        headerView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }
}
