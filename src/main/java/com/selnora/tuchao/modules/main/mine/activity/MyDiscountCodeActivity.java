/*
 * Shows the discount-code layout and finds its three text views for friends, circle and sharing.
 * The activity registers itself as the click listener on all three, so their taps arrive in its
 * own onClick.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;

public class MyDiscountCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView friendView;
    private TextView circleView;
    private TextView shareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_discount_code);

        friendView = (TextView) findViewById(R.id.tv_friend);
        circleView = (TextView) findViewById(R.id.tv_circle);
        shareView = (TextView) findViewById(R.id.tv_share);
        circleView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
