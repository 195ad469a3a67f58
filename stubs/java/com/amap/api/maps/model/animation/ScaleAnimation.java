package com.amap.api.maps.model.animation;

/** Stand-in for AMap's marker scale animation (3dmap stand-in, see com.amap.api.maps.MapView); nothing is drawn. */
public class ScaleAnimation extends Animation {
    final float fromX;
    final float toX;
    final float fromY;
    final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}
