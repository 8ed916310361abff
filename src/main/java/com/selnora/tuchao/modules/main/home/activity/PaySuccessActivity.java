/*
 * Payment result screen. It parses the JSON in the "detail" extra into an OrderDetailInfo and
 * fills the code, coin, amount, shop and deadline rows from it. When parsing yields null the page
 * finishes at once; with no extra the bare layout is shown. Both the back key and the back button
 * open the main activity through AppCommand.openMainActivity.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.ui.config.ConfigCommonItem;
import ycw.base.util.JsonUtils;

/**
 * PaySuccessActivity 支付结果页面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set by parseDetail; it is non-null after the check in onCreate.
     */
    private OrderDetailInfo detailInfo;

    private TextView codeView;

    private ConfigCommonItem deadlineItem;
    private ConfigCommonItem shopAddrItem;
    private ConfigCommonItem shopNameItem;
    private ConfigCommonItem payMoneyItem;
    private ConfigCommonItem payCoinItem;

    private Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        String detail = ActivityLauncher.getStringExtra(getIntent(), "detail");
        if(detail != null){
            parseDetail(detail);
            // A null parse result ends the page before any view is bound.
            if(detailInfo == null){
                finish();
                return;
            }

            codeView = (TextView)findViewById(R.id.tv_code);

            deadlineItem = (ConfigCommonItem)findViewById(R.id.cci_deadline);
            shopNameItem = (ConfigCommonItem)findViewById(R.id.cci_shop_name);
            shopAddrItem = (ConfigCommonItem)findViewById(R.id.cci_shop_addr);
            payMoneyItem = (ConfigCommonItem)findViewById(R.id.cci_pay_money);
            payCoinItem = (ConfigCommonItem)findViewById(R.id.cci_pay_coin);

            backButton = (Button)findViewById(R.id.btn_back_to_index);
            backButton.setOnClickListener(this);

            codeView.setText(detailInfo.getDiscountCode());//核销码

            // The coin count is inserted into the coin_num string resource.
            payCoinItem.setSubTitle(CommonUtils.formatResString(this, R.string.coin_num, String.valueOf(detailInfo.getCoinConsumed())));
            payMoneyItem.setSubTitle(PriceFormatter.formatPriceFixed(detailInfo.getPrice()));
            shopAddrItem.setSubTitle(detailInfo.getShopInfo().getAddress());
            shopNameItem.setSubTitle(detailInfo.getShopInfo().getShopName());
            // Only the date is shown here, through formatDate.
            deadlineItem.setSubTitle(TimeUtils.formatDate(detailInfo.getDeadline()));

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this page is not just popped; the main activity is
        // opened instead.
        AppCommand.openMainActivity();
    }



    private void parseDetail(String detail) {
        detailInfo = JsonUtils.fromJson(detail, OrderDetailInfo.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_to_index://回到首页
                AppCommand.openMainActivity();
                break;
        }
    }
}
