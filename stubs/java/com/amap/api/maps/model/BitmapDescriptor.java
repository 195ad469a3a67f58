package com.amap.api.maps.model;

/** Stand-in for AMap's marker image (3dmap stand-in, see MapView): the drawable resource it shows. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
