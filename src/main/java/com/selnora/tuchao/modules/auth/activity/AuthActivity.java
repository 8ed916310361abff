/*
 * Shows a three-step verification page whose enabled steps follow the signed-in user's auth state.
 * Step 1 opens the personal-info page for a result with shouldGoNext set. Step 2 opens
 * AuthStyleActivity directly, while step 3 has no handler and is never clickable. The state is
 * re-read in every onResume, so returning from either step refreshes the page.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.auth.AuthStates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;

/**
 * 认证步骤页
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {

    private View rlStep1;
    private View rlStep2;
    private View rlStep3;

    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;

    private ImageView rightIcon1;
    private ImageView rightIcon2;
    private ImageView rightIcon3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        rlStep1 = findViewById(R.id.rl_step1);
        rlStep2 = findViewById(R.id.rl_step2);
        rlStep3 = findViewById(R.id.rl_step3);

        step1Text = (TextView) findViewById(R.id.tv_step1);
        step2Text = (TextView) findViewById(R.id.tv_step2);
        step3Text = (TextView) findViewById(R.id.tv_step3);

        rightIcon1 = (ImageView) findViewById(R.id.img_right1);
        rightIcon2 = (ImageView) findViewById(R.id.img_right2);
        rightIcon3 = (ImageView) findViewById(R.id.img_right3);

        // Setting a click listener also makes these rows clickable; refreshStepStates, run from
        // onResume after onCreate, sets their final clickability.
        rlStep1.setOnClickListener(this);
        rlStep2.setOnClickListener(this);

        rlStep3.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_step1:
                // 16 is the request code that onActivityResult matches.
                ActivityLauncher.startActivityForResultWithExtras(this, PerfectPersonalInfoActivity.class,
                        new UrlParams().put("shouldGoNext", true), 16);
                break;

            case R.id.rl_step2:
                ActivityLauncher.startActivity(this, AuthStyleActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStepStates();
    }

    private void refreshStepStates() {
        // The state comes from AppSettings on each refresh, so changes made on the pages opened
        // from here show up on return.
        String state = AppSettings.getUserInfo().getState();
        // Only the verified state marks step 1 as done; nothing here resets that look, so it stays
        // for the life of this page instance.
        if (AuthStates.isVerified(state)) {
            step1Text.setSelected(true);
            rightIcon1.setBackgroundResource(R.drawable.img_select);
            rlStep1.setBackgroundResource(R.drawable.bg_step_finish);
        }
        // Unverified allows only step 1, while verified and every other state allow steps 1 and 2;
        // step 3 stays unclickable in all three branches.
        if (AuthStates.isUnverified(state)) {
            rlStep1.setClickable(true);
            rlStep2.setClickable(false);
            rlStep3.setClickable(false);
        } else if (AuthStates.isVerified(state)) {
            rlStep1.setClickable(true);
            rlStep2.setClickable(true);
            rlStep3.setClickable(false);
        } else {
            rlStep1.setClickable(true);
            rlStep2.setClickable(true);
            rlStep3.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 16 is handled, and only RESULT_OK closes this page; as shouldGoNext asks,
        // the next step (the auth method) opens in its place.
        switch (requestCode) {
            case 16:
                if (resultCode == Activity.RESULT_OK) {
                    ActivityLauncher.startActivity(this, AuthStyleActivity.class);
                    finish();
                }
                break;
        }
    }

}
