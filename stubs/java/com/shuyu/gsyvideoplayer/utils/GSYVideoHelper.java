package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's list helper (com.shuyu.gsyvideoplayer, not served by Maven Central), with only the
 * members the app calls: one player shared by the items of a list. addVideoPlayer() puts the player into the
 * item's container when that item (position and tag) is the one set to play, else the item's cover and play
 * button; startPlay() plays the builder's URL; showSmallVideo() moves a playing player into a small window at the
 * bottom right of the activity and smallVideoToNormal() puts it back. There is no full-screen mode, so isFull()
 * stays false.
 */
public class GSYVideoHelper {
    private final Context context;
    private final StandardGSYVideoPlayer player;
    private GSYVideoHelperBuilder builder;
    private int playPosition = -1;
    private String playTag = "";
    private ViewGroup playContainer;
    private FrameLayout smallWindow;

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    /** Returns whether the player (rather than the cover) was put into the container. */
    public boolean addVideoPlayer(int position, View coverView, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (position == playPosition && playTag.equals(tag)) {
            playContainer = container;
            if (!isSmall()) {
                detach(player);
                container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            playBtn.setVisibility(View.INVISIBLE);
            return true;
        }
        playBtn.setVisibility(View.VISIBLE);
        detach(coverView);
        container.addView(coverView);
        return false;
    }

    public void setPlayPositionAndTag(int position, String tag) {
        playPosition = position;
        playTag = tag == null ? "" : tag;
    }

    public void startPlay() {
        if (builder == null) throw new NullPointerException("GSYVideoHelperBuilder is not set");
        if (isSmall()) smallVideoToNormal();
        player.setUp(builder.url, builder.looping, builder.videoTitle);
        player.startPlayLogic();
    }

    public boolean isSmall() {
        return smallWindow != null;
    }

    public boolean isFull() {
        return false;
    }

    /**
     * actionBar and statusBar are ignored here, while the library takes those bars into account
     * when it shows the small window.
     */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        if (isSmall() || player.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING || !(context instanceof Activity)) return;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) return;
        detach(player);
        smallWindow = new FrameLayout(context);
        smallWindow.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        content.addView(smallWindow, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    public void smallVideoToNormal() {
        if (!isSmall()) return;
        detach(player);
        detach(smallWindow);
        smallWindow = null;
        if (playContainer != null) {
            playContainer.removeAllViews();
            playContainer.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void releaseVideoPlayer() {
        if (smallWindow != null) detach(smallWindow);
        smallWindow = null;
        detach(player);
        player.release();
        playContainer = null;
        playPosition = -1;
        playTag = "";
    }

    private static void detach(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    /** The options for the next play; each setter returns the builder. */
    public static class GSYVideoHelperBuilder {
        boolean hideActionBar;
        boolean hideStatusBar;
        boolean needLockFull;
        boolean cacheWithPlay;
        boolean looping;
        boolean autoFullWithSize;
        boolean showFullAnimation;
        boolean lockLand;
        String videoTitle;
        String url;

        public GSYVideoHelperBuilder setHideActionBar(boolean v) { hideActionBar = v; return this; }
        public GSYVideoHelperBuilder setHideStatusBar(boolean v) { hideStatusBar = v; return this; }
        public GSYVideoHelperBuilder setNeedLockFull(boolean v) { needLockFull = v; return this; }
        public GSYVideoHelperBuilder setCacheWithPlay(boolean v) { cacheWithPlay = v; return this; }
        public GSYVideoHelperBuilder setLooping(boolean v) { looping = v; return this; }
        public GSYVideoHelperBuilder setAutoFullWithSize(boolean v) { autoFullWithSize = v; return this; }
        public GSYVideoHelperBuilder setShowFullAnimation(boolean v) { showFullAnimation = v; return this; }
        public GSYVideoHelperBuilder setLockLand(boolean v) { lockLand = v; return this; }
        public GSYVideoHelperBuilder setVideoTitle(String v) { videoTitle = v; return this; }
        public GSYVideoHelperBuilder setUrl(String v) { url = v; return this; }
    }
}
