// Stand-in for the map SDK's com.amap.api.maps2d.AMap (nothing is rendered): keeps the camera and
// the markers of its MapView and tells the listeners, on the main looper, when the camera has
// moved or a marker or its info window was tapped.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    final List<Marker> markers = new ArrayList<>();
    private OnCameraChangeListener cameraListener;
    OnInfoWindowClickListener infoWindowListener;
    OnMarkerClickListener markerListener;

    AMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.applyTo(camera), null, true);
    }

    /**
     * The SDK animates the camera over time; here the camera jumps at once and only onFinish is
     * posted, never onCancel.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveTo(update.applyTo(camera), callback, true);
    }

    /** Moves the camera; finished tells the listener that the move has ended. */
    void moveTo(final CameraPosition position, final CancelableCallback callback, final boolean finished) {
        camera = position;
        view.invalidate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(position);
                    if (finished) {
                        cameraListener.onCameraChangeFinish(position);
                    }
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Assumes a 256-pixel world at zoom 0 and, unlike the SDK's Mercator projection, is applied
     * equally to latitude and longitude.
     */
    double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, camera.zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }
}
