/*
 * Shows six entry rows and routes each tap through one onClick that switches on the view id. Three
 * rows open NoticeActivity, told apart only by their "type" extra. The poll, living-expenses and
 * car screens open with no extras.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.activity.NoticeActivity;
import com.selnora.tuchao.modules.pay.activity.LivingExpensesActivity;

/**
 * Community hub. Each entry opens a notice list, a poll, the bills or the cars screen.
 */
public class SunShineActivity extends BaseActivity implements View.OnClickListener {

    private View infoView;
    private View committeeView;
    private View repairView;
    private View pollView;
    private View feeView;
    private View carView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunshine);

        infoView = findViewById(R.id.ll_info);
        committeeView = findViewById(R.id.ll_commitee);
        pollView = findViewById(R.id.ll_poll);
        repairView = findViewById(R.id.ll_repair);
        feeView = findViewById(R.id.ll_fee);
        carView = findViewById(R.id.ll_car_management);

        infoView.setOnClickListener(this);
        committeeView.setOnClickListener(this);
        pollView.setOnClickListener(this);
        repairView.setOnClickListener(this);
        feeView.setOnClickListener(this);
        carView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The case labels match the ids looked up in onCreate, so each registered row has its own
        // branch.
        switch (v.getId()) {
            case R.id.ll_info:
                // NoticeActivity gets "sunshine_property" here and "business_conference" for the
                // committee row. Only the "type" value sets which notices appear.
                ActivityLauncher.startActivityWithExtras(this, NoticeActivity.class, new UrlParams().put("type", "sunshine_property"));
                break;
            case R.id.ll_commitee:
                ActivityLauncher.startActivityWithExtras(this, NoticeActivity.class, new UrlParams().put("type", "business_conference"));
                break;
            case R.id.ll_poll:
                ActivityLauncher.startActivity(this, PollActivity.class);
                break;
            case R.id.ll_repair:
                // The repair row also passes isMine false, the only extra besides "type" that any
                // branch sends.
                ActivityLauncher.startActivityWithExtras(this, NoticeActivity.class, new UrlParams().put("type", "repair").put("isMine", false));
                break;
            case R.id.ll_fee:
                ActivityLauncher.startActivity(this, LivingExpensesActivity.class);
                break;
            case R.id.ll_car_management:
                ActivityLauncher.startActivity(this, MyCarActivity.class);
                break;
            // A click from any other view does nothing.
            default:
                break;
        }
    }
}
