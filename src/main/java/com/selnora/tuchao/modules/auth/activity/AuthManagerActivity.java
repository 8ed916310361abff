/*
 * Books a move-in appointment with the property manager and then verifies it with a code. onCreate
 * hides the phone and code sections, shows the user's formatted address and calls
 * loadExpectAuthTime to fetch any existing booking. If that booking has both a manager phone and a
 * nonzero time, the screen moves to step 2. The button runs submitAuth, which branches on
 * hasAuthInfo. Without a booking it sends the picked time, shows the returned phone and reloads
 * the booking. With one it sends the entered code, saves the returned login data and shows the
 * login dialog. selectedTime is shared by the picker, the loaded booking and the submit check.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.UserInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.ExpectAuthTimeInfo;
import com.selnora.tuchao.storage.entity.TelNumberInfo;
import com.selnora.tuchao.utils.AddressUtil;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.DatePickerHelper;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.callback.ProgressListener;
import ycw.base.ui.ImagedEdit;
import ycw.base.ui.StepDisplayer;
import ycw.base.ui.config.ConfigCommonItem;
import ycw.base.util.JsonUtils;

/**
 * 业主入住 - 联系物业 - 预约入住
 */
public class AuthManagerActivity extends BaseActivity implements View.OnClickListener {
    private ConfigCommonItem timeItem;
    private ConfigCommonItem numberItem;
    private Button authButton;// 预约按钮
    private ImagedEdit verifyCodeEdit;
    private StepDisplayer stepDisplayer;
    private TextView nameText;
    private TextView telText;
    private View telView;
    private ImageButton callButton;
    private View topGuideBarView;// 日历定位
    private View telContainer;// 联系方式
    private View verifyCodeContainer;// 验证码


