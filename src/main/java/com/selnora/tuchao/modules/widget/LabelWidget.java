/*
 * Inflates a single label TextView and offers setters for its text, background resource and text
 * color, each applied straight to that view.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;

public class LabelWidget extends LinearLayout {

    private TextView labelView;

    public LabelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LabelWidget(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_label, this);
        labelView = (TextView) view.findViewById(R.id.tv_label);

    }

    public void setText(String text) {
        labelView.setText(text);
    }

    /**
     * Takes a drawable or color resource id, whereas setLabelTextColor takes an already resolved
     * color int.
     */
    public void setLabelBackground(int resId) {
        labelView.setBackgroundResource(resId);
    }

    public void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }
}
