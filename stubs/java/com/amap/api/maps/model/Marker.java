package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/**
 * Stand-in for AMap's marker (3dmap stand-in, see MapView). A marker sits at a geographic position, or, after
 * setPositionByPixels, at a fixed screen point, whose position then follows the camera. startAnimation() applies
 * the animation's end state at once (there is no renderer to show its frames): a translation moves the marker
 * by the animation's interpolated fraction at its end towards the target.
 */
public final class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixels;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position != null ? options.position : map.getCameraPosition().target;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : position;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        if (animation == null) return false;
        LatLng target = animation.translateTarget();
        if (target != null) {
            float f = animation.endFraction();
            if (pixels != null) {
                Point to = map.getProjection().toScreenLocation(target);
                pixels = new Point(Math.round(pixels.x + (to.x - pixels.x) * f), Math.round(pixels.y + (to.y - pixels.y) * f));
            } else {
                position = new LatLng(position.latitude + (target.latitude - position.latitude) * f,
                        position.longitude + (target.longitude - position.longitude) * f);
            }
        }
        return true;
    }
}
