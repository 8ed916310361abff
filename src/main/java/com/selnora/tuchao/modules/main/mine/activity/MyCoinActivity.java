/*
 * Shows the user's score from AppSettings, formatted by PriceFormatter, with a fixed
 * registration-reward row. refreshCoin runs on create, on each resume and whenever the AppCommand
 * house listener fires onComplete. The listener is added in onCreate and removed in onDestroy.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.OnCompleteListener;
import com.selnora.tuchao.utils.PriceFormatter;

import ycw.base.ui.config.ConfigCommonItem;

public class MyCoinActivity extends BaseActivity implements View.OnClickListener, OnCompleteListener {
    private ConfigCommonItem regItem;
    private ConfigCommonItem buyItem;
    private TextView coinText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin);
        regItem = (ConfigCommonItem) findViewById(R.id.cci_reg);
        buyItem = (ConfigCommonItem) findViewById(R.id.cci_buy);
        coinText = (TextView) findViewById(R.id.tv_coin);
        
        AppCommand.addHouseListener(this);
        refreshCoin();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCoin();
    }
    
    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, so the registration made in onCreate ends with this
        // activity.
        AppCommand.removeHouseListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    private void refreshCoin() {
        // Reads the cached user info on every call, so the text shows whatever AppSettings holds
        // at that moment.
        String coin = PriceFormatter.formatPrice(AppSettings.getUserInfo().getScore());
        coinText.setText(coin);
        
        regItem.setTitle("注册获得金币");
        regItem.setRightIcon(R.drawable.img_select);
        regItem.setClickable(false);
    }

    @Override
    public void onComplete() {
        refreshCoin();
    }
}
