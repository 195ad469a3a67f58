package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for AMap's camera move (3dmap stand-in, see MapView): the camera position to move to. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
