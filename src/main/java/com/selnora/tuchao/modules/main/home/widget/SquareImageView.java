/*
 * Subclass of AdjImageView whose three constructors pass their arguments straight to the matching
 * super constructors and add no behavior of their own.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import ycw.base.ui.AdjImageView;

public class SquareImageView extends AdjImageView {
    public SquareImageView(Context context, int defResId) {
        super(context, defResId);
    }

    public SquareImageView(Context context, int defResId, boolean circular) {
        super(context, defResId, circular);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
