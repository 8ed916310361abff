package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;

/**
 * A row of a single-choice list: its text (android:text in XML, or setItem) and a check mark that
 * shows while the row is selected.
 */
public class SimpleSelectItem extends LinearLayout {

    private TextView itemView;

    public SimpleSelectItem(Context context) {
        this(context, null);
    }

    public SimpleSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        itemView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        itemView.setText(a.getText(0));
        a.recycle();
        addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        StateListDrawable check = new StateListDrawable();
        check.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.address_default_btn_checked));
        check.addState(new int[]{}, getResources().getDrawable(R.drawable.address_default_btn_unchecked));
        ImageView checkView = new ImageView(context);
        checkView.setImageDrawable(check);
        checkView.setDuplicateParentStateEnabled(true);
        addView(checkView);
    }

    public void setItem(String item) {
        itemView.setText(item);
    }

    public void setImageSelected(boolean selected) {
        setSelected(selected);
    }
}
