/*
 * Builds one banner cell in code as a vertical, horizontally centred stack: an image, then the
 * title and the subtitle. The image shows bg_default_640x280 until setImage loads a URL. The
 * setters only forward to the child views, so they can be called in any order after construction.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

/**
 * One entry banner: image, title in the banner's own colour, and subtitle.
 */
public class HomeCommonItem extends LinearLayout {
    private AdjImageView image;
    private AdjTextView title;
    private AdjTextView subTitle;

    public HomeCommonItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The drawable is given to AdjImageView at construction, before any URL is set.
        image = new AdjImageView(context, R.drawable.bg_default_640x280);
        title = new AdjTextView(context);
        subTitle = new AdjTextView(context);
        // Only the image gets explicit WRAP_CONTENT params; title and subtitle use LinearLayout's
        // defaults, which for a vertical layout are match-parent width and wrap-content height.
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title);
        addView(subTitle);
    }

    public void setImage(String url) {
        image.setImage(url);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * An empty colour keeps the default text colour; otherwise it is parsed, e.g. "#FF6600".
     */
    public void setTitleColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, such as
            // a colour without its leading #.
            title.setTextColor(Color.parseColor(color));
        }
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }
}
