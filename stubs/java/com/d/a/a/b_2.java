// Stand-in for the obfuscated pull-to-refresh base com.d.a.a.b_2: a vertical layout with a label
// header above the refreshable view that a(Context, AttributeSet) creates (kept in l_2). Pulling
// down further than the threshold while f() says the view is at its top and releasing starts a
// refresh: the header shows the refreshing label and the b_3 listener runs until i() or
// onRefreshComplete() ends it.
package com.d.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class b_2 extends LinearLayout {
    /** Called when the last item of the list comes into view. */
    public interface a_2 {
        void a();
    }

    /** Called when a pull starts a refresh. */
    public interface b_3 {
        void a();
    }

    /** The refreshable view. */
    protected View l_2;
    protected FrameLayout wrapper;

    private TextView header;
    private String pullLabel = "下拉刷新";
    private String releaseLabel = "松开刷新";
    private String refreshingLabel = "正在刷新";
    private b_3 refreshListener;
    private boolean pullEnabled = true;
    private int mode = 1;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public b_2(Context context) {
        super(context);
        init(context, null);
    }

    public b_2(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(android.view.Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper = new FrameLayout(context);
        l_2 = a(context, attrs);
        wrapper.addView(l_2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Creates the refreshable view. */
    protected abstract View a(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start, so a pull can begin. */
    protected abstract boolean f();

    /** Whether the refreshable view is scrolled to its end. */
    protected abstract boolean g();

    public View getRefreshableView() {
        return l_2;
    }

    public void setOnRefreshListener(b_3 listener) {
        refreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    /** 0 no pulling, 1 pull from the start, 2 pull from the end, 3 both. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPullLabel(String label) {
        pullLabel = label;
    }

    public void setReleaseLabel(String label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(String label) {
        refreshingLabel = label;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh. */
    public void i() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onRefreshComplete() {
        i();
    }

    private boolean canPull() {
        return pullEnabled && (mode & 1) != 0 && !refreshing;
    }

    private int threshold() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && f()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && !dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return f();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && f()) {
                    dragging = true;
                }
                if (dragging) {
                    header.setText(dy >= threshold() ? releaseLabel : pullLabel);
                    header.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getAction() == MotionEvent.ACTION_UP && dy >= threshold()) {
                        refreshing = true;
                        header.setText(refreshingLabel);
                        if (refreshListener != null) {
                            refreshListener.a();
                        }
                    } else {
                        header.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
