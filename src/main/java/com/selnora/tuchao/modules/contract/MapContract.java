/*
 * Declares the map-based address picker in three interfaces. MapView2 draws cities, POIs and
 * camera moves and navigates to search, city select, home or login. MapPresenter2 receives clicks,
 * POI picks, search and refresh requests, and activity results. MapPresenter offers a simpler map
 * display with titles, loading state and three tap, confirm and click callbacks.
 */
package com.selnora.tuchao.modules.contract;

import android.content.Intent;

import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import java.util.List;

import ycw.base.callback.NotifyListener;

public interface MapContract {

    /**
     * MapView2 receives the data to draw and the camera commands from PoiSearchPresenter;
     * MapPresenter2 receives map, search and navigation events.
     */
    interface MapView2 extends MessageView {

        void showCityName(String cityName);

        void showGuideTip();

        void moveCamera(CameraUpdate cameraUpdate);

        /**
         * Same signature as MapPresenter.showPois, both taking the AMap SDK's PoiItem list.
         */
        void showPois(List<PoiItem> poiItemList);

        /**
         * Three NotifyListeners are taken in order city, district, street; since their types
         * match, a swapped argument still compiles.
         */
        void bindListeners(NotifyListener cityListener, NotifyListener districtListener, NotifyListener streetListener);

        void searchCityPois(String cityName);

        /**
         * Takes latitude before longitude, the same order as MapPresenter.moveTo.
         */
        void moveToLocation(double latitude, double longitude);

        /**
         * Returns the AMap LatLng at the view's center.
         */
        LatLng getCenter();

        void showEmptyResult(String keyword);

        void reloadMap();

        void openCitySelect(String cityName);

        void openSearch();

        void goToHome();

        void goToLogin();

        void returnPoiInfo(PoiReturnInfo poi);

    }

    interface MapPresenter2 extends IntentDispatcher {

        void clearPois();

        void searchPois();

        void refreshMap();

        void onLocateClick();

        void onCityClick();

        void onSearchClick();

        void onPoiSelected(PoiItemInfo poi);

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    interface MapPresenter extends MessageView {

        void showPoi(PoiReturnInfo poi);

        void showPois(List<PoiItem> poiItemList);

        /**
         * The three NotifyListeners share one type, so their order, tap then confirm then click,
         * is not checked by the compiler.
         */
        void setCallbacks(NotifyListener onTap, NotifyListener onConfirm, NotifyListener onClick);

        void setSubtitle(String subtitle);

        void setHint(String hint);

        void setAddress(String address);

        void setTitle(String title);

        void refresh();

        void locate();

        void moveTo(double latitude, double longitude);

        void animateCamera(CameraUpdate cameraUpdate);

        LatLng getCenter();

        void startLoading();

        void stopLoading();

        void clear();

    }

}
