package com.selnora.tuchao.modules.contract;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;

public interface LocationContract {

    /**
     * handleResult has the same parameters as Activity.onActivityResult, so activity results can
     * be forwarded here unchanged.
     */
    interface LocationView extends IntentDispatcher {

        void handleResult(int requestCode, int resultCode, Intent data);

        void showLocation(AMapLocation location);

        void setLocating(boolean loading);

        void onLocationFailed();

    }

    interface LocationPresenter extends MessageView {

        void checkPermission();

        void openSettings();

        void showGpsDialog();

        void retryLocation();

        void startLocation();

        void stopLocation();

        /**
         * Searching state is set separately from setLocating on the view.
         */
        void setSearching(boolean searching);

        void onPoiSelected(int position);

    }

}
