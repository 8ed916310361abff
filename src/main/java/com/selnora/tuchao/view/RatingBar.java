package com.selnora.tuchao.view;

import android.content.Context;
import android.util.AttributeSet;

import ycw.base.ui.AdjRatingBar;

/**
 * The star rating of an evaluation: AdjRatingBar under the name its screens use.
 */
public class RatingBar extends AdjRatingBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
