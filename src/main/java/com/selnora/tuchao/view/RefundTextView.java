package com.selnora.tuchao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The refund button of an order line: its text tells the refund state (1 refunding, 2 refunded,
 * 3 refused, else none yet).
 */
public class RefundTextView extends TextView {

    public RefundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefundState(int refundState, int isAfter) {
        switch (refundState) {
            case 1:
                setText("退款中");
                break;
            case 2:
                setText("已退款");
                break;
            case 3:
                setText("退款被拒");
                break;
            default:
                setText("申请退款");
                break;
        }
        setEnabled(refundState != 2);
    }
}
