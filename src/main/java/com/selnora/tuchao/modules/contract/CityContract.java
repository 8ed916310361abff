package com.selnora.tuchao.modules.contract;

import android.content.Intent;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.CityInfo;

import java.util.List;

public interface CityContract {

    interface CityView extends IntentDispatcher {

        void selectCity(CityInfo city);

        /**
         * Same parameters as Activity.onActivityResult, so results can be forwarded unchanged.
         */
        void handleResult(int requestCode, int resultCode, Intent data);

        void showCities(List<CityInfo> cityList);

        List<CityInfo> getCities();

    }

    interface CityPresenter extends MessageView {

        void loadCities();

        void showCityList(List<CityInfo> cityList);

        void onCitySelected(CityInfo city);

        /**
         * All four arguments are required on every call; there is no overload without the retry
         * values or the cache flag.
         */
        void locateCity(int retryCount, String retryText, String cityCode, boolean skipCacheCheck);

        void refresh();

        void setLoading(boolean loading);

        void filterCities(String filter);

        void clearFilter();

        void setSearchText(String text);

    }

}
