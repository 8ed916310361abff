/*
 * A ScrollView that passes each scroll position change to an optional ScrollChangeListener after
 * the framework has handled it. Only the (Context, AttributeSet) constructor, the one used for
 * layout inflation, is declared.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class WatchedScrollView extends ScrollView{

    private ScrollChangeListener scrollListener;

    public WatchedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first so normal ScrollView handling is kept. The listener gets only
        // the new x and y, not the old values.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) {
            scrollListener.onScrolled(l, t);
        }
    }

    // region callback

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        scrollListener = listener;
    }

    public interface ScrollChangeListener {
        void onScrolled(int scrollX, int scrollY);
    }

    // endregion
}
