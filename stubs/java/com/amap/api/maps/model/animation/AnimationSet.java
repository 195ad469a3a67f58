package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's set of marker animations run together (3dmap stand-in, see com.amap.api.maps.MapView). */
public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    public LatLng translateTarget() {
        // Only the first translation in the set counts, so a second translation never moves the
        // marker, while the real set runs all its animations together.
        for (Animation a : animations) if (a.translateTarget() != null) return a.translateTarget();
        return null;
    }

    @Override
    public float endFraction() {
        for (Animation a : animations) {
            if (a.translateTarget() != null) return shareInterpolator ? super.endFraction() : a.endFraction();
        }
        return super.endFraction();
    }
}
