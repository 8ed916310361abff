package com.selnora.tuchao.modules.launch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.a.b_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.DeviceIdManager;
import com.selnora.tuchao.helper.PushManager;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.patch.PatchManager;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.guide.GuideActivity;
import com.selnora.tuchao.modules.launch.LoginFragment;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.home.activity.LocationActivity;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;

/**
 * 启动页面
 */
public class LaunchActivity extends BaseActivity {

    private ImageView logoView;
    private View defaultLayout, loginLayout;
    private TextView lookAroundView;
    private View loginView;

    private LoginFragment loginFragment;
    // Set when a login screen opened from here hands back its login, which is then routed there.
    private boolean routed;

    /**
     * 返回布局资源
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initViews() {
        b_2.a(true);
        DeviceIdManager.init();
        PatchManager.checkForPatch(this);
        // After a fixed 4 s splash, a logged-in user is reported and routed. Otherwise the login
        // form shows and routeAfterDelay polls until the screen closes.
        CommonUtils.postToUiThreadDelayed(4000, new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (AppSettings.isLoggedIn()) {
                    AppCommand.loginAndReport(LaunchActivity.this);
                    routeOnLaunch();
                } else {
                    // A logged-out user gets the embedded login form in place of the splash.
                    defaultLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    routeAfterDelay();
                }
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param bundle
     */
    @Override
    protected void initData(Bundle bundle) {
        logoView = (ImageView) findViewById(R.id.img_logo_round);
        defaultLayout = findViewById(R.id.ll_default);
        loginLayout = findViewById(R.id.ll_login);
        loginView = findViewById(R.id.login);
        lookAroundView = (TextView) findViewById(R.id.tv_look_around);

        loginFragment = (LoginFragment) getFragmentManager().findFragmentById(R.id.login_fragment);
        loginFragment.onAttach(this);
        loginFragment.setLaunch(true);
        loginFragment.setLoginType(2);
    }

    @Override
    protected void initListeners() {
        lookAroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Browsing without login takes the same route as a login: guide, location, main.
                routeOnLaunch();
            }
        });
    }

    // 每500毫秒检查一次登录状态
    public void routeAfterDelay() {
        // Re-posts itself every 500 ms until the screen closes. The embedded login closes it after
        // saving the login, which is routed here; a login made on a login screen opened from here
        // comes back through onActivityResult and is routed there.
        CommonUtils.postToUiThreadDelayed(500, new Runnable() {
            @Override
            public void run() {
                if (AppSettings.isLoggedIn() && isFinishing() && !routed) {
                    routeOnLaunch();
                } else if (!isFinishing()) {
                    routeAfterDelay();
                }
            }
        });
    }

    private void routeOnLaunch() {
        // Order matters: the guide check wins over a missing POI, and the main page is reached
        // only when both checks pass.
        if (AppSettings.shouldShowGuide()) {
            Log.d("launchActivity", "app第一次安装");
            // The cart deletion result is not awaited; navigation proceeds at once.
            ApiRequests.deleteCartByHId(LaunchActivity.this, new NotifyListener() {
                @Override
                public void onNotify(Object result, Object data) {

                }
            });
            ActivityLauncher.startActivity(this, GuideActivity.class);
            finish();
        } else if (null == AppSettings.getPoiReturnInfo()) {
            Log.d("launchActivity", "app不是第一次安装,但是poi为空");
            ActivityLauncher.startActivityWithExtras(this, LocationActivity.class,
                    new UrlParams().put("isLaunch", true));
            finish();
        } else {
            Log.d("launchActivity", "进入主页");
            // Push is enabled only once the guide has been shown.
            if (AppSettings.isGuideShown()) {
                PushManager.setPushEnabled(true);
            }
            ActivityLauncher.startActivity(this, MainActivity.class);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        routed = resultCode == RESULT_OK && (requestCode == 12 || requestCode == 19);
        // Until the guide and a community are behind the user, the login goes the launch route.
        if (routed && (AppSettings.shouldShowGuide() || null == AppSettings.getPoiReturnInfo())) {
            routeOnLaunch();
            return;
        }
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    // A successful request code 12 opens the main page with showDialog set.
                    ActivityLauncher.startActivityWithExtras(this, MainActivity.class,
                            new UrlParams().put("showDialog", true));
                    finish();
                }
                break;

            case 19:
                if (resultCode == RESULT_OK) {
                    // For code 19 the dialog flag follows whether the user logged in by verify
                    // code (value 1).
                    if (AppSettings.getUserInfo().getVerifyCodeLogin() == 1) {
                        ActivityLauncher.startActivityWithExtras(this, MainActivity.class,
                                new UrlParams().put("showDialog", true));
                    } else {
                        ActivityLauncher.startActivityWithExtras(this, MainActivity.class,
                                new UrlParams().put("showDialog", false));
                    }
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
