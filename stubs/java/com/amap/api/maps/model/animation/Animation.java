package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

/** Stand-in for AMap's marker animation (3dmap stand-in, see com.amap.api.maps.MapView): duration, repeats, interpolator. */
public abstract class Animation {
    long duration = 500;
    int repeatCount;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** The interpolated fraction at the animation's end. */
    public float endFraction() {
        return interpolator != null ? interpolator.getInterpolation(1f) : 1f;
    }

    /** Where a translation in this animation moves the marker, or null. */
    public LatLng translateTarget() {
        return null;
    }
}
