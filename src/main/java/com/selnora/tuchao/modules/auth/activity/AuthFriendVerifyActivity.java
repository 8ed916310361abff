/*
 * Runs a phone-code verification: the user types or is given a phone number, asks for a code with
 * roommateMobile, then submits it with verifyCode. The StepDisplayer shows progress: step 2 once
 * the typed text passes isPhoneNumber, and step 3 once a code is sent or a stored number is
 * loaded. A successful submit stores the returned token and user through AppCommand and shows the
 * login dialog. Only NO_ERROR results change this screen.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.UserInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.TelNumberInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.ImagedEdit;
import ycw.base.ui.StepDisplayer;
import ycw.base.util.JsonUtils;

/**
 * 好友验证
 */
public class AuthFriendVerifyActivity extends BaseActivity implements View.OnClickListener {

    private Button resendButton;
    private Button authButton;
    private ImagedEdit phoneEdit;
    private ImagedEdit codeEdit;
    private StepDisplayer stepDisplayer;
    private View topGuideBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_verify_code);

        stepDisplayer = (StepDisplayer) findViewById(R.id.step_displayer);
        phoneEdit = (ImagedEdit) findViewById(R.id.ie_tel);
        resendButton = (Button) findViewById(R.id.btn_resend);
        codeEdit = (ImagedEdit) findViewById(R.id.edt_verify_code);
        authButton = (Button) findViewById(R.id.btn_auth);
        topGuideBar = findViewById(R.id.top_guide_bar);

        authButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        phoneEdit.getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is checked on every keystroke, and nothing moves the step back if the
                // number later becomes invalid.
                if (CommonUtils.isPhoneNumber(s.toString())) {
                    stepDisplayer.setCurrentStep(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With 1, getAuthInfo answers a TelNumberInfo as JSON. A stored
        // number prefills the field and jumps straight to step 3 with the resend label. Errors are
        // silent.
        ApiRequests.getAuthInfo(this, 1, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object obj) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    TelNumberInfo info = JsonUtils.fromJson(obj.toString(), TelNumberInfo.class);
                    String tel = info.getTel();
                    if (tel != null && !tel.isEmpty()) {
                        phoneEdit.setContent(tel);
                        stepDisplayer.setCurrentStep(3);
                        resendButton.setText(CommonUtils.getResString(AuthFriendVerifyActivity.this, R.string.resend));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resend:
                resendCode();
                break;
            case R.id.btn_auth:
                submitCode();
                break;
        }
    }

    /**
     * 重发验证码
     */
    private void resendCode() {
        String tel = phoneEdit.getContent();
        // The number is checked before any request; an invalid one only shows a toast.
        if (CommonUtils.isPhoneNumber(tel)) {
            ApiRequests.roommateMobile(this, tel, new NotifyListener() {
                @Override
                public void onNotify(Object sender, Object obj) {
                    if (sender == ErrorCode.NO_ERROR) {
                        CommonUtils.showToastRes(AuthFriendVerifyActivity.this, R.string.send_succeed);
                        stepDisplayer.setCurrentStep(3);
                        // After a successful send the button shows the resend label, so the same
                        // button asks for a new code.
                        resendButton.setText(CommonUtils.getResString(AuthFriendVerifyActivity.this, R.string.resend));
                    }
                }
            });
        } else {
            DialogUtil.showToast(this, R.string.please_input_correct_telephone_number);
        }
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        String code = codeEdit.getContent();
        // Only emptiness is checked here; any other check of the code is left to the server.
        if (code != null && !code.isEmpty()) {
            // It passes the same type argument, 1, as the getAuthInfo call in onCreate.
            ApiRequests.verifyCode(this, 1, code, new NotifyListener() {
                @Override
                public void onNotify(Object sender, Object obj) {
                    if (sender == ErrorCode.NO_ERROR) {
                        // The reply is parsed as a UserInfo; its token and the user are saved
                        // together before the login dialog opens with true.
                        UserInfo info = JsonUtils.fromJson(obj.toString(), UserInfo.class);
                        AppCommand.saveLoginData(info.getToken(), info);
                        AppCommand.showLoginDialog(AuthFriendVerifyActivity.this, true);
                    }
                }
            });
        } else {
            DialogUtil.showToast(this, R.string.please_input_verify_code);
        }
    }

}
