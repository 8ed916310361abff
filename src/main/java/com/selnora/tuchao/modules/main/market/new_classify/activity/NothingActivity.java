/*
 * Screen with six order-state buttons (waiting to pay, to ship, to receive, to review, finished,
 * cancelled). Every button opens OrderDetailyActivity with a plain Intent that carries no extras,
 * so each one starts that screen in exactly the same way.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnora.tuchao.R;

/**
 * 订单状态切换界面
 */

public class NothingActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nothing);
        // No state or order id is attached here. The same bare launch is repeated below for the
        // other five buttons, and each leaves this screen on the back stack.
        findViewById(R.id.wait_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NothingActivity.this, OrderDetailyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.wait_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NothingActivity.this, OrderDetailyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.wait_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NothingActivity.this, OrderDetailyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.wait_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NothingActivity.this, OrderDetailyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.wait_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NothingActivity.this, OrderDetailyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.wait_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NothingActivity.this, OrderDetailyActivity.class);
                startActivity(intent);
            }
        });
    }
}
