/*
 * Drives a map screen where the user picks an address. It reads the target city and flow flags
 * from the intent, centres the map, and runs nearby POI searches around the map centre. Three tab
 * listeners share one search path: each sets currentKeyword, then either shows its cached list or
 * calls searchPois, whose callback fills the cache for the keyword captured when the search began.
 * A chosen POI is first checked against the stored city code when a partner id is present, then
 * sent to the server. The reply either sets up the launch flow or is handed back to the caller.
 */
package com.selnora.tuchao.modules.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.f.b.e_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.modules.contract.MapContract.MapPresenter2;
import com.selnora.tuchao.modules.contract.MapContract.MapView2;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class PoiSearchPresenter implements MapPresenter2 {
    private MapView2 view;
    private Context context;
    private AMapLocation location;

    /**
     * Per-tab caches holding the last non-empty search result. clearPois empties them, so the next
     * switch to that tab searches again.
     */
    private List<PoiItem> cityPois = new ArrayList<>();
    private List<PoiItem> districtPois = new ArrayList<>();
    private List<PoiItem> streetPois = new ArrayList<>();

    private String cityName;
    private CityInfo cityInfo;
    private String cityKeyword;
    private String districtKeyword;
    private String streetKeyword;
    private String currentKeyword;

    /**
     * Is -1 when no id extra was passed. Any other value turns on the city-code check in
     * onPoiSelected.
     */
    private long partnerId;
    private boolean isLaunch;
    /**
     * Stays true until a search callback arrives; while it is true, tab switches show the cached
     * list even if it is empty. It is reset to true each time the map moves to the device
     * location.
     */
    private boolean firstSearch = true;

    public PoiSearchPresenter(MapView2 view) {
        this.view = view;
        this.context = view.getViewContext();
    }

    @Override
    public void dispatchIntent(Intent intent) {
        cityName = intent.getStringExtra("cityName");

        String cityJson = intent.getStringExtra("cityInfo");
        if (!TextUtils.isEmpty(cityJson)) {
            cityInfo = JsonUtils.fromJson(cityJson, CityInfo.class);
        }

        partnerId = ActivityLauncher.getLongExtra(intent, "id", -1L);
        isLaunch = ActivityLauncher.getBooleanExtra(intent, "isLaunch", false);
        location = LocationHelper.getInstance().getLastLocation();

        // Removes every 市 character, so a name like "X市" becomes "X". isInCurrentCity can then
        // find it as a substring of the located city name.
        if (!TextUtils.isEmpty(cityName) && cityName.contains("市")) {
            cityName = cityName.replace("市", "");
        }

        // The three keywords come from online config, and the "all" keyword is the starting tab.
        cityKeyword = OnlineConfig.getPoiTypeAll(context);
        districtKeyword = OnlineConfig.getPoiTypeCommunity(context);
        streetKeyword = OnlineConfig.getPoiTypeBuilding(context);
        currentKeyword = cityKeyword;
    }

    @Override
    public void dispatch() {
        view.showCityName(cityName);

        if (isLaunch)
            view.showGuideTip();

        // With a last fix, the map centres there at zoom 15; without one, the zoom only changes by
        // 6 from its current level.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            view.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } else {
            view.moveCamera(CameraUpdateFactory.zoomBy(6));
        }
        bindListeners();
        // locateCity either asks the view to search the named city or moves the map to the device
        // location.
        locateCity();
    }

    private void bindListeners() {
        NotifyListener cityListener = new NotifyListener() {
            @Override
            public void onNotify(Object o, Object o1) {
                currentKeyword = cityKeyword;
                // Searches only when this tab's cache is empty and a search has already returned;
                // otherwise the cached list is shown as it is.
                if (cityPois.size() == 0 && !firstSearch) {
                    searchPois();
                } else {
                    view.showPois(cityPois);
                }
            }
        };

        NotifyListener districtListener = new NotifyListener() {
            @Override
            public void onNotify(Object o, Object o1) {
                currentKeyword = districtKeyword;
                if (districtPois.size() == 0 && !firstSearch) {
                    searchPois();
                } else {
                    view.showPois(districtPois);
                }
            }
        };

        NotifyListener streetListener = new NotifyListener() {
            @Override
            public void onNotify(Object o, Object o1) {
                currentKeyword = streetKeyword;
                if (streetPois.size() == 0 && !firstSearch) {
                    searchPois();
                } else {
                    view.showPois(streetPois);
                }
            }
        };

        view.bindListeners(cityListener, districtListener, streetListener);
    }

    @Override
    public void clearPois() {
        districtPois.clear();
        cityPois.clear();
        streetPois.clear();
    }

    public boolean isInCurrentCity() {
        // True when the located city name contains the target name; for example, located "X市"
        // contains target "X". False when the target name, the location or its city is missing.
        return !TextUtils.isEmpty(cityName) && location != null && location.getCity() != null ? location.getCity().contains(cityName) : false;
    }

    public void locateCity() {
        // Outside the located city, the view searches by city name. Inside it, the map moves to
        // the device and firstSearch is reset.
        if (!isInCurrentCity()) {
            view.searchCityPois(cityName);
        } else {
            firstSearch = true;
            view.moveToLocation(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void searchPois() {
        LatLng center = view.getCenter();
        // Captured now because a tab switch can change currentKeyword before the callback runs.
        // This captured value decides which cache receives the result.
        final String keyword = currentKeyword;
        AppCommand.searchPoiNearby(context, currentKeyword, cityName, 2000, center, 50, 0, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Any callback, even a failed one, clears this flag, so later tab switches with
                // empty caches will search.
                firstSearch = false;
                // A null result or a nonzero code returns here without touching the caches or the
                // view.
                if (poiResult == null || poiResult.getPois().size() < 0 || i != 0) {
                    // error
                    return;
                }

                // An empty result leaves every cache as it was.
                if (poiResult.getPois().size() == 0) {
                    view.showEmptyResult(currentKeyword);
                } else {
                    // If two configured keywords are equal, the first matching branch takes the
                    // result.
                    if (TextUtils.equals(keyword, cityKeyword)) {
                        cityPois = new ArrayList<>(poiResult.getPois());
                    } else if (TextUtils.equals(keyword, districtKeyword)) {
                        districtPois = new ArrayList<>(poiResult.getPois());
                    } else if (TextUtils.equals(keyword, streetKeyword)) {
                        streetPois = new ArrayList<>(poiResult.getPois());
                    }
                    view.showPois(poiResult.getPois());
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Request 0 is the city picker's result; request 21 returns a POI as JSON under
                // "poi".
                if (resultCode == Activity.RESULT_OK) {
                    onCityChanged(data);
                }
                break;
            case 21:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    PoiItemInfo poiItem = JsonUtils.fromJson(data.getStringExtra("poi"), PoiItemInfo.class);
                    if (poiItem != null)
                        onPoiSelected(poiItem);
                }
                break;
            default:
                break;
        }
    }

    public void onCityChanged(Intent data) {
        // A pick equal to the current name is ignored. Otherwise the name and city info are
        // updated where present, and the map is relocated. The local cityName shadows the field.
        if (data != null) {
            String cityName = data.getStringExtra("cityName");
            String result = data.getStringExtra("cityInfo");
            if (cityName != null && cityName.equals(this.cityName))
                return;
            if (!TextUtils.isEmpty(cityName)) {
                this.cityName = cityName;
                view.showCityName(cityName);
            }
            if (!TextUtils.isEmpty(result)) {
                cityInfo = JsonUtils.fromJson(result, CityInfo.class);
            }
            locateCity();
        }
    }

    @Override
    public void refreshMap() {
        view.reloadMap();
    }

    @Override
    public void onLocateClick() {
        // Reads a fresh location into a local variable; the location field used by isInCurrentCity
        // stays unchanged.
        AMapLocation location = LocationHelper.getInstance().getLastLocation();
        if (location != null) {
            firstSearch = true;
            view.moveToLocation(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onCityClick() {
        view.openCitySelect(cityName);
    }

    @Override
    public void onSearchClick() {
        view.openSearch();
    }

    @Override
    public void onPoiSelected(PoiItemInfo poiItemInfo) {
        if (view == null || poiItemInfo == null) {
            return;
        }
        // With a partner id, the POI's city code must equal the stored city code whenever one is
        // set. A mismatch shows a message and stops before the server call.
        if (partnerId != -1) {
            e_2.a("city_code = " + AppSettings.getCityCode() + " info = " + poiItemInfo.getCityCode(), new Object[0]);
            poiItemInfo.setPartnerId(partnerId);
            if (AppSettings.getCityCode() != null && !"".equals(AppSettings.getCityCode())
                    && !poiItemInfo.getCityCode().equals(AppSettings.getCityCode())) {
                view.showMessageRes(R.string.sorry_address_not_support);
                return;
            }
        }

        submitPoi(context, poiItemInfo);
    }

    public void submitPoi(Context context, PoiItemInfo poiItemInfo) {
        // Only a NO_ERROR reply whose parsed PoiReturnInfo supports delivery goes on. Other error
        // codes produce no feedback.
        ApiRequests.getCommunityByPoi(context, poiItemInfo, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    PoiReturnInfo poiReturnInfo = JsonUtils.fromJson(data.toString(), PoiReturnInfo.class);
                    if (poiReturnInfo != null && poiReturnInfo.isSupportDelivery()) {
                        // The launch flow stores the result in AppSettings and goes to home if the
                        // guide has been shown, otherwise to login. Outside the launch flow, the
                        // info goes back to the caller.
                        if (isLaunch) {
                            e_2.a("setPoiReturnInfo" + poiReturnInfo.getName(), new Object[0]);
                            AppSettings.setPoiReturnInfo(poiReturnInfo);
                            if (AppSettings.isGuideShown()) {
                                view.goToHome();
                            } else {
                                view.goToLogin();
                            }
                            view.reloadMap();
                        } else {
                            view.returnPoiInfo(poiReturnInfo);
                        }
                    } else {
                        view.showMessageRes(R.string.not_open);
                    }
                }
            }
        });
    }
}
