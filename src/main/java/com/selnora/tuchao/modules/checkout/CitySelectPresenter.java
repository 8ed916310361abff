/*
 * Drives a city-picker screen. It reads the launch flag and the last known location from the
 * starting intent, sorts the loaded cities by prefix name, and marks the located city if the list
 * contains its code. It then handles the user's pick. dispatchIntent must run before
 * onCitiesLoaded, because onCitiesLoaded passes the stored location on to onLocated. Picking an
 * opened city either hands it straight to the view (launch flow) or returns it to the caller as an
 * activity result; picking an unopened city only shows a message.
 */
package com.selnora.tuchao.modules.checkout;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.f.b.e_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.modules.contract.CityContract.CityPresenter;
import com.selnora.tuchao.modules.contract.CityContract.CityView;
import com.selnora.tuchao.storage.entity.CityInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ycw.base.util.JsonUtils;

public class CitySelectPresenter implements CityPresenter {
    private CityView view;
    private AMapLocation location;
    private List<CityInfo> cityList;
    /**
     * True when the screen was opened in the launch flow. It hides the back control and changes
     * how a chosen city is delivered.
     */
    private boolean isLaunch = false;

    public CitySelectPresenter(CityView view) {
        this.view = view;
    }

    @Override
    public void dispatchIntent(Intent intent) {
        // Defaults to false when the extra is absent, so an ordinary start returns its pick as an
        // activity result.
        isLaunch = ActivityLauncher.getBooleanExtra(intent, "isLaunch", false);
        // Kept so that onCitiesLoaded can reuse it. It is null when no fix has been recorded.
        location = LocationHelper.getInstance().getLastLocation();

        if (location != null) {
            e_2.a(location.getCity()+" "+location.getAddress(), new Object[0]);
        }
    }

    @Override
    public void dispatch() {
        if (isLaunch) {
            view.setBackVisible(false);
        }
    }

    @Override
    public List<CityInfo> getCityList() {
        // Null until onCitiesLoaded has run.
        return cityList;
    }

    @Override
    public void onCitySelected(CityInfo city) {
        if (view != null) {
            AnalyticsHelper.reportEvent(view.getViewContext(), "kUMSelectCity");
            // Cities that are not opened never leave this screen; they only produce the not-open
            // message.
            if (city.hasOpened()) {
                if(isLaunch){
                    Log.d("devlog","islaunch+selectcity..."+city.getCode());
                    // In the launch flow the view receives the choice directly, and the id is also
                    // stored as the community id through AppCommand.
                    view.onCityChosen(city.getId(), city.getName(), city.getCode(), isLaunch);
                    AppCommand.setCommunityId(city.getId());
                }else{                   
                    Log.d("devlog","notislaunch+selectcity..."+city.getCode());
                    returnCityResult(city);
                }
            } else {
                view.showMessageRes(R.string.city_isnot_open);
            }
        }
    }

    /**
     * Puts the code, the name and the whole city as JSON into a RESULT_OK intent, then closes the
     * screen. The view must be an Activity for the cast to succeed.
     */
    public void returnCityResult(CityInfo city) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", city.getCode());
        intent.putExtra("cityName", city.getName());
        intent.putExtra("cityInfo", JsonUtils.toJson(city));
        ((Activity) view).setResult(Activity.RESULT_OK, intent);
        view.finishView();
    }

    public void onCityIdReceived(long id) {
        // Only positive ids count. The -1 default from onActivityResult, or 0, leaves the screen
        // open.
        if (id > 0) {
            view.showCurrentCity();
            view.finishView();
        }
    }

    @Override
    public void onCitiesLoaded(List<CityInfo> cities) {
        // Sorts the given list in place, ignoring case; for example, prefix names "b" and "A" end
        // up as A, then b. The same list object is then kept as cityList.
        Collections.sort(cities, new Comparator<CityInfo>() {
            @Override
            public int compare(CityInfo c1, CityInfo c2) {
                return compareByPrefix(c1, c2);
            }

            public int compareByPrefix(CityInfo c1, CityInfo c2) {
                return c1.getPrefixName().compareToIgnoreCase(c2.getPrefixName());
            }
        });

        cityList = cities;
        // Runs after cityList is set, so the located city is matched against the sorted list.
        onLocated(location);

        if (cityList != null) {
            view.showCities(cityList);
        }
    }

    @Override
    public void onLocated(AMapLocation location) {
        // Counts as a fix only when both the location and its exception object exist and the error
        // code is 0. A null location or a nonzero code shows the failure state.
        if (location != null && location.getAMapException() != null && location.getAMapException().getErrorCode() == 0) {
            String cityName = location.getCity();
            String cityCode = location.getCityCode();
            view.showLocatedCity(cityName);

            if (cityList != null) {
                boolean matched = false;
                // Matches on city code: the first equal code is selected and the loop stops. When
                // nothing matches, or no list is loaded yet, only the located name is shown.
                for (CityInfo city : cityList) {
                    if (city.getCode().equals(cityCode)) {
                        matched = true;
                        view.selectCity(city);
                        break;
                    }
                }
                if (!matched) {
                    view.showLocatedCityOnly(cityName);
                }
            }else{
                view.showLocatedCityOnly(cityName);
            }
        } else {
            view.showLocateFailed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 0 carries an id under common_intent_long_extra, which reads as -1 when
            // missing.
            case 0:
                if (data != null) {
                    onCityIdReceived(data.getLongExtra("common_intent_long_extra", -1));
                }
                break;
        }
    }
}
