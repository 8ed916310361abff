package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A settings row that can be switched on and off: a check box carrying the row's text
 * (android:text) and a help icon that reports its clicks.
 */
public class ToggleCommonItem extends LinearLayout {
    private final CheckBox toggle;
    private OnIconClickListener iconClickListener;

    public ToggleCommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        toggle = new CheckBox(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        toggle.setText(a.getText(0));
        a.recycle();
        addView(toggle);
        final ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_dialog_info);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClickListener != null) {
                    iconClickListener.onIconClick(icon);
                }
            }
        });
        addView(icon);
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        iconClickListener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick(View view);
    }
}
