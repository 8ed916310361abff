/*
 * Finds residential communities near the device's location and handles the community chosen from
 * the resulting list. dispatchIntent must run first: it captures the context, the last cached
 * location and the launch flag that the other methods read. dispatch searches right away from the
 * cached location, while startLocating asks for a fresh fix that arrives through
 * onLocationReceived. The locating flag is shared by these paths so that only one search runs per
 * locating round. onActivityResult stores the chosen POI and city code, then sends the user home
 * or back to the POI list.
 */
package com.selnora.tuchao.modules.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.logging.core.Logger;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.modules.contract.LocationContract;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import ycw.base.util.JsonUtils;

public class LocationPresenter implements LocationContract.LocationView
{
	private Context	context;
	
	/**
	 * Last location cached by LocationHelper when the intent was dispatched; it may be null, and
	 * then dispatch starts no search.
	 */
	private AMapLocation location;
	/**
	 * True once a nearby search has started; onLocationReceived ignores new fixes while it is set,
	 * and startLocating clears it.
	 */
	private boolean locating;
	private LocationContract.LocationPresenter view;

	/**
	 * Read from the "isLaunch" extra, defaulting to true, and passed to openPoiList after a
	 * selection.
	 */
	private boolean launchFlag;

	public LocationPresenter(LocationContract.LocationPresenter view)
	{
		this.view = view;
	}
	
	@Override
	public void dispatch()
	{
		// Without a network the view is told locating failed; with a network but no cached
		// location nothing happens here.
		if(!CommonUtils.isNetworkConnected())
			view.onLocateFailed();
		else if(location != null) {
			locating = true;
			searchNearby(context, location);
		}
	}
	
	@Override
	public void dispatchIntent(Intent intent)
	{
		context = view.getViewContext();
		locating = false;
		location = LocationHelper.getInstance().getLastLocation();
		launchFlag = ActivityLauncher.getBooleanExtra(intent,"isLaunch",true);
	}

	@Override
	public void setLocating(boolean locating) {
		this.locating = locating;
	}

	/**
	 * 根据定位到的当前位置查找附近小区
	 * @param aMapLocation 当前位置
	 */
	public void searchNearby(Context context, AMapLocation aMapLocation) {
		DialogUtil.requireNetwork(context, true, null);
		// Set before the request is sent, so location callbacks arriving during the search do not
		// start a second one.
		locating = true;
		
		/*
		 * 查询范围为1000米内
		 */
		LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
		// Searches within a 1000 m radius around the location, limited to the location's city
		// code. The callbacks only hide progress and show the list; the search result is not
		// handed to the view here.
		AppCommand.searchPoiNearby(context, OnlineConfig.getPoiTypeAll(context), aMapLocation.getCityCode(), 1000, latLng, 3, 0, new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int rcode) {
				view.hideProgress();
				view.showPoiList();
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int rcode) {
				view.hideProgress();
			}
		});
	}

	@Override
	public void onLocationReceived(AMapLocation location) {
		if(locating) return;
		// Only a non-null fix whose error code is 0 starts a search; any other fix reports failure
		// to the view.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			searchNearby(context, location);
		} else {
			view.onLocateFailed();
		}
	}

	@Override
	public void startLocating() {

		// Clearing the flag lets the next received fix start a new search.
		locating = false;

		if (!LocationHelper.getInstance().isGpsEnabled()) {
			view.onGpsDisabled();
		} else {
			LocationHelper.getInstance().startLocating(view.getViewContext());
		}

		// The waiting message is shown in both branches, even when GPS is off.
		view.showMessageRes(R.string.wait_localing);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null) {
			switch (requestCode) {
				// Only request code 34 with RESULT_OK is acted on; any other code with non-null
				// data does nothing, not even a refresh.
				case 34:
					if(resultCode == Activity.RESULT_OK) {
						AppSettings.clearCache();
						String poiReturnString = data.getStringExtra("poi");
						                    String cityCode = data.getStringExtra("cityCode");
	                    CommunityDetailInfo returnInfo = JsonUtils.fromJson(poiReturnString, CommunityDetailInfo.class);
						// A community from the list carries its POI; a place picked on the map is the POI itself.
						PoiReturnInfo poiReturnInfo = returnInfo != null && returnInfo.getPoiInfo() != null ? returnInfo.getPoiInfo()
								: JsonUtils.fromJson(poiReturnString, PoiReturnInfo.class);
						// A community id of -1 leaves the stored POI and city code unchanged, but
						// navigation and refresh still happen.
						if(poiReturnInfo!=null && poiReturnInfo.getCommunityId()!=-1){
							poiReturnInfo.setmCode(cityCode);
							Logger.log("city_code = " + cityCode );
	    					AppSettings.setPoiReturnInfo(poiReturnInfo);
							AppSettings.setCityCode(cityCode);
	    				}
						// Logged-in users go home; others return to the POI list with the launch
						// flag captured in dispatchIntent.
						if(AppSettings.isLoggedIn()){
							view.openHome();
						}else {
							view.openPoiList(launchFlag);
						}
						view.refreshView();
	    			}
					break;
			}
		}else{
			view.refreshView();
		}
	}
}
