/*
 * Shows a target coordinate from the launch intent on a 2D AMap map, draws a walking route to it
 * from the last known device location and offers navigation to it. onCreate reads the extras,
 * centres the camera, places a marker and starts an asynchronous walk-route query whose result
 * arrives in onWalkRouteSearched. The guide bar's right button, the marker and its info window all
 * lead to navigate, which picks between an installed map app and a web page. The lifecycle
 * overrides forward to the MapView and check it for null, since onCreate can finish before the
 * view is looked up.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.NaviPara;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.ui.TopGuideBar;

public class MapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    private MapView     mapView;
    private TopGuideBar topGuideBar;
    private double      longitude;
    private double      latitude;
    private String      title;
    private RouteSearch routeSearch;
    private AMap        aMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate();
            }
        });
        Intent intent = getIntent();
        // -1 is the default for both extras and marks them missing; if either is -1 the activity
        // closes, so a real coordinate of exactly -1 is rejected too. Example: longi 121.5 with no
        // lati gives latitude -1 and finish.
        longitude = ActivityLauncher.getDoubleExtra(intent, "longi", -1);
        latitude = ActivityLauncher.getDoubleExtra(intent, "lati", -1);
        if (longitude == -1 || latitude == -1) {
            finish();
            return;
        }
        title = ActivityLauncher.getStringExtra(intent, "title");
        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView receives onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng centerPoint = new LatLng(latitude, longitude);
        // Centres on the target at zoom level 15.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(centerPoint, 15);
        aMap.moveCamera(update);
        MarkerOptions options = new MarkerOptions();
        // The title is set only when non-empty, while the snippet is always set.
        if (title != null && !TextUtils.isEmpty(title)) {
            options.title(title);
        }
        options.snippet("点击进行导航");
        options.position(centerPoint);
        // showInfoWindow opens the info window right away, so the snippet is visible without a
        // tap.
        aMap.addMarker(options).showInfoWindow();
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                navigate();
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                navigate();
                // Returning true marks the click as handled, so a marker tap just calls navigate.
                return true;
            }
        });

        // The route starts at the location cached by LocationHelper; the same cache is read again
        // in openWebNavigation and in the route callback.
        AMapLocation lastLocation = LocationHelper.getInstance().getLastLocation();
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Walk query with mode 0; the result comes back later through onWalkRouteSearched, since
        // this activity is the registered listener.
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
            new RouteSearch.FromAndTo(new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()),
                new LatLonPoint(latitude, longitude)), 0);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    private void navigate() {
        // When the package checked by isAmapInstalled is present, the user chooses from a dialog;
        // otherwise the web page opens directly.
        try {
            if (isAmapInstalled()) {
                DialogUtil.showItemsDialogRes(this, R.array.navigation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Item 0 of R.array.navigation opens the web page; any other item opens
                        // the app.
                        if (i == 0) {
                            openWebNavigation();
                        } else {
                            openAMapNavigation();
                        }
                    }
                });
            } else {
                openWebNavigation();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openWebNavigation();
        }
    }

    private void openAMapNavigation() {
        try {
            NaviPara para = new NaviPara();
            LatLng point = new LatLng(latitude, longitude);
            para.setTargetPoint(point);
            // Navigates to the stored target coordinate; an AMapException falls back to the web
            // page.
            AMapUtils.openAMapNavi(para, MapActivity.this);
        } catch (AMapException e) {
            openWebNavigation();
            e.printStackTrace();
        }
    }

    private void openWebNavigation() {
        AMapLocation lastLocation = LocationHelper.getInstance().getLastLocation();
        // The query has the form from=<last lat>,<last lng>(我的位置)&to=<target lat>,<target
        // lng>(to)&type=0; with last location 30.1,120.2 and target 31.0,121.5 it reads
        // from=30.1,120.2(我的位置)&to=31.0,121.5(to)&type=0.
        Uri data = Uri.parse("http://m.amap.com/?from=" + lastLocation.getLatitude() + "," +
                             lastLocation.getLongitude() + "(我的位置)&to=" + latitude + "," + longitude + "(to)&type=0");
        // ACTION_VIEW leaves it to the system to pick a handler for the page.
        startActivity(new Intent(Intent.ACTION_VIEW, data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView stays null when onCreate finished early on missing coordinates, yet the
        // lifecycle calls still come, hence the check here and in the other overrides.
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the state lets the MapView restore itself through the onCreate call that
        // receives savedInstanceState.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(final WalkRouteResult walkRouteResult, int i) {
        // a failed search delivers no result or no path
        if (walkRouteResult == null || walkRouteResult.getPaths() == null || walkRouteResult.getPaths().isEmpty()) {
            return;
        }
        AMapLocation lastLocation = LocationHelper.getInstance().getLastLocation();
        // Only the first returned path is drawn, from the cached location to the target, with the
        // per-step node icons hidden.
        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkRouteResult.getPaths().get(0),
            new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()), new LatLonPoint(latitude, longitude));
        walkRouteOverlay.setNodeIconVisibility(false);
        walkRouteOverlay.addToMap();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; a non-null result
     * counts as installed.
     */
    private boolean isAmapInstalled() {
        boolean installed = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
            if (info != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
