package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnora.tuchao.utils.PriceFormatter;

/**
 * A text view that shows an amount with the yuan sign.
 */
public class PriceTextView extends TextView {

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoney(String money) {
        setText(PriceFormatter.addYuanSign(money));
    }
}
