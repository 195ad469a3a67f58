package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for AMap's camera move factory (3dmap stand-in, see MapView). */
public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
