package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.selnora.tuchao.storage.entity.NoticeInfo;

/**
 * One line of the home panel's marquee: the title of a community notice.
 */
public class NoticeItemView extends TextView {

    public NoticeItemView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setContent(NoticeInfo notice) {
        setText(notice.getTitle());
    }
}
