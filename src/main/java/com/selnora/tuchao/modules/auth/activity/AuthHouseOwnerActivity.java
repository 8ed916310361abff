/*
 * Runs owner verification: getAuthInfo with 0 returns a prefix shown in tv_pre, and the user types
 * four single characters into separate boxes. Text watchers move focus forward when a box gets its
 * character, and key listeners move it back on delete in an empty box. One shared InputFilter
 * limits each box to one character. Submit joins the four characters, sends them through
 * bindMobile, and on success saves the login data and shows the login dialog.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.UserInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.Mobile7Info;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 业主验证
 */
public class AuthHouseOwnerActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton;
    private TextView mobile7View;
    private TextView digit1Edit;
    private TextView digit2Edit;
    private TextView digit3Edit;
    private TextView digit4Edit;
    private View topGuideBar;

    private boolean verifying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_house_owner);

        mobile7View = (TextView) findViewById(R.id.tv_pre);
        digit1Edit = (TextView)findViewById(R.id.edt_8);
        digit2Edit = (TextView)findViewById(R.id.edt_9);
        digit3Edit = (TextView)findViewById(R.id.edt_10);
        digit4Edit = (TextView)findViewById(R.id.edt_11);
        submitButton = (Button) findViewById(R.id.btn_auth);
        topGuideBar = findViewById(R.id.top_guide_bar);

        submitButton.setOnClickListener(this);

        // A length of 1 means a character just arrived, so focus and the visible cursor move to
        // box 2; boxes 2 and 3 do the same, while box 4 has no watcher and keeps focus.
        digit1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1) {
                    digit2Edit.requestFocus();
                    digit2Edit.setCursorVisible(true);
                    digit1Edit.clearFocus();
                    digit1Edit.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        digit2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1) {
                    digit3Edit.requestFocus();
                    digit3Edit.setCursorVisible(true);
                    digit2Edit.clearFocus();
                    digit2Edit.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        digit3Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1) {
                    digit4Edit.requestFocus();
                    digit4Edit.setCursorVisible(true);
                    digit3Edit.clearFocus();
                    digit3Edit.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The sum of incoming and existing text must stay at most 1. An empty box typing
                // "7" gives 1+0 and is accepted, while a box holding "5" typing "3" gives 1+1 and
                // is rejected, so "5" stays. Deleting "5" passes "" for 0+1, and pasting "12" into
                // an empty box is rejected.
                if (textLength(source.toString()) + textLength(dest.toString()) > 1) {
                    return "";
                } else {
                    return source;
                }
            }
        }};
        // One filter instance is shared by all four boxes; it keeps no state of its own.
        digit1Edit.setFilters(filters);
        digit2Edit.setFilters(filters);
        digit3Edit.setFilters(filters);
        digit4Edit.setFilters(filters);
        digit2Edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // No key action is checked, so both the press and the release of delete reach this
                // test; when this box is already empty, focus goes back to box 1.
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    String text = digit2Edit.getText().toString();
                    if(text == null || text.isEmpty()) {
                        digit1Edit.requestFocus();
                        digit1Edit.setCursorVisible(true);
                        digit2Edit.clearFocus();
                        digit2Edit.setCursorVisible(false);
                    }
                }
                // Returning false leaves the key event unconsumed, so the box's normal delete
                // handling still runs.
                return false;
            }
        });
        digit3Edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    String text = digit3Edit.getText().toString();
                    if(text == null || text.isEmpty()) {
                        digit2Edit.requestFocus();
                        digit2Edit.setCursorVisible(true);
                        digit3Edit.clearFocus();
                        digit3Edit.setCursorVisible(false);
                    }
                }
                return false;
            }
        });
        digit4Edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    String text = digit4Edit.getText().toString();
                    if(text == null || text.isEmpty()) {
                        digit3Edit.requestFocus();
                        digit3Edit.setCursorVisible(true);
                        digit4Edit.clearFocus();
                        digit4Edit.setCursorVisible(false);
                    }
                }
                return false;
            }
        });
        // A non-empty prefix from the reply replaces the text in tv_pre; otherwise the layout's
        // own text stays.
        ApiRequests.getAuthInfo(this, 0, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object obj) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    Mobile7Info info = JsonUtils.fromJson(obj.toString(), Mobile7Info.class);
                    String prefix = info.getMobile7();
                    if (prefix != null && !prefix.isEmpty()) {
                        mobile7View.setText(info.getMobile7());
                    }
                }
            }
        });
    }

    /**
     * Gives the filter a length that treats null as 0.
     */
    private int textLength(String str) {
        return str == null ? 0 : str.length();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth:
                // readVerifyCode returns null on bad input after showing its own toast, so no
                // request is made.
                String code = readVerifyCode();
                if (code != null) {
                    ApiRequests.bindMobile(this, code, new NotifyListener() {
                        @Override
                        public void onNotify(Object sender, Object obj) {
                            if (sender == ErrorCode.NO_ERROR) {
                                UserInfo info = JsonUtils.fromJson(obj.toString(), UserInfo.class);
                                AppCommand.saveLoginData(info.getToken(), info);
                                AppCommand.showLoginDialog(AuthHouseOwnerActivity.this, true);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 读取验证码
     */
    private String readVerifyCode() {
        String code = null;
        String num1 = digit1Edit.getText().toString();
        String num2 = digit2Edit.getText().toString();
        String num3 = digit3Edit.getText().toString();
        String num4 = digit4Edit.getText().toString();
        if (num1 != null && num2 != null && num3 != null && num4 != null) {
            // Every box must hold exactly one character; with "1", "2", "" and "4" a toast shows
            // and null is returned, while "1", "2", "3" and "4" give "1234".
            if (num1.length() == 1 && num2.length() == 1 && num3.length() == 1 && num4.length() == 1) {
                code = num1 + num2 + num3 + num4;
            } else {
                DialogUtil.showToast(this, R.string.parameter_error);
            }
        }
        return code;
    }
}
