/*
 * Help center menu. Each of its seven items opens an in-app page whose URL comes from AppConfig
 * and whose title comes from a string resource; the express item uses a fixed title instead.
 * initListeners binds every item to the activity, and onClick picks the URL and the title by view
 * ID.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

public class HelperCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper_center;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each ID bound here needs a matching case in onClick; an item bound without one does
        // nothing when tapped.
        findViewById(R.id.cci_wuye).setOnClickListener(this);
        findViewById(R.id.cci_my_express).setOnClickListener(this);
        findViewById(R.id.cci_coupon).setOnClickListener(this);
        findViewById(R.id.cci_other).setOnClickListener(this);
        findViewById(R.id.cci_logistics).setOnClickListener(this);
        findViewById(R.id.cci_customer_service).setOnClickListener(this);
        findViewById(R.id.cci_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default case, so an unknown ID does nothing.
        switch (v.getId()) {
            case R.id.cci_wuye:
                AppCommand.openUrlInApp(this, AppConfig.propertyArticleUrl,
                        CommonUtils.getResString(this, R.string.wuye));
                break;
            case R.id.cci_my_express:
                // This is the only title given as a literal rather than a resource.
                AppCommand.openUrlInApp(this, AppConfig.expressArticleUrl, "快递");
                break;
            case R.id.cci_coupon:
                AppCommand.openUrlInApp(this, AppConfig.couponArticleUrl,
                        CommonUtils.getResString(this, R.string.coupon1));
                break;
            case R.id.cci_order:
                AppCommand.openUrlInApp(this, AppConfig.orderArticleUrl,
                        CommonUtils.getResString(this, R.string.order));
                break;
            case R.id.cci_customer_service:
                AppCommand.openUrlInApp(this, AppConfig.sellArticleUrl,
                        CommonUtils.getResString(this, R.string.customer_service));
                break;
            case R.id.cci_logistics:
                AppCommand.openUrlInApp(this, AppConfig.logisticArticleUrl,
                        CommonUtils.getResString(this, R.string.logistics));
                break;
            case R.id.cci_other:
                AppCommand.openUrlInApp(this, AppConfig.otherArticleUrl,
                        CommonUtils.getResString(this, R.string.other));
                break;
        }
    }
}
