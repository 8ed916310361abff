/*
 * Lets the user pick a point of interest by moving a map under a fixed marker, then hands the
 * choice back to the caller as JSON. Each time the camera stops, the screen clears its results and
 * asks PoiSearchPresenter to search again, and results arrive through showPois in one adapter
 * shared by three tabs. moveToLocation, called directly or after a district search for a city
 * name, animates the camera and searches once it lands. Picking an item notifies the presenter,
 * and returnPoiInfo packs the result under "poi", sets RESULT_OK and finishes.
 */
package com.selnora.tuchao.modules.launch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.checkout.PoiSearchPresenter;
import com.selnora.tuchao.modules.contract.MapContract;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.home.activity.LocationSearchActivity;
import com.selnora.tuchao.modules.main.home.adapter.PoiListAdapter;
import com.selnora.tuchao.modules.main.home.widget.PoiList;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.List;

import ycw.base.callback.NotifyListener;
import app.base.ui.tab.TabIconItemView;
import app.base.ui.tab.TabLayout;
import ycw.base.util.JsonUtils;

public class SelectPoiActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, MapContract.MapView2 {
    private MapContract.MapPresenter2 presenter;
    //-----------导航栏---------------------------
    private ImageButton backButton;
    private View searchLayout;
    private TextView cityText;

    //----------地图-----------------------------------
    private MapView mapView;
    private AMap aMap;
    /**
     * One instance serves every searchCityPois call, which replaces both its query and its
     * listener each time.
     */
    private DistrictSearch districtSearch;
    private ImageView marketIcon;
    private ImageView locateButton;

    //----------poi的tabs-------------------------
    private TabLayout tabLayout;
    private PoiList allPoiList;
    private PoiList deliverPoiList;
    private PoiList officePoiList;
    /**
     * Shared by all three tab lists, so every tab shows whatever showPois or clear last left in
     * it.
     */
    private PoiListAdapter poiAdapter;

