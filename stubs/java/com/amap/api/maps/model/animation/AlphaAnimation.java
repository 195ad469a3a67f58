package com.amap.api.maps.model.animation;

/** Stand-in for AMap's marker fade animation (3dmap stand-in, see com.amap.api.maps.MapView); nothing is drawn. */
public class AlphaAnimation extends Animation {
    final float fromAlpha;
    final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
