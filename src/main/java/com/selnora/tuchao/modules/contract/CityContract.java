/*
 * Declares the city picker. CityView extends MessageView and displays the city list, the current
 * or located city and a locate failure, and can close itself. CityPresenter extends
 * IntentDispatcher and holds the list while receiving selections, loaded lists, AMap location
 * fixes and forwarded activity results.
 */
package com.selnora.tuchao.modules.contract;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.CityInfo;

import java.util.List;

public interface CityContract {

    interface CityView extends MessageView {

        void selectCity(CityInfo city);

        void showCities(List<CityInfo> cityList);

        void setBackVisible(boolean visible);

        /**
         * All four arguments are required on every call; there is no overload without the city
         * code or the launch flag.
         */
        void onCityChosen(int cityId, String cityName, String cityCode, boolean isLaunch);

        void finishView();

        void showCurrentCity();

        void showLocatedCity(String cityName);

        void showLocatedCityOnly(String cityName);

        void showLocateFailed();

    }

    interface CityPresenter extends IntentDispatcher {

        List<CityInfo> getCityList();

        void onCitySelected(CityInfo city);

        void onCitiesLoaded(List<CityInfo> cityList);

        /**
         * Receives the AMap location SDK's AMapLocation object directly, not a project entity.
         */
        void onLocated(AMapLocation location);

        /**
         * Same parameters as Activity.onActivityResult, so results can be forwarded unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

}
