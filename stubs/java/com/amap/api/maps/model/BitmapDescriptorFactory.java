package com.amap.api.maps.model;

/** Stand-in for AMap's marker image factory (3dmap stand-in, see MapView). */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
