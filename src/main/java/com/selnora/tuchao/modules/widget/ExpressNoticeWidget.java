/*
 * Inflates a floating notice with a text line and a cancel icon and forwards clicks to one
 * OnExpressNoticeClickListener. The cancel icon reports onCancelClick; the notice container and
 * the check-order text both report onTipClick.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

public class ExpressNoticeWidget extends LinearLayout implements View.OnClickListener {

    private TextView tipView;
    private ImageView cancelView;

    private OnExpressNoticeClickListener clickListener;

    public ExpressNoticeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ExpressNoticeWidget(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_floating_order_tip, this);
        tipView = (TextView) view.findViewById(R.id.tv_order_tip);
        cancelView = (ImageView) view.findViewById(R.id.iv_order_cancel);

        cancelView.setOnClickListener(this);

        findViewById(R.id.ll_float_order_tip).setOnClickListener(this);
        findViewById(R.id.tv_check_order).setOnClickListener(this);
    }

    public void setTip(int waitcommentCount) {
        // The count is turned into a string and put into the order_wait_comment resource through
        // CommonUtils.formatResString.
        tipView.setText(CommonUtils.formatResString(getContext(), R.string.order_wait_comment, String.valueOf(waitcommentCount)));
    }

    public void setOnExpressNoticeClickListenerListener(OnExpressNoticeClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon's id is matched. Every other view using this listener falls to
        // default, so any new clickable view wired here also counts as a tip click. Clicks made
        // before a listener is set are ignored.
        switch (v.getId()) {
            case R.id.iv_order_cancel:
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                break;
            default:
                if (clickListener != null) {
                    clickListener.onTipClick();
                }
                break;
        }
    }

    public interface OnExpressNoticeClickListener {
        void onCancelClick();

        void onTipClick();
    }
}
