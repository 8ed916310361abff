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
     * MapView2 receives map and camera events; MapPresenter receives the data to draw and the
     * camera commands.
     */
    interface MapView2 extends IntentDispatcher {

        void onMapReady();

        void onPoiSelected(PoiItemInfo poi);

        void onMoveStart();

        void onMoveEnd();

        void onZoomIn();

        void onZoomOut();

        void onCameraIdle();

        void handleResult(int requestCode, int resultCode, Intent data);

    }

    interface MapPresenter extends MessageView {

        void showPoi(PoiReturnInfo poi);

        void showPois(List<PoiItem> poiItemList);

        /**
         * Three NotifyListeners are taken in order tap, confirm, click; since their types match, a
         * swapped argument still compiles.
         */
        void setCallbacks(NotifyListener onTap, NotifyListener onConfirm, NotifyListener onClick);

        void setSubtitle(String subtitle);

        void setHint(String hint);

        void setAddress(String address);

        void setTitle(String title);

        void refresh();

        void locate();

        /**
         * Latitude comes first here, matching the LatLng constructor.
         */
        void moveTo(double latitude, double longitude);

        void animateCamera(CameraUpdate cameraUpdate);

        LatLng getCenter();

        void startLoading();

        void stopLoading();

        void clear();

    }

}
