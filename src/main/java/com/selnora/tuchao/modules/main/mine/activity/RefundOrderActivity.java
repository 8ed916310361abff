/*
 * Shows a refreshable list of refund orders through a RefundOrderAdapter. The list is loaded once
 * when the screen is created and again whenever the BackListener callback fires. That callback
 * depends on the activity being registered with AppCommand as a session listener from onCreate
 * until onDestroy.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.listener.BackListener;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.RefundOrderAdapter;
import com.selnora.tuchao.modules.main.mine.widget.MyRefundOrderList;

public class RefundOrderActivity extends BaseActivity implements BackListener {

    private MyRefundOrderList orderList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order);
        // Registered here and removed in onDestroy, so AppCommand never holds this activity after
        // it is destroyed.
        AppCommand.addSessionListener(this);
        orderList = (MyRefundOrderList) findViewById(R.id.lv_order);
        // The adapter must be attached before refresh is called, because refresh loads its rows
        // into that adapter.
        RefundOrderAdapter adapter = new RefundOrderAdapter(this);
        orderList.setListAdapter(adapter);
        orderList.refresh();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no onBack can reach a list that is being torn
        // down.
        AppCommand.removeSessionListener(this);
        super.onDestroy();
    }

    @Override
    public void onBack() {
        orderList.refresh();
    }
}
