/*
 * Declares the locating screen. LocationView extends IntentDispatcher and takes activity results,
 * location fixes and locating start and progress. LocationPresenter extends MessageView and
 * reports failure or disabled GPS, and moves on to the POI list or home.
 */
package com.selnora.tuchao.modules.contract;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;

public interface LocationContract {

    /**
     * onActivityResult has the same parameters as Activity.onActivityResult, so activity results
     * can be forwarded here unchanged.
     */
    interface LocationView extends IntentDispatcher {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Takes the AMap SDK's AMapLocation as it is delivered.
         */
        void onLocationReceived(AMapLocation location);

        void setLocating(boolean locating);

        void startLocating();

    }

    interface LocationPresenter extends MessageView {

        void onLocateFailed();

        void onGpsDisabled();

        void hideProgress();

        void showPoiList();

        void openHome();

        /**
         * The boolean carries the launch flag on to the POI list.
         */
        void openPoiList(boolean isLaunch);

        void refreshView();

    }

}
