/*
 * Shows the locate-failed screen and acts as the view for a LocationPresenter. initViews builds
 * the presenter and passes it the launch intent, initData finds the views, initListeners registers
 * for location fixes through AppCommand, and initExtra calls presenter.dispatch. Location fixes
 * and activity results go to the presenter, which calls back onLocateFailed, onGpsDisabled,
 * openHome, openPoiList or refreshView. Because initExtra and every forwarded call use the
 * presenter, initViews must run before them, and onLocateFailed needs the views from initData.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.location.LocationCallback;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.contract.LocationContract;
import com.selnora.tuchao.modules.launch.activity.SelectCityActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.checkout.LocationPresenter;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.ui.TopGuideBar;

/**
 * 定位失败页面
 */
public class LocationActivity extends BaseActivity implements LocationCallback, LocationContract.LocationPresenter {


    private TopGuideBar topGuideBar;
    private View locateFailedLayout;
    private ImageView errorImage;
    private TextView locateFailText;
    private TextView error1Text,error2Text;
    private TextView relocateButton,manualSelectButton;

    /**
     * Typed as LocationContract.LocationView but holds the LocationPresenter created in initViews.
     */
    private LocationContract.LocationView presenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initViews() {
        presenter = new LocationPresenter(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    protected void initData(Bundle instance) {
        topGuideBar=(TopGuideBar) findViewById(R.id.top_guide_bar);
        locateFailedLayout=findViewById(R.id.ll_locate_failed);
        error2Text=(TextView) findViewById(R.id.tv_error2);
        error1Text=(TextView) findViewById(R.id.tv_error1);
        locateFailText=(TextView) findViewById(R.id.tv_locate_fail);
        errorImage=(ImageView) findViewById(R.id.iv_error);
        relocateButton=(TextView) findViewById(R.id.btn_relocate);
        manualSelectButton=(TextView) findViewById(R.id.btn_manual_select);
    }

    @Override
    protected void initListeners() {
        // Paired with removeLocationListener in onDestroy, so the destroyed screen stops getting
        // fixes.
        AppCommand.addLocationListener((LocationCallback) this);
    }

    @Override
    protected void initExtra() {
      presenter.dispatch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCommand.removeLocationListener((LocationCallback) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on, including the one from SelectCityActivity started with request code
        // 34.
        presenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        presenter.onLocationReceived(location);
    }

    public void onLocateCode(int status) {
    }

    public void onLocateMessage(String msg) {
    }

    @Override
    public void showMessageRes(int resId) {
        CommonUtils.showToastRes(this, resId);
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.showToastMessage(this, message);
    }

    @Override
    public void hideProgress() {
        DialogUtil.requireNetwork(this, false, null);
    }

    /**
     * Opens city selection, the same as the manual-select button.
     */
    @Override
    public void showPoiList() {
        gotoSelectCity();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    public void showNetworkDialog() {
        DialogUtil.requireNetwork(this, false, null);
    }

    /*
 * 显示定位失败面板
 */
    public void showLocateFailed(){
        locateFailedLayout.setVisibility(View.VISIBLE);

    }

    /*
     * 定位失败
     */
    @Override
    public void onLocateFailed() {
        // The panel, title, image and texts are shown first; the relocate and manual buttons get
        // their handlers only here, so they do nothing before the first failure.
        showLocateFailed();
        showTitle(R.string.local_fail);
        setErrorImage(R.drawable.local_fail_img);
        setLocateFailText(R.string.local_fail);
        setErrorTexts(R.string.type1_error2, R.string.type1_error1);
        bindRelocateClick();
        bindManualSelectClick();
    }

    /*
     * 设置顶部标题
     */
    public void showTitle(int resId) {
        topGuideBar.setTitle(CommonUtils.getResString(this, resId));
    }

    /*
     * 设置图片
     */
    public void setErrorImage(int resId){
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(resId);
    }

    /*
     * 设置定位失败提示
     */
    public void setLocateFailText(int resId){
        locateFailText.setVisibility(View.VISIBLE);
        locateFailText.setText(resId);
    }

    /*
     * 设置定位失败提示
     */
    public void setErrorTexts(int id1 , int id2) {
        error2Text.setVisibility(View.VISIBLE);
        error1Text.setVisibility(View.VISIBLE);
        // The first id goes to tv_error2 and the second to tv_error1, so onLocateFailed puts
        // type1_error2 in tv_error2.
        error2Text.setText(id1);
        error1Text.setText(id2);
    }

    /*
     * 绑定重新定位控件
     */
    public void bindRelocateClick(){
        relocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startLocating();
            }
        });
    }

    /*
     * 绑定手动选择控件
     */
    public void bindManualSelectClick(){
        manualSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectCity();
            }
        });
    }

    @Override
    public void onGpsDisabled() {
        DialogUtil.showAlertDialog(this, R.string.open_gps_or_not, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.openLocationSettings(LocationActivity.this);
                // After the settings screen opens, the presenter's locating flag is cleared.
                presenter.setLocating(false);
            }
        });
    }

    @Override
    public void openHome() {
        ActivityLauncher.startActivity(this, MainActivity.class);
    }

    /*
     * 去登陆
     */
    @Override
    public void openPoiList(boolean isLaunch) {
        // Starts LoginActivity, not a POI list, passing isLaunch through.
        ActivityLauncher.startActivityWithExtras(this, LoginActivity.class,
                new UrlParams().put("isLaunch", isLaunch));
    }

    /*
     * 去选择城市
     */
    public void gotoSelectCity() {
        // Always sends isLaunch true; the result returns to onActivityResult and then to the
        // presenter.
        ActivityLauncher.startActivityForResultWithExtras(this, SelectCityActivity.class,new UrlParams().put("isLaunch", true),34);
    }

    @Override
    public void refreshView() {
        // The presenter uses this to close the screen.
        finish();
    }
}
