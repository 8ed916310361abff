/*
 * Hosts a LoginFragment and sets it up from intent extras: whether this is the launch screen, a
 * login type (2 by default), and an optional number and password to prefill. The fragment's
 * callback decides what follows a login. After a successful launch login the main screen opens.
 * For an unregistered number, a confirm dialog leads either to the SMS code page or to a new copy
 * of this activity with type 4, both started with request code 12. onActivityResult passes a
 * successful 12 result back to this screen's caller with showDialog set. A successful 19 result
 * goes to the main screen in one of three ways, chosen by whether it is alive and by the user's
 * code-login flag.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.launch.LoginFragment;
import com.selnora.tuchao.modules.launch.activity.RegisterVerifyCodeActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

public class LoginActivity extends BaseActivity {

    /**
     * Forwarded to the fragment; any value other than the default 2 also hides the look-around
     * link.
     */
    private int loginType;
    private TextView lookAroundText;
    private LoginFragment loginFragment;
    /**
     * This activity, kept so the dialog and its click listener can reach resources and the
     * context.
     */
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        lookAroundText = (TextView) findViewById(R.id.tv_look_around);
        loginFragment = (LoginFragment) getFragmentManager().findFragmentById(R.id.login_fragment);

        context = this;
        final Intent intent = getIntent();
        // True when this screen opens at app launch; it controls the look-around link and what a
        // successful login does.
        final boolean isLaunch = ActivityLauncher.getBooleanExtra(intent, "isLaunch", false);

        loginType = ActivityLauncher.getIntExtra(intent, "logintype", 2);

        String mobilenumber = ActivityLauncher.getStringExtra(intent, "mobilenumber");
        String password = ActivityLauncher.getStringExtra(intent, "password");

        // This visibility can be overridden below. The link shows only when isLaunch is true and
        // the type is 2; for example isLaunch true with type 4 ends up GONE.
        lookAroundText.setVisibility(isLaunch ? View.VISIBLE : View.GONE);
        loginFragment.setLaunch(isLaunch);
        if (!TextUtils.isEmpty(mobilenumber)) {
            loginFragment.setPhone(mobilenumber);
        }
        if (!TextUtils.isEmpty(password)) {
            loginFragment.setPassword(password);
        }

        loginFragment.setLoginType(loginType);
        if (loginType != 2){
            lookAroundText.setVisibility(View.GONE);
        }

        lookAroundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen means Back from the main screen does not return to the
                // login.
                ActivityLauncher.startActivity(LoginActivity.this, MainActivity.class);
                finish();
            }
        });

        loginFragment.setLoginCallback(new LoginFragment.LoginCallback() {
            @Override
            public void onLoginSuccess(boolean isFirstLogin) {
                // When the screen was not opened at launch, nothing in this callback closes it.
                if (isLaunch) {
                    ActivityLauncher.startActivity(LoginActivity.this, MainActivity.class);
                    finish();
                }
            }

            @Override
            public void onNeedRegister(final String mobile, final String pass) {
                DialogUtil.showOptionDialog(context,
                        false,
                        "",
                        CommonUtils.getResString(context, R.string.mobile_not_regist),
                        CommonUtils.getResString(context, R.string.ok),
                        CommonUtils.getResString(context, R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A password login only lacks the SMS code: the number and the
                                // password go to the code page.
                                if (!TextUtils.isEmpty(pass)) {
                                    ActivityLauncher.startActivityForResultWithExtras(LoginActivity.this,
                                            RegisterVerifyCodeActivity.class,
                                            new UrlParams().put("mobile", mobile).put("password", pass), 12);
                                    return;
                                }
                                // Reached only when the password is empty. A new login screen
                                // opens with type 4 and the number prefilled. The empty password
                                // extra is skipped there by the isEmpty check.
                                ActivityLauncher.startActivityForResultWithExtras(LoginActivity.this,
                                        LoginActivity.class,
                                        new UrlParams()
                                        .put("logintype", 4)
                                        .put("mobilenumber",mobile)
                                        .put("password", pass),
                                        12);
                            }
                        }, null);
            }

            // A failed login is not handled here.
            @Override
            public void onFailed() {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The only other request code handled; results for any other code are ignored.
        final int REQUEST_LOGIN_BINDHOUSE = 19;
        switch(requestCode) {
            case 12:
                // Either child started with 12 that succeeds makes this screen report success to
                // its own caller, with showDialog true, and close. A canceled result leaves the
                // login screen open.
                if (resultCode == RESULT_OK) {
                    Intent i = new Intent();
                    i.putExtra("showDialog", true);
                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
            case REQUEST_LOGIN_BINDHOUSE:
                if(resultCode == RESULT_OK) {
                    // Defaults to false when the child returned no data.
                    boolean showDialog=false;
                    if(data!=null) {
                        showDialog = data.getBooleanExtra("showDialog", false);
                    }
                    // With no main screen alive, one is started with the child's showDialog value
                    // before this screen closes.
                    if(AdjApplication.findActivity(MainActivity.class)==null){
                        ActivityLauncher.startActivityWithExtras(LoginActivity.this,
                                MainActivity.class,
                                new UrlParams()
                                        .put("showDialog",showDialog));
                        finish();
                    } else if(AppSettings.getUserInfo().getVerifyCodeLogin()==1){
                        AppCommand.startActivityOnMainAndFinish(
                                MainActivity.class, new UrlParams().put(
                                        "showDialog", true));
                    }else {
                        finish();
                    }
                }
                break;
        }
    }
}
