/*
 * Inflates a label layout into itself and exposes setTitle to write text into its title view; both
 * constructors go through the same initView, which finds that view once.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;

public class LabelView extends LinearLayout {
    private TextView titleView;

    public LabelView(Context context) {
        super(context);
        initView(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.tuchao_label, this);
        titleView = (TextView) root.findViewById(R.id.tv_label_title);
    }

    /**
     * Can be called any time after construction, since titleView is set in initView.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
