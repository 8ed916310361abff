package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A label row (such as a post's discussion count) that layouts place and code shows or hides.
 */
public class HomeLabel extends LinearLayout {

    public HomeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
