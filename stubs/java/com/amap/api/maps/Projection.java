package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's screen projection (3dmap stand-in, see MapView): Web Mercator seen from straight above
 * (tilt and bearing are not drawn), 256 dp per world width at zoom 0, the camera target at the view's centre.
 */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double w = worldSize(c.zoom);
        double x = (worldX(latLng.longitude) - worldX(c.target.longitude)) * w + map.view.getWidth() / 2.0;
        double y = (worldY(latLng.latitude) - worldY(c.target.latitude)) * w + map.view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double w = worldSize(c.zoom);
        double x = worldX(c.target.longitude) + (point.x - map.view.getWidth() / 2.0) / w;
        double y = worldY(c.target.latitude) + (point.y - map.view.getHeight() / 2.0) / w;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    private double worldSize(float zoom) {
        return 256.0 * map.view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double worldX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
