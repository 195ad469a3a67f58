/*
 * Drives one platform MediaPlayer per view and reports progress with the library's state codes;
 * callbacks from a player that a restart or release has already replaced are dropped by comparing
 * against the current one.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Stand-in for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer, not served by Maven Central): a
 * plain view that plays one URL with the platform MediaPlayer on a SurfaceView. setUp() takes the URL,
 * startPlayLogic() prepares and starts it (one player plays at a time, see GSYVideoManager), a tap pauses or
 * resumes, and a source that cannot be opened leaves the player in the error state. There are no controls,
 * title bar or full-screen mode.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final SurfaceView surface;
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean looping;
    private int state = CURRENT_STATE_NORMAL;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == CURRENT_STATE_PLAYING) onVideoPause();
                else if (state == CURRENT_STATE_PAUSE) onVideoResume();
            }
        });
    }

    /** The source to play next; returns whether it is usable. */
    public boolean setUp(String url, boolean looping, String title) {
        // Unlike the library, whose setUp reads this flag as cache-while-playing and shows the
        // title in its title bar, this stub takes the flag as looping and ignores the title.
        this.url = url;
        this.looping = looping;
        return url != null && !url.isEmpty();
    }

    public void startPlayLogic() {
        release();
        GSYVideoManager.instance().setCurrent(this);
        state = CURRENT_STATE_PREPAREING;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setDataSource(url);
            mp.setLooping(looping);
            Surface shown = surface.getHolder().getSurface();
            if (shown != null && shown.isValid()) mp.setDisplay(surface.getHolder());
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    if (p != mediaPlayer) return;
                    p.start();
                    state = CURRENT_STATE_PLAYING;
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    if (p == mediaPlayer && !looping) state = CURRENT_STATE_AUTO_COMPLETE;
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    if (p == mediaPlayer) state = CURRENT_STATE_ERROR;
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            state = CURRENT_STATE_ERROR;
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && state == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            state = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mediaPlayer != null && state == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            state = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
        state = CURRENT_STATE_NORMAL;
    }

    public int getCurrentState() {
        return state;
    }
}