    /**
     * Set only by loadExpectAuthTime; a complete value (phone plus nonzero time) makes hasAuthInfo
     * true.
     */
    private ExpectAuthTimeInfo expectAuthTime;
    /**
     * Set from the expectAuthTime response; a non-empty phone alone makes hasAuthInfo true.
     */
    private TelNumberInfo telNumberInfo;
    /**
     * 0 means no time chosen yet; submitAuth refuses to book while it is 0.
     */
    private long selectedTime = 0;// 设置时间


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_manager);
        timeItem = (ConfigCommonItem) findViewById(R.id.cci_time);
        numberItem = (ConfigCommonItem) findViewById(R.id.cci_number);

        authButton = (Button) findViewById(R.id.btn_auth);
        verifyCodeEdit = (ImagedEdit) findViewById(R.id.edt_verify_code);
        nameText = (TextView) findViewById(R.id.name);
        telText = (TextView) findViewById(R.id.tv_tel);
        telView = findViewById(R.id.tel);
        callButton = (ImageButton) findViewById(R.id.btn_call);
        topGuideBarView = findViewById(R.id.top_guide_bar);
        stepDisplayer = (StepDisplayer) findViewById(R.id.step_displayer);
        telContainer = findViewById(R.id.ll_tel);
        verifyCodeContainer = findViewById(R.id.ll_verifycode);


        timeItem.setOnClickListener(this);
        authButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        nameText.setText(CommonUtils.getResString(this, R.string.manager_tel));
        // Phone, phone container and code sections stay hidden until a booking exists.
        telView.setVisibility(View.GONE);
        telContainer.setVisibility(View.GONE);
        verifyCodeContainer.setVisibility(View.GONE);
        String address = AddressUtil.formatUserAddress(this, UserSession.getUserInfo());
        numberItem.setSubTitle(address);
        // The address row is display-only.
        numberItem.setClickable(false);

        // Runs once at creation; the booking is not reloaded when the activity resumes.
        loadExpectAuthTime();
    }

    /**
     * 已预约用户
     */
    private void loadExpectAuthTime() {
        ApiRequests.getAuthInfo(this, 2, new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                if (what == ErrorCode.NO_ERROR) {
                    expectAuthTime = JsonUtils.fromJson(param.toString(), ExpectAuthTimeInfo.class);
                    // Overwrites any picked time with the server's value, which may be 0 when no
                    // booking exists.
                    selectedTime = expectAuthTime.getTime();
                    String phoneNumber = expectAuthTime.getManagerTel();
                    // Both parts are required. For example, a phone with time 0 leaves the screen
                    // at step 1, and hasAuthInfo applies the same test.
                    if (null != phoneNumber && !phoneNumber.isEmpty() && 0 != selectedTime) {
                        telText.setText(phoneNumber);
                        String expectTime = TimeUtils.formatTime(selectedTime);
                        timeItem.setSubTitle(expectTime);
                        telView.setVisibility(View.VISIBLE);
                        telContainer.setVisibility(View.VISIBLE);
                        verifyCodeContainer.setVisibility(View.VISIBLE);
                        stepDisplayer.setCurrentStep(2);
                        authButton.setText(R.string.auth_right_now);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cci_time:
                // 预约时间
                DatePickerHelper datePickerHelper = DatePickerHelper.getInstance();
                datePickerHelper.setInitialTime(TimeUtils.getCurrentSeconds(), 2);
                datePickerHelper.setTimeRange(8, 20);
                datePickerHelper.setDefaultTime(0, 0);
                // The picker is anchored to the top bar, shifted up by the bar height. Each update
                // stores the chosen value in selectedTime and shows its text on the time row.
                datePickerHelper.show(this, topGuideBarView, 0, -CommonUtils.getResInt(this, R.dimen.top_guide_bar_height),
                        new ProgressListener() {
                            @Override
                            public void onUpdate(long current, String text) {
                                selectedTime = current;
                                timeItem.setSubTitle(text);
                            }
                        });
                break;
            case R.id.btn_auth:
                // 验证
                submitAuth();
                break;
            case R.id.btn_call:
                // 拨打电话
                CommonUtils.showToastMessage(this, telText.getText().toString());
                break;
        }
    }


    /**
     * 用户是否已经提交过验证
     */
    private boolean hasAuthInfo() {
        // True when the loaded booking is complete or when a booking request in this session
        // returned a phone number.
        return (null != expectAuthTime && !TextUtils.isEmpty(expectAuthTime.getManagerTel())
                && 0 != expectAuthTime.getTime()) || (null != telNumberInfo && !TextUtils.isEmpty(telNumberInfo.getTel()));
    }


    private void submitAuth() {
        if (!hasAuthInfo()) {
            // For example, pressing the button with no booking and no picker choice shows a toast
            // and sends nothing.
            if (0 == selectedTime) {
                DialogUtil.showToast(this, R.string.you_have_not_choose_time);
                return;
            }
            ApiRequests.expectAuthTime(this, selectedTime, new NotifyListener() {
                @Override
                public void onNotify(Object what, Object param) {
                    if (what == ErrorCode.NO_ERROR) {
                        // The screen switches to step 2 right away, and loadExpectAuthTime then
                        // fetches the saved time to fill the time row.
                        telNumberInfo = JsonUtils.fromJson(param.toString(), TelNumberInfo.class);
                        telText.setText(telNumberInfo.getTel());
                        telView.setVisibility(View.VISIBLE);
                        telContainer.setVisibility(View.VISIBLE);
                        verifyCodeContainer.setVisibility(View.VISIBLE);
                        stepDisplayer.setCurrentStep(2);
                        authButton.setText(R.string.auth_right_now);
                        loadExpectAuthTime();
                    }
                }
            });
        } else {
            final String mVerifyCode = verifyCodeEdit.getContent();
            // A null or empty code is rejected before any request is made.
            if (null == mVerifyCode || mVerifyCode.isEmpty()) {
                DialogUtil.showToast(this, R.string.please_input_verify_code);
                return;
            }
            ApiRequests.verifyCode(this, 2, mVerifyCode, new NotifyListener() {
                @Override
                public void onNotify(Object what, Object param) {
                    if (what == ErrorCode.NO_ERROR) {
                        UserInfo info = JsonUtils.fromJson(param.toString(), UserInfo.class);
                        // The token and user are saved before the login dialog is shown.
                        AppCommand.saveLoginData(info.getToken(), info);
                        AppCommand.showLoginDialog(AuthManagerActivity.this, true);
                    }
                }
            });
        }
    }

}
