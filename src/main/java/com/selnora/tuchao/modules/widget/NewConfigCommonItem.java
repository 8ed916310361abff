/*
 * Inflates a settings row with a title, a subtitle and an arrow. The row is configured from custom
 * XML attributes at inflation and by setters afterwards.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.res.StyleableAttrs;
import com.selnora.tuchao.R;

public class NewConfigCommonItem extends LinearLayout {

    private ImageView arrowView;
    private TextView titleView;
    private TextView subTitleView;

    public NewConfigCommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NewConfigCommonItem(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_config_common, this);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_subTitle);

        // Without attributes, as when built in code, the row keeps the layout's defaults. With
        // attributes the arrow shows unless cciArrowVisible is false, and title and subtitle
        // change only when given.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.NewConfigCommonItem);

            setArrowVisible(a.getBoolean(R.styleable.NewConfigCommonItem_cciArrowVisible, true));
            String title = a.getString(R.styleable.NewConfigCommonItem_cciTitle);
            if (title != null) {
                titleView.setText(title);
            }

            String subTitle = a.getString(R.styleable.NewConfigCommonItem_cciSubTitle);
            if (subTitle != null) {
                subTitleView.setText(subTitle);
            }

            // Resource attributes are read with 0 as the default, meaning not set, so the icon and
            // colors apply only when an attribute names a resource.
            int iconRes = a.getResourceId(R.styleable.NewConfigCommonItem_cciIcon, 0);
            if (iconRes != 0) {
                // The icon goes left of the title at its intrinsic size, padded by
                // config_icon_text_margin.
                Drawable drawable = getResources().getDrawable(iconRes);
                titleView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.config_icon_text_margin));
                titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            // The color attributes are read as resource ids and resolved to colors here, so a raw
            // color literal in XML yields 0 and is not applied.
            int titleColor = a.getResourceId(R.styleable.NewConfigCommonItem_cciTitleColor, 0);
            if (titleColor != 0) {
                setTitleColor(getResources().getColor(titleColor));
            }

            int subTitlColor = a.getResourceId(R.styleable.NewConfigCommonItem_cciSubTitleColor, 0);
            if (subTitlColor != 0) {
                setSubTitleColor(getResources().getColor(subTitlColor));
            }
            // Returns the TypedArray to the system for reuse; it must not be read after this.
            a.recycle();
        }
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    /**
     * 设置文字大小
     * @param unit
     * @param size
     */
    public void setTextSize(int unit,float size){
        titleView.setTextSize(unit,size);
        subTitleView.setTextSize(unit,size);
    }
}
