/*
 * Confirms a phone number by SMS code in one of two modes, chosen by the boolean "logintype"
 * extra. In old-number mode the number comes from the "mobilenumber" extra, a code is sent on open
 * and on each button tap, and the user types the code in the telephone field. Otherwise the user
 * types a new number in the telephone field and the code in the password field. Both modes send
 * SMS of type "rstpw". Submitting calls loginUser with the number and the code, and a success
 * returns RESULT_OK to the caller. The countdown starts only after a send succeeds.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.base.entity.PostLoginInfo;
import almedex.adjcommon.error.ErrorCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.CountDownButton;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.ImagedEdit;
import ycw.base.ui.TopGuideBar;

public class VerifyActivity extends BaseActivity implements View.OnClickListener{
    private TopGuideBar topGuideBar;
    private ImagedEdit telephoneEdit;
    private ImagedEdit passwordEdit;
    private Button loginButton;
    private HtmlTextView verifyPhoneText;
    private CountDownButton sendCodeButton;
    private TextView forgetPasswordText;
    private ImagedEdit newPasswordEdit;
    private ImageView showPasswordButton;
    private View agreeProtocolArea;
    private View forgetPasswordArea;
    private View newPasswordArea;
    /**
     * True verifies the number from the extra; false verifies a number the user types.
     */
    private boolean verifyOldNumber;
    private String mobileNumber;//旧手机号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the login screen. The protocol, forgot-password and
        // new-password areas are hidden below, since this screen only uses a number, a code and
        // the send button.
        setContentView(R.layout.merge_login);

        Intent intent = getIntent();
        verifyOldNumber = ActivityLauncher.getBooleanExtra(intent,"logintype",false);
        mobileNumber = ActivityLauncher.getStringExtra(intent,"mobilenumber");
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        telephoneEdit = (ImagedEdit) findViewById(R.id.ie_telephone);
        passwordEdit = (ImagedEdit) findViewById(R.id.ie_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        verifyPhoneText = (HtmlTextView) findViewById(R.id.tv_verifyphone);
        sendCodeButton = (CountDownButton) findViewById(R.id.btn_send_code);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        TextView pro = (TextView) findViewById(R.id.btn_agree_pro);
        newPasswordEdit = (ImagedEdit) findViewById(R.id.ie_newpassword);
        showPasswordButton=(ImageView)findViewById(R.id.btn_show_pswd);
        agreeProtocolArea = findViewById(R.id.area_agree_pro);
        forgetPasswordArea = findViewById(R.id.area_forgetpswd);
        newPasswordArea = findViewById(R.id.area_newpswd);
        newPasswordArea.setVisibility(View.GONE);
        forgetPasswordArea.setVisibility(View.GONE);
        agreeProtocolArea.setVisibility(View.GONE);
        sendCodeButton.setWhiteStyle();

        // Disabled at first; the watcher bound to the telephone field is what can enable it.
        loginButton.setEnabled(false);

        telephoneEdit.getEdit().addTextChangedListener(CommonUtils.bindEnableWatcher(telephoneEdit.getEdit(),null,loginButton));

        sendCodeButton.getButton().setText(CommonUtils.getResString(this, R.string.login_btn_verify));

        loginButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);

        loginButton.setText(R.string.commit1);

        if(verifyOldNumber){
            // In this mode the telephone field is reused for the code, so the hint is changed.
            telephoneEdit.getEdit().setHint("验证码");
            passwordEdit.setVisibility(View.GONE);
            newPasswordEdit.setVisibility(View.GONE);
            topGuideBar.setTitle(CommonUtils.getResString(this, R.string.verity_old_number));
            // The first code goes out as soon as the screen opens, without a tap.
            sendVerifyCode();
            sendCodeButton.setOnButtonClickListener(new CountDownButton.Validator() {
                @Override
                public boolean validate() {
                    sendVerifyCode();
                    // Every tap resends to the same number; the SMS response, not this return
                    // value, starts or cancels the countdown.
                    return true;
                }
            });
        }else{
            passwordEdit.setVisibility(View.VISIBLE);
            topGuideBar.setTitle(CommonUtils.getResString(this, R.string.verity_new_number));
            // The password field takes the code in this mode, and the telephone field takes the
            // new number.
            passwordEdit.getEdit().setHint(CommonUtils.getResString(this, R.string.verifycode));
            // Each tap sends a code to the number typed in the telephone field.
            sendCodeButton.setOnButtonClickListener(new CountDownButton.Validator() {
                @Override
                public boolean validate() {
                    // The typed number is not checked locally; an empty field is sent as it is,
                    // and the server's answer decides the countdown.
                    ApiRequests.sendSms(VerifyActivity.this, telephoneEdit.getContent(), "rstpw", new NotifyListener() {
                        @Override
                        public void onNotify(Object status, Object obj) {
                            if (status == ErrorCode.NO_ERROR) {
                                sendCodeButton.startCountDown();
                            } else {
                                // A failed send stops the countdown so the user can tap again
                                // right away.
                                sendCodeButton.cancelCountDown();
                            }
                        }
                    });
                    return true;
                }
            });
        }


    }

    /**
     * 发短信
     */
    private void sendVerifyCode() {
        ApiRequests.sendSms(this, mobileNumber, "rstpw", new NotifyListener() {
            @Override
            public void onNotify(Object status, Object obj) {
                if (status == ErrorCode.NO_ERROR) {
                    // The notice shows the masked number the code was sent to, and it appears only
                    // after a send succeeds.
                    verifyPhoneText.setVisibility(View.VISIBLE);
                    verifyPhoneText.appendResource(VerifyActivity.this,
                            R.string.send_notice,
                            R.color.gray_text3)
                            .appendIfNotEmpty(VerifyActivity.this,
                                    CommonUtils.maskPhoneNumber(mobileNumber),
                                    R.color.main).display();
                    sendCodeButton.startCountDown();
                } else {
                    sendCodeButton.cancelCountDown();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The gateway checks the SMS code of a number by a code login of that number. In
                // old-number mode the code is in the telephone field, else in the password field.
                PostLoginInfo info = new PostLoginInfo();
                // In old-number mode the number comes from the extra and the code from the
                // telephone field; in new-number mode both come from what was typed.
                info.setName(verifyOldNumber ? mobileNumber : telephoneEdit.getContent());
                info.setVerifycode(verifyOldNumber ? telephoneEdit.getContent() : passwordEdit.getContent());
                ApiRequests.loginUser(this, info, true, new NotifyListener() {
                    @Override
                    public void onNotify(Object status, Object obj) {
                        // A failed check shows nothing here and the screen stays open for another
                        // try.
                        if (status == ErrorCode.NO_ERROR) {
                            CommonUtils.showToast(VerifyActivity.this, "验证成功");
                            // The caller gets RESULT_OK with no extras.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                break;
        }

    }

}
