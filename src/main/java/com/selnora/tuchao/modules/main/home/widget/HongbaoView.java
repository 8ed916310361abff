/*
 * Shows one hongbao card with an amount, a title, a threshold condition and a claim button,
 * switching between an active look and a disabled obtained look. bind fills the texts, picks the
 * button wording from isInShop and then applies one of the two states. setObtainedState can also
 * be called alone later, and it reuses the obtained wording chosen by the latest bind. Button
 * clicks are forwarded to whatever listener was last given to setOnObtainHongbaoListener.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.AdjTextView;

public class HongbaoView extends LinearLayout {
    private Context context;
    private View infoLayout;
    private TextView symbolView;
    private TextView valueView;
    private AdjTextView titleView;
    private AdjTextView conditionView;
    private TextView getButton;
    private ImageView dividerView;

    private OnClickListener clickListener;
    private int getTextRes;

    private int obtainedTextRes;

    /**
     * The condition text's original colors, captured once from the inflated layout so that bind
     * can restore them after setObtainedState has replaced them with a fixed color.
     */
    private ColorStateList conditionColors;

    public HongbaoView(Context context) {
        super(context);
        initView(context);
    }

    public HongbaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.widget_shop_hongbao, this);
        infoLayout = findViewById(R.id.ll_hongbao_info);
        symbolView = (TextView) root.findViewById(R.id.tv_hongbao_symbol);
        valueView = (TextView) root.findViewById(R.id.tv_hongbao_value);
        titleView = (AdjTextView) root.findViewById(R.id.tv_hongbao_name);
        conditionView = (AdjTextView) root.findViewById(R.id.tv_condition);
        conditionColors = conditionView.getTextColors();
        dividerView = (ImageView) root.findViewById(R.id.iv_divider);
        getButton = (TextView) root.findViewById(R.id.btn_get_hongbao);

        // The button's own listener stays fixed and checks clickListener on each click, so it
        // handles a listener set after construction, or none at all.
        getButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void bind(HongbaoInfo hongbao, boolean isInShop) {
        // Both resource ids are kept in fields: getTextRes is applied just below, and
        // obtainedTextRes is read by setObtainedState.
        getTextRes = isInShop ? R.string.get_right_now_enter : R.string.get_right_now;
        obtainedTextRes = isInShop ? R.string.btn_hongbao_obtained_enter : R.string.btn_hongbao_obtained;

        // The value text is always set, so a reused view shows the current amount.
        valueView.setText(String.valueOf(hongbao.getAmount()));
        titleView.setText(hongbao.getTitle());
        // A threshold of 0 shows the no-threshold text; any other value, say 50, is passed as the
        // string "50" into the threshold format.
        if (hongbao.getThreshold() == 0) {
            conditionView.setText(CommonUtils.getResString(context, R.string.no_threshold_hongbao1));
        } else {
            conditionView.setText(CommonUtils.formatResString(context, R.string.good_detail_hongbao_threshold, String.valueOf(hongbao.getThreshold())));
        }
        // The claim wording is set first; setObtainedState then overwrites it when the hongbao is
        // already obtained.
        getButton.setText(getTextRes);

        // The obtained case disables the views; otherwise they are re-enabled for reuse.
        if (hongbao.isObtained()) {
            setObtainedState();
        } else {
            infoLayout.setEnabled(true);
            symbolView.setEnabled(true);
            titleView.setEnabled(true);
            valueView.setEnabled(true);
            dividerView.setEnabled(true);
            conditionView.setTextColor(conditionColors);
            getButton.setEnabled(true);
        }
    }

    /**
     * 为真时宽度占屏幕65%，否则占满屏幕宽度
     */
    public void adjustWidth(boolean isSingle) {
        // The cast needs this view to have been created with an Activity context. With a screen
        // width of 1080 and isSingle true, width *= 0.65f computes 702.0 and truncates it back to
        // the int 702; the height is always 180.
        int width = CommonUtils.getScreenWidth((Activity) context);

        if(isSingle) {
            width *= 0.65f;
        }
        CommonUtils.setViewSize(this, width, 180);
    }

    public void setObtainedState(){
        //信息部分
        infoLayout.setEnabled(false);
        symbolView.setEnabled(false);
        titleView.setEnabled(false);
        valueView.setEnabled(false);
        dividerView.setEnabled(false);
        conditionView.setTextColor(getResources().getColor(R.color.empty_carttext));
        //按钮部分
        getButton.setEnabled(false);
        getButton.setText(CommonUtils.getResString(context, obtainedTextRes));
    }

    public void setOnObtainHongbaoListener(OnClickListener listener){
        this.clickListener = listener;
    }
}
