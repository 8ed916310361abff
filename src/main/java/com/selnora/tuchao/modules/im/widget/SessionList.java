/*
 * A ListView for the session list that only keeps the Context it was inflated with and otherwise
 * behaves as a plain ListView.
 */
package com.selnora.tuchao.modules.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 会话列表
 */
public class SessionList extends ListView {
    private Context context;

    public SessionList(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    private void bindContext(Context context) {
        this.context = context;
    }
}
