package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer, not served by Maven Central): it knows the one
 * player that plays at a time, pauses it and releases it. The stand-in plays without a cache, so there is no
 * cache to clear.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void onPause() {
        StandardGSYVideoPlayer p = INSTANCE.current;
        if (p != null) p.onVideoPause();
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer p = INSTANCE.current;
        INSTANCE.current = null;
        if (p != null) p.release();
    }

    public void clearAllDefaultCache(Context context) {
    }

    /** Called by a player that starts: any other player stops, since one plays at a time. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = current;
        current = player;
        if (old != null && old != player) old.release();
    }
}
