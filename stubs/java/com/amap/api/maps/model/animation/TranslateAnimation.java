package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

/** Stand-in for AMap's marker move animation (3dmap stand-in, see com.amap.api.maps.MapView). */
public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    public LatLng translateTarget() {
        return target;
    }
}
