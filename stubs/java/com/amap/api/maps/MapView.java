package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Plain stand-in for AMap's 3D map view (com.amap.api:3dmap). The served 3dmap jar renders through its native
 * engine (libAMapSDK_MAP for armeabi-v7a and 32-bit x86 Android only), which cannot be loaded on the JVM
 * Robolectric runs on: under Robolectric its MapView is created, but moveCamera is not applied, the projection
 * answers (0,0) for every point, camera listeners are never called and destroying the view throws
 * UnsatisfiedLinkError inside the SDK. So 3dmap is left out of the build and these classes stand in for the
 * members the app calls: the view draws no tiles; its AMap keeps the camera and markers and projects with Web
 * Mercator. The camera is kept across onSaveInstanceState / onCreate.
 */
public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (c != null && c.length == 5) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
        }
    }

    /**
     * This method and onPause do nothing here, while the real view resumes and pauses its map
     * rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing});
    }

    /**
     * Only the marker list is emptied, and the map stays usable afterwards, unlike the real view,
     * whose map is released on destroy.
     */
    public void onDestroy() {
        map.clear();
    }
}