    //=========布局状态===================
    private boolean mapLaidOut = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_poi;
    }

    @Override
    protected void initViews() {
        presenter = new PoiSearchPresenter(this);
        districtSearch = new DistrictSearch(this);
        if (getIntent() != null) {
            presenter.dispatchIntent(getIntent());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        searchLayout = findViewById(R.id.ll_search);
        cityText = (TextView) findViewById(R.id.tv_city);

        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView must get onCreate with the saved state before getMap is read below;
        // onResume, onPause, onSaveInstanceState and onDestroy forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        marketIcon = (ImageView) findViewById(R.id.iv_market);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        locateButton = (ImageView) findViewById(R.id.btn_cur_local);

        aMap = mapView.getMap();
        initTabs();
    }

    private void initTabs() {
        poiAdapter = new PoiListAdapter(this);

        tabLayout.setTabOnTop(true);
        tabLayout.setHorizontalDividerColor(R.color.main);
        // 构建3个tab
        TabIconItemView tab1 = createTab(R.string.all);
        TabIconItemView tab2 = createTab(R.string.deliver_community);
        TabIconItemView tab3 = createTab(R.string.office_building);
        // 构建3个tab的内容
        allPoiList = new PoiList(this);
        deliverPoiList = new PoiList(this);
        officePoiList = new PoiList(this);
        allPoiList.setListAdapter(poiAdapter);
        deliverPoiList.setListAdapter(poiAdapter);
        officePoiList.setListAdapter(poiAdapter);
        // 把3个tab添加到tablayout中
        tabLayout.addTab(tab1, allPoiList);
        tabLayout.addTab(tab2, deliverPoiList);
        tabLayout.addTab(tab3, officePoiList);
        tabLayout.hideDividers();
        tabLayout.setTabwidgetTextSize(16);
        // Tabs are indexed 0 for all, 1 for delivery communities and 2 for office buildings;
        // switchTabForCity relies on this order.
        tabLayout.selectTab(0);
    }

    private TabIconItemView createTab(int res) {
        TabIconItemView tab = new TabIconItemView(this);
        tab.setTextWithColor(CommonUtils.getResString(this, res), R.color.text_tab_widget);
        tab.setTextSize(14);
        tab.resetMargins();
        return tab;
    }

    @Override
    protected void initListeners() {
        searchLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);

        aMap.setOnCameraChangeListener(this);// 注意使用的是onCameraChangeFinish方法

        marketIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Turns true on the first layout pass and is never reset; until then
                // moveToLocation keeps postponing its camera move.
                mapLaidOut = true;
            }
        });

        poiAdapter.setNotifyListener(new NotifyListener() {
            @Override
            public void onNotify(Object type, Object o) {
                // The picked item arrives as the type argument, not as o; notifications carrying
                // anything else are ignored.
                if (type instanceof PoiItemInfo) {
                    presenter.onPoiSelected((PoiItemInfo) type);
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        presenter.dispatch();
        // Only the All list, the tab selected in initTabs, is refreshed at start.
        allPoiList.refresh();
    }

    @Override
    public LatLng getCenter() {
        // Takes the bottom-right corner of the marker icon, its position in its parent plus its
        // size, and converts it to map coordinates. With the icon at x 500, y 800 and 40 by 60
        // pixels, the point is (540, 860). The result marks the icon's corner on the map only
        // while the icon's parent shares the map view's origin.
        int x = (int) marketIcon.getX() + marketIcon.getWidth();
        int y = (int) marketIcon.getY() + marketIcon.getHeight();
        Point point = new Point(x, y);
        return mapView.getMap().getProjection().fromScreenLocation(point);
    }

    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void showCityName(String cityName) {
        cityText.setText(cityName);
    }

    public void switchTabForCity(String typeCode) {
        // typeCode is matched against the three configured type codes; a code matching none leaves
        // the current tab, and a null typeCode throws because equals is called on it.
        if (typeCode.equals(OnlineConfig.getPoiTypeAll(this))) {
            tabLayout.selectTab(0);
        } else if (typeCode.equals(OnlineConfig.getPoiTypeBuilding(this))) {
            tabLayout.selectTab(2);
        } else if (typeCode.equals(OnlineConfig.getPoiTypeCommunity(this))) {
            tabLayout.selectTab(1);
        }
    }

    @Override
    public void bindListeners(NotifyListener allListener, NotifyListener deliveryListener, NotifyListener officeListener) {
        // Each list gets its own listener from the presenter, while all three still share
        // poiAdapter.
        allPoiList.setListener(allListener);
        deliverPoiList.setListener(deliveryListener);
        officePoiList.setListener(officeListener);
    }

    @Override
    public void showPois(List<PoiItem> poiItems) {
        poiAdapter.setPoiItems(poiItems);
    }

    @Override
    public void returnPoiInfo(PoiReturnInfo poiReturnInfo) {
        // The caller receives the PoiReturnInfo serialized as JSON under the "poi" extra, with
        // RESULT_OK, and the page then closes.
        String poi = JsonUtils.toJson(poiReturnInfo);
        Intent intent = new Intent();
        intent.putExtra("poi", poi);
        setResult(RESULT_OK, intent);
        closePage();
    }

    @Override
    public void moveToLocation(final double lat, final double lng) {
        // The loading dialog stays up until the animation finishes or is cancelled. The zoom is
        // copied from the current camera, so only the target moves, and only a finished move
        // starts a new search.
        DialogUtil.showLoading(this, true, null);
        presenter.clearPois();
        if (mapLaidOut) {
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.builder().target(new LatLng(lat, lng)).zoom(aMap.getCameraPosition().zoom).build()), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    DialogUtil.showLoading(SelectPoiActivity.this, false, null);
                    presenter.searchPois();
                }

                @Override
                public void onCancel() {
                    DialogUtil.showLoading(SelectPoiActivity.this, false, null);
                }
            });
        } else {
            // 地图布局完成前延迟重试
            CommonUtils.postToUiThreadDelayed(200L, new Runnable() {
                @Override
                public void run() {
                    // Re-enters the whole method every 200 ms until the map has laid out, with no
                    // limit, so each pass shows the loading dialog and clears the presenter's
                    // results again.
                    moveToLocation(lat, lng);
                }
            });
        }
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public void searchCityPois(String keyWord) {
        // 读取地区信息
        DistrictSearchQuery query = new DistrictSearchQuery();
        // The keyword is looked up at city level, with district boundaries requested.
        query.setKeywords(keyWord);
        query.setKeywordsLevel("city");
        query.setShowBoundary(true);// 设置是否显示行政区边界
        districtSearch.setQuery(query);// 向行政区查询类传入查询条件
        DialogUtil.showLoading(this, true, null);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                DialogUtil.showLoading(SelectPoiActivity.this, false, null);
                // Only the first district of a successful, non-empty result is used, and its
                // center goes to moveToLocation; any other outcome only hides the loading dialog
                // and leaves the camera where it is.
                if (districtResult.getAMapException().getErrorCode() == 0
                        && districtResult.getDistrict() != null && !districtResult.getDistrict().isEmpty()) {
                    DistrictItem item = districtResult.getDistrict().get(0);
                    LatLonPoint center = item.getCenter();
                    moveToLocation(center.getLatitude(), center.getLongitude());
                }
            }
        });
        // Runs asynchronously; the listener is set before this call so the reply reaches it.
        districtSearch.searchDistrictAnsy();
    }

    @Override
    public void showGuideTip() {
        showMessageRes(R.string.please_select_deliver_poi);
    }

    @Override
    public void showEmptyResult(String keyword) {
        poiAdapter.clear();
    }

    @Override
    public void reloadMap() {
        closePage();
    }

    @Override
    public void openSearch() {
        // The search is limited to the cityCode extra this page was started with.
        gotoLocationSearch(ActivityLauncher.getStringExtra(getIntent(), "cityCode"));
    }

    public void gotoLocationSearch(String cityCode) {
        // Request code 21 here, and 0 in openCitySelect, both reach the presenter through
        // onActivityResult.
        ActivityLauncher.startActivityForResultWithExtras(this, LocationSearchActivity.class,
                new UrlParams().put("cityCode", cityCode), 21);
    }

    @Override
    public void openCitySelect(String cityName) {
        // The chosen city comes back with request code 0 through onActivityResult to the
        // presenter.
        ActivityLauncher.startActivityForResult(this, SelectCityActivity.class, 0);
    }

    @Override
    public void goToHome() {
        ActivityLauncher.startActivity(this, MainActivity.class);
    }

    @Override
    public void goToLogin() {
        ActivityLauncher.startActivityWithExtras(this, LoginActivity.class, new UrlParams().put("isLaunch", true));
    }

    public void closePage() {
        finish();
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
    public void onCameraChange(CameraPosition cameraPosition) {
        // Camera movement resets all three tab lists; the adapter keeps its items until
        // onCameraChangeFinish clears them.
        allPoiList.reset();
        officePoiList.reset();
        deliverPoiList.reset();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The adapter and the presenter's results are cleared before searchPois, so no item from
        // the old position remains when the new search starts.
        poiAdapter.clear();
        presenter.clearPois();
        presenter.searchPois();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code and result, including cancelled or empty replies, goes to the
        // presenter, which must check them itself.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.tv_city:
                presenter.onCityClick();
                break;
            case R.id.ll_search:
                presenter.onSearchClick();
                break;
            case R.id.btn_cur_local:
                presenter.onLocateClick();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onDestroy() {
        // The three lists and aMap are released after super.onDestroy, and mapView.onDestroy runs
        // last, ending the lifecycle started in initData.
        super.onDestroy();
        allPoiList = null;
        deliverPoiList = null;
        officePoiList = null;
        aMap = null;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

}
