/*
 * Handles a house invitation reached by scanning a code and submits the identity the user picks
 * for that house. onCreate reads the title, id and random_number extras and finishes at once if
 * any is missing or the id is not positive. Otherwise it URL-decodes the title and passes it to
 * the layout's AuthIdentityFragment as the house address. The top bar's right button sends the
 * scan-code auth request with the id, random number and chosen identity type. On success it
 * reports an analytics event, shows a toast, opens HouseActivity and finishes.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import almedex.adjcommon.error.ErrorCode;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseFragmentActivity;
import com.selnora.tuchao.modules.auth.fragment.AuthIdentityFragment;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;

/**
 * 扫码邀请
 */
public class AuthInvitationCheckActivity extends BaseFragmentActivity {
    /**
     * Holds the URL-encoded house address from the extra; after onCreate it holds the decoded
     * text.
     */
    private String title;
    /**
     * -1 is the default when the "id" extra is absent, so the guard below rejects it with the
     * other non-positive ids.
     */
    private long targetId;
    private String randomNumber;
    private AuthIdentityFragment identityFragment;
    private TopGuideBar topGuideBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviation_check);

        Intent intent = getIntent();
        title = ActivityLauncher.getStringExtra(intent, "title");
        targetId = ActivityLauncher.getLongExtra(intent, "id", -1);
        randomNumber = ActivityLauncher.getStringExtra(intent, "random_number");

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(randomNumber) || targetId <= 0) {
            finish();
            // The return stops onCreate from touching views after finish() has been requested.
            return;
        }

        // If decoding throws, the exception is only printed and title keeps its encoded form.
        try {
            title = URLDecoder.decode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        // The fragment comes from the layout and is not created here, so setHouseAddress must run
        // after the decode above.
        identityFragment = (AuthIdentityFragment) getFragmentManager().findFragmentById(R.id.fragment_content);
        identityFragment.setHouseAddress(title);
        // Hides the fragment's own bar because this activity's TopGuideBar carries the submit
        // button.
        identityFragment.setTopBarVisible(false);
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (identityFragment.isAdded()) {
                    // Logged out (isGuideShown reads the login state): open login with request
                    // code 0 instead of submitting.
                    if (!UserSession.isGuideShown()) {
                        AppCommand.openLoginForResult(AuthInvitationCheckActivity.this, 0);
                    } else {
                        final int identity = identityFragment.getIdentityType();
                        // Only types 1, 2 and 3 are sent; any other value shows the
                        // choose-member-type toast and makes no request.
                        if (identity == 3 || identity == 2
                                || identity == 1) {
                            ApiRequests.authByScanCode(AuthInvitationCheckActivity.this, targetId, randomNumber, identity,
                                    new NotifyListener() {

                                        @Override
                                        public void onNotify(Object what, Object param) {
                                            // Failures are not handled here, so on an error the
                                            // screen stays as it is.
                                            if (what == ErrorCode.NO_ERROR) {
                                                AnalyticsHelper.reportEvent(AuthInvitationCheckActivity.this, "kumAuthenticationSuccess");
                                                CommonUtils.showToastRes(AuthInvitationCheckActivity.this, R.string.auth_success);
                                                ActivityLauncher.startActivity(AuthInvitationCheckActivity.this, HouseActivity.class);
                                                // Finishing after starting HouseActivity keeps this
                                                // invitation screen out of the back stack.
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            CommonUtils.showToastRes(AuthInvitationCheckActivity.this,
                                    R.string.please_choose_house_member_type);
                        }
                    }
                }
            }
        });
    }
}
