/*
 * Final step of registration. It takes a mobile number and password from the previous screen,
 * sends an SMS code on request, and registers the user with the code the user typed. A successful
 * registration saves the returned token and user as the login and closes with RESULT_OK, while a
 * failure keeps the screen open. The screen closes at once if either extra is missing or empty.
 */
package com.selnora.tuchao.modules.launch.activity;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.post.PostRegisterInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.EditableCountDownButton;
import ycw.base.ui.HtmlTextView;
import ycw.base.util.JsonUtils;

/**
 * 填写验证码的注册页面
 */
public class RegisterVerifyCodeActivity extends BaseActivity implements
        View.OnClickListener {

    private HtmlTextView phoneView, agreementView;
    private EditableCountDownButton codeButton;
    private Button startButton;

    /**
     * Filled in three steps: mobile and password from the intent, then the verify code on each
     * start tap. The same object is sent every time.
     */
    private PostRegisterInfo registerInfo = new PostRegisterInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify_code);
        phoneView = (HtmlTextView) findViewById(R.id.tv_tel);
        agreementView = (HtmlTextView) findViewById(R.id.tv_agreement);
        codeButton = (EditableCountDownButton) findViewById(R.id.edt_verifycode);
        startButton = (Button) findViewById(R.id.btn_start);

        startButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        Intent intent = getIntent();
        String mobile = ActivityLauncher.getStringExtra(intent, "mobile");
        registerInfo.setMobile(mobile);
        registerInfo.setPassword(ActivityLauncher.getStringExtra(intent,
                "password"));

        // Without both values there is nothing to register, so the screen closes, and return skips
        // the rest of the setup.
        if (registerInfo.getMobile() == null
                || registerInfo.getPassword() == null
                || TextUtils.isEmpty(registerInfo.getMobile())
                || TextUtils.isEmpty(registerInfo.getPassword())) {
            finish();
            return;
        }

        // 显示文本
        agreementView
                .appendResource(this, R.string.i_have_read, R.color.white)
                .appendResourceIfNotEmpty(this, R.string.almedex_agreement,
                        R.color.orange).display(); // 协议
        phoneView
                .appendColored(this, registerInfo.getMobile(), R.color.orange)
                .appendResourceIfNotEmpty(this,
                        R.string.on_which_telephone, R.color.white).display(); // 手机号

        // 发送短信验证码
        codeButton.setOnButtonClickListener(new EditableCountDownButton.Validator() {
            @Override
            public boolean validate() {
                // Requests a registration SMS to the mobile from the intent. validate returns true
                // at once, before the request answers. If the send later fails, the running
                // countdown is cancelled.
                ApiRequests.sendSms(RegisterVerifyCodeActivity.this, mobile, "reg",
                        new NotifyListener() {
                            @Override
                            public void onNotify(Object result, Object data) {
                                if (result != ErrorCode.NO_ERROR) {
                                    codeButton.cancelCountDown();
                                } else {
                                    CommonUtils.showToastRes(
                                            RegisterVerifyCodeActivity.this,
                                            R.string.verify_code_sent_to_your_phone);
                                }
                            }
                        });
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                String verifyCode = codeButton.getContent();
                // An empty code stops here with a toast, and no request is sent.
                if (verifyCode == null || TextUtils.isEmpty(verifyCode)) {
                    DialogUtil.showToast(this, R.string.please_input_verify_code);
                    return;
                }
                // Replaces any code from an earlier tap, so a retry after a failed registration
                // sends the newest code.
                registerInfo.setVerifyCode(verifyCode);

                ApiRequests.registerUser(this, registerInfo,
                        new NotifyListener() {
                            @Override
                            public void onNotify(Object result, Object data) {
                                if (result == ErrorCode.NO_ERROR) {
                                    // The response body is parsed as the user, whose token becomes
                                    // the saved login.
                                    UserInfo userinfo = JsonUtils.fromJson(data.toString(), UserInfo.class);
                                    AppCommand.saveLoginData(userinfo.getToken(), userinfo);

                                    // RESULT_OK tells the caller that a login now exists. On any
                                    // error the screen stays, so the user can correct the code.
                                    setResult(RESULT_OK);
                                    finish();

                                }
                            }
                        });

                break;

            case R.id.tv_agreement:
                AppCommand.openAgreement(this);
                break;

            default:
                break;
        }

    }

}
