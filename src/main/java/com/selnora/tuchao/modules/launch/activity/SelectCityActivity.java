/*
 * Lets the user pick a service city from a loaded list or from the device's located city, with a
 * presenter holding the city data and deciding what the screen shows. The activity forwards the
 * launch intent, list taps, the loaded list, location fixes and activity results to the presenter.
 * The presenter calls back through the CityView methods to fill the tip row, the list and the back
 * button. A chosen city opens CommunityListActivity with request code 29, and its reply is relayed
 * as this page's own result before the page closes.
 */
package com.selnora.tuchao.modules.launch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.location.LocationCallback;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.checkout.CitySelectPresenter;
import com.selnora.tuchao.modules.contract.CityContract;
import com.selnora.tuchao.modules.launch.CityListAdapter;
import com.selnora.tuchao.modules.main.home.widget.CityList;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.TopGuideBar;

public class SelectCityActivity extends BaseActivity implements CityContract.CityView, LocationCallback {
    /**
     * Created in initViews with this activity as its view; every listener below forwards to it, so
     * it must exist before any of them fires.
     */
    private CityContract.CityPresenter presenter;

    private TopGuideBar topGuideBar;
    private View locationTipLayout;
    private AdjTextView currentCityText;
    private AdjTextView locationTipText;
    private CityList cityList;
    private CityListAdapter cityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initViews() {
        presenter = new CitySelectPresenter(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        locationTipLayout = findViewById(R.id.ll_location_tip);
        currentCityText = (AdjTextView) findViewById(R.id.tv_cur_city);
        locationTipText = (AdjTextView) findViewById(R.id.tv_location_tip);
        cityList = (CityList) findViewById(R.id.list_city);

        // The adapter gets its rows only through showCities; the list's load result goes to the
        // presenter through the load-finish listener registered in initListeners.
        cityAdapter = new CityListAdapter(this);
        cityList.setListAdapter(cityAdapter);
        cityList.refresh();
    }

    @Override
    protected void initListeners() {
        cityList.setOnItemClickListener(new BaseListView.ItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                // The tapped position indexes the presenter's own city list, not the adapter, so
                // both must hold the same cities in the same order, and that list must hold
                // CityInfo objects for the cast to succeed.
                presenter.onCitySelected((CityInfo) presenter.getCityList().get(position));
            }
        });
        cityList.setLoadFinishListener(new NotifyListener() {
            @Override
            public void onNotify(Object type, Object o) {
                // The cast to List<CityInfo> is unchecked, so a payload with other element types
                // only fails later, where the presenter reads its items.
                presenter.onCitiesLoaded((List<CityInfo>) o);
            }
        });
    }

    @Override
    protected void initExtra() {
        presenter.dispatch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 29 is the request code used by onCityChosen. The result code is not checked: any
        // reply that carries data is passed up as RESULT_OK with the same "poi" and "cityCode"
        // extras, and this page closes. A reply without data is dropped and never reaches the
        // presenter.
        if (requestCode == 29) {
            if (data != null) {
                String poi = data.getStringExtra("poi");
                String cityCode = data.getStringExtra("cityCode");
                Intent intent = new Intent();
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("poi", poi);
                setResult(RESULT_OK, intent);
                finish();
            }
            return;
        }
        // Every other request code is left to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showMessageRes(int resId) {
        CommonUtils.showToastRes(this, resId);
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.showToast(this, message);
    }

    @Override
    public void setBackVisible(boolean isVisible) {
        topGuideBar.setBtnBackVisibility(isVisible);
    }

    @Override
    public void selectCity(final CityInfo cityInfo) {
        // This replaces any listener set earlier on the row. selectCity, showLocatedCityOnly and
        // showLocateFailed all share it, so the last call decides what a tap does.
        locationTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCitySelected(cityInfo);
            }
        });
    }

    @Override
    public void showLocatedCityOnly(final String theCityName) {
        // Unlike selectCity, a tap here selects nothing; it only shows a toast that begins with
        // the located city's name.
        locationTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(theCityName + "未开通邻里优选服务");
            }
        });
    }

    @Override
    public void showLocatedCity(String cityName) {
        // Only the two texts change here; what a tap on the row does is set separately by
        // selectCity or showLocatedCityOnly.
        currentCityText.setText(cityName);
        locationTipText.setText(R.string.locate_success);
    }

    @Override
    public void showLocateFailed() {
        currentCityText.setText(getResources().getText(R.string.local_fail));
        locationTipText.setText(getResources().getText(R.string.re_local));
        // Each tap shows the locating text, registers this activity for the next fix and restarts
        // locating; the registration is undone in onDestroy.
        locationTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCityText.setText(getResources().getText(R.string.local_ing));
                // The next fix goes to the presenter, which shows the city or this failure again.
                AppCommand.addLocationListener(SelectCityActivity.this);
                LocationHelper.getInstance().restartLocating(SelectCityActivity.this);
            }
        });
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        // Every fix that reaches this activity, including one from a retry in showLocateFailed,
        // goes to the presenter unchanged.
        presenter.onLocated(location);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so that a later fix no longer calls onLocationReceived on
        // this destroyed page.
        AppCommand.removeLocationListener(this);
        super.onDestroy();
    }

    @Override
    public void showCities(List<CityInfo> cityInfoList) {
        cityAdapter.setCities(cityInfoList);
    }

    public void gotoLogin() {
        // Starts LoginActivity with isLaunch set to true; this page is not finished and stays on
        // the back stack.
        ActivityLauncher.startActivityWithExtras(this, LoginActivity.class, new UrlParams().put("isLaunch", true));
    }

    @Override
    public void onCityChosen(int cityId, String cityName, String cityCode, boolean isBackShow) {
        // Request code 29 ties this launch to the branch in onActivityResult that copies "poi" and
        // "cityCode" back to this page's caller.
        ActivityLauncher.startActivityForResultWithExtras(this, CommunityListActivity.class,
                new UrlParams().put("cityName", cityName)
                        .put("cityId", cityId)
                        .put("cityCode", cityCode), 29);
    }

    @Override
    public void showCurrentCity() {
    }

    @Override
    public void finishView() {
        // Closes the page without setting a result of its own.
        finish();
    }
}
