/*
 * Offers three ways to start owner authentication and opens a separate activity for each: move in
 * as owner, contact the property manager, or authenticate by invitation. All three items share
 * this activity as their click listener, and onClick dispatches on the view id.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.os.Bundle;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;

import ycw.base.ui.config.ConfigCommonItem;

/**
 * 业主认证
 */
public class AuthStyleActivity extends BaseActivity implements View.OnClickListener {
    private ConfigCommonItem ownerItem;
    private ConfigCommonItem inviteFriendItem;
    private ConfigCommonItem managerItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);

        inviteFriendItem = (ConfigCommonItem) findViewById(R.id.cci_invite_friend);
        ownerItem = (ConfigCommonItem) findViewById(R.id.cci_owner);
        managerItem = (ConfigCommonItem) findViewById(R.id.cci_manager);

        // Every item uses the same listener, so a new option also needs its own case in onClick.
        inviteFriendItem.setOnClickListener(this);
        ownerItem.setOnClickListener(this);
        managerItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case only starts the matching activity, and this screen stays in the back stack;
        // ids with no case are ignored.
        switch (view.getId()) {
            case R.id.cci_owner:
                // 业主入住
                ActivityLauncher.startActivity(this, AuthHouseOwnerActivity.class);
                break;
            case R.id.cci_manager:
                // 联系物业
                ActivityLauncher.startActivity(this, AuthManagerActivity.class);
                break;

            case R.id.cci_invite_friend:
                // 邀请认证
                ActivityLauncher.startActivity(this, AuthFriendVerifyActivity.class);
                break;
        }
    }

}
