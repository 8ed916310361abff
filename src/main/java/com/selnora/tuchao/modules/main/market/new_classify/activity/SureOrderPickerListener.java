/*
 * Option-picker listener bound to one SureOrderActivity; each selection passes the three chosen
 * option indices and the view straight to that activity's onTimeSelected, which receives them
 * unchanged.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

final class SureOrderPickerListener implements OptionsPickerView.OnOptionsSelectListener {

    private final SureOrderActivity activity;

    private SureOrderPickerListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static OptionsPickerView.OnOptionsSelectListener create(SureOrderActivity activity) {
        return new SureOrderPickerListener(activity);
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        activity.onTimeSelected(options1, options2, options3, v);
    }
}
