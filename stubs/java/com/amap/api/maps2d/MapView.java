// Stand-in for the map SDK's view com.amap.api.maps2d.MapView (no map tiles are drawn): a plain
// view holding its AMap. It draws the markers as dots, moves the camera when dragged, and a tap on
// a marker goes to the marker listener, or, when that does not take it, to the info window
// listener of a marker whose info window is shown.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private CameraPosition downCamera;
    private boolean dragged;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, whereas the SDK's MapView needs them to set up, run
     * and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    private float[] toScreen(LatLng p) {
        double dpp = map.degreesPerPixel();
        LatLng t = map.getCameraPosition().target;
        return new float[]{(float) (getWidth() / 2.0 + (p.longitude - t.longitude) / dpp),
                (float) (getHeight() / 2.0 - (p.latitude - t.latitude) / dpp)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffe8eef2);
        paint.setColor(0xffe53935);
        for (Marker m : map.markers) {
            float[] xy = toScreen(m.getPosition());
            canvas.drawCircle(xy[0], xy[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    /**
     * Only single-finger drags and taps are handled; the SDK's pinch and double-tap zoom are
     * missing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downCamera = map.getCameraPosition();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged || Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) {
                    dragged = true;
                    double dpp = map.degreesPerPixel();
                    LatLng t = downCamera.target;
                    LatLng moved = new LatLng(t.latitude + (ev.getY() - downY) * dpp, t.longitude - (ev.getX() - downX) * dpp);
                    map.moveTo(new CameraPosition(moved, downCamera.zoom), null, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    map.moveTo(map.getCameraPosition(), null, true);
                } else {
                    tap(ev.getX(), ev.getY(), slop);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Unlike the SDK, a tap the marker listener leaves opens no info window; the marker tap itself
     * goes to onInfoWindowClick when its window is already shown.
     */
    private void tap(float x, float y, float slop) {
        for (Marker m : map.markers) {
            float[] xy = toScreen(m.getPosition());
            if (Math.abs(xy[0] - x) <= slop && Math.abs(xy[1] - y) <= slop) {
                if (map.markerListener != null && map.markerListener.onMarkerClick(m)) {
                    return;
                }
                if (m.isInfoWindowShown() && map.infoWindowListener != null) {
                    map.infoWindowListener.onInfoWindowClick(m);
                }
                return;
            }
        }
    }
}
