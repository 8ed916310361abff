/*
 * A compound title bar for the authentication screens. It inflates its own layout into this
 * LinearLayout, keeps references to the title, subtitle, right-hand text, back button and left
 * back image, and fills them from XML attributes when it is built from a layout. Callers then
 * change the text, the right-hand icon and the click handlers through the public setters. The left
 * back image closes its screen by itself, while the back button does nothing until setBtnBack
 * gives it a listener.
 */
package com.selnora.tuchao.modules.auth.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

public class AuthTopGuideBar extends LinearLayout {

    private TextView titleText;
    private TextView subTitleText;
    private ImageButton backButton;
    private TextView rightText;
    private ImageView leftBackImage;

    public AuthTopGuideBar(Context context) {
        super(context);
        initView(context, null);
    }

    public AuthTopGuideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Both constructors land here. With the one-argument constructor attrs is null, so every view
     * keeps whatever the inflated layout declares, including the visibility of the right text.
     */
    private void initView(final Context context, AttributeSet attrs) {

        final View v = LayoutInflater.from(context).inflate(R.layout.auth_top_guide_bar, this);
        backButton = (ImageButton) v.findViewById(R.id.btn_back);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        subTitleText = (TextView) v.findViewById(R.id.tv_subTitle);
        rightText = (TextView) v.findViewById(R.id.tv_right);
        leftBackImage = (ImageView) v.findViewById(R.id.iv_left_back);

        // The screen is closed only when the view was created with an Activity context; with any
        // other Context a tap on the image does nothing.
        leftBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuthTopGuideBar);

            // Empty or missing title, subtitle and right-text attributes are skipped, so the text
            // from the layout stays in place.
            CharSequence title = a.getText(R.styleable.AuthTopGuideBar_authTitle);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            CharSequence subTitle = a.getText(R.styleable.AuthTopGuideBar_authSubTitle);
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleText.setText(subTitle);
            }

            CharSequence rightTitle = a.getText(R.styleable.AuthTopGuideBar_authRightText);
            if (!TextUtils.isEmpty(rightTitle)) {
                rightText.setText(rightTitle);
            }

            // When attributes are present, the right text is hidden unless authRightVisible is
            // true, because the default used here is false.
            boolean showRight = a.getBoolean(R.styleable.AuthTopGuideBar_authRightVisible, false);
            rightText.setVisibility(showRight ? VISIBLE : GONE);

            // getResourceId returns the default of 0 when the attribute is absent, so no icon is
            // attached in that case.
            int drawableId = a.getResourceId(R.styleable.AuthTopGuideBar_authRightDrawable, 0);

            if (0 != drawableId) {
                setRightDrawable(drawableId, CommonUtils.getDimensionPixelSize(getContext(), R.dimen.small));
            }
            // The TypedArray must be recycled after the last read so the framework can reuse it.
            a.recycle();
        }
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void setSubTitle(String text) {
        // Empty text hides the subtitle; later non-empty text makes it visible again.
        if (TextUtils.isEmpty(text)) {
            subTitleText.setVisibility(GONE);
            return;
        }
        subTitleText.setText(text);
        subTitleText.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightDrawable(int resimage, int padding) {
        Drawable image = getResources().getDrawable(resimage);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set from the drawable's minimum size.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        rightText.setCompoundDrawablePadding(padding);
        rightText.setCompoundDrawables(null, null, image, null);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setBtnBack(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
