package com.amap.api.maps.model;

/** Stand-in for AMap's marker options (3dmap stand-in, see MapView); each setter returns the options. */
public final class MarkerOptions {
    LatLng position;
    float zIndex;
    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
