/*
 * Plays a lesson from a URL or file path through a MediaPlayer drawn on a SurfaceView, with
 * buttons for back, download, play/pause and fullscreen. playWithMode always frees the previous
 * player, builds a new one and prepares it asynchronously; onPrepared then seeks to the start time
 * and starts. The surface callbacks attach the display whenever both a surface and a player exist,
 * in either order. requestPlayMode resizes the view, sets the Activity's fullscreen flag and
 * orientation, and lets the host hide or show its other views.
 */
package com.app.xzwl.audio.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.xzwl.R;

import java.io.IOException;

/**
 * The lesson player: Android's MediaPlayer drawing on a SurfaceView, with a top bar (back, title,
 * download) and a bottom bar (play/pause, fullscreen). It plays a URL or a local file path.
 * <p>
 * Play state (getPlayState): 0 idle, 1 playing, 2 paused by the user, 3 loading, 4 ended. The
 * state is what the user asked for: onPause() of the screen pauses the sound but keeps state 1,
 * so that onResume() knows to go on. Play mode (getPlayMode): 1 window, 2 fullscreen (3, the
 * floating window, is never entered here).
 */
public class BasePlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    public static final int PLAYSTATE_IDLE = 0;
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_LOADING = 3;
    public static final int PLAYSTATE_END = 4;
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;

    /**
     * Host hooks: hideViews and showViews come from mode changes; onQuit and downLoad come from
     * the back and download buttons.
     */
    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        /** 1: the back button in window mode; 3: the floating window closed. */
        void onQuit(int type);

        void downLoad();
    }

    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private PlayerViewCallback mCallback;
    /**
     * Changed only through setPlayState, which also sets the play button's label.
     */
    private int mPlayState = PLAYSTATE_IDLE;
    private int mPlayMode = PLAYMODE_WINDOW;
    /**
     * True from onPrepared until stopPlayer; the MediaPlayer calls that need a prepared player are
     * guarded by it.
     */
    private boolean mPrepared;
    /**
     * The requested start in milliseconds; also what playTime reports until the player is
     * prepared.
     */
    private int mStartMs;
    /**
     * The size before fullscreen, saved on entering it. Leaving fullscreen is only possible after
     * entering it, so this is always set when read.
     */
    private ViewGroup.LayoutParams mWindowParams;
    private final TextView mTitle;
    private final TextView mPlay;
    protected final View mDownload;

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_base_player, this, true);
        ((SurfaceView) findViewById(R.id.player_surface)).getHolder().addCallback(this);
        mTitle = findViewById(R.id.player_title);
        mPlay = findViewById(R.id.player_play);
        mDownload = findViewById(R.id.player_download);
        findViewById(R.id.player_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen, back returns to window mode instead of quitting.
                if (mPlayMode == PLAYMODE_FULLSCREEN) {
                    requestPlayMode(PLAYMODE_WINDOW);
                } else if (mCallback != null) {
                    mCallback.onQuit(1);
                }
            }
        });
        mDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.downLoad();
                }
            }
        });
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        findViewById(R.id.player_fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlayMode(mPlayMode == PLAYMODE_FULLSCREEN ? PLAYMODE_WINDOW : PLAYMODE_FULLSCREEN);
            }
        });
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Plays url (a web address or a file path) from last seconds on ("" or null: from the start),
     * showing title.
     */
    public void playWithMode(String url, String last, String title) {
        mTitle.setText(title);
        // Example: last "90.5" gives 90 seconds, so 90000 ms.
        mStartMs = seconds(last) * 1000;
        stopPlayer();
        // The old player is already freed and the state is idle, so an empty url leaves only the
        // title shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Seeks only inside the lesson: a start of 600 s on a 500-second file plays from
                // 0.
                if (mStartMs > 0 && mStartMs < mp.getDuration()) {
                    mp.seekTo(mStartMs);
                }
                mp.start();
                setPlayState(PLAYSTATE_PLAY);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(PLAYSTATE_END);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayer();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, and the state stays idle.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(url);
            // If there is no surface yet, surfaceCreated attaches it later.
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            mPlayer.prepareAsync();
            // prepareAsync returns at once, and the state stays loading until onPrepared.
            setPlayState(PLAYSTATE_LOADING);
        } catch (IOException | RuntimeException e) {
            // A bad source or a failing setup frees the player and goes back to idle.
            stopPlayer();
        }
    }

    /** The position played, in seconds. */
    public float playTime() {
        // Before preparation this is the requested start: last "90" gives 90.0 while loading.
        return mPrepared ? mPlayer.getCurrentPosition() / 1000f : mStartMs / 1000f;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /** 2 fills the screen in landscape and hides the callback's views; 1 puts the player back. */
    public void requestPlayMode(int mode) {
        // Ignores unknown modes and requests for the current mode.
        if ((mode != PLAYMODE_FULLSCREEN && mode != PLAYMODE_WINDOW) || mode == mPlayMode) {
            return;
        }
        boolean full = mode == PLAYMODE_FULLSCREEN;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (full) {
            // Copied, since params is the live object changed below.
            mWindowParams = new ViewGroup.LayoutParams(params);
        }
        params.width = full ? ViewGroup.LayoutParams.MATCH_PARENT : mWindowParams.width;
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : mWindowParams.height;
        setLayoutParams(params);
        // Window flags and orientation are set only when the view sits in an Activity context.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.getWindow().setFlags(full ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mPlayMode = mode;
        if (mCallback != null) {
            if (full) {
                mCallback.hideViews();
            } else {
                mCallback.showViews();
            }
        }
    }

    /** The screen is back: goes on playing when the state is still 1. */
    public void onResume() {
        // State 2 (paused by the user) stays paused; only state 1 resumes.
        if (mPrepared && mPlayState == PLAYSTATE_PLAY && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /** The screen went away: pauses the sound, keeping the state. */
    public void onPause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Frees the MediaPlayer. */
    public void release() {
        stopPlayer();
    }

    /** Stops playing and forgets the lesson. */
    public void resetPlayer() {
        stopPlayer();
        mTitle.setText("");
    }

    private void togglePlay() {
        // Taps while idle or loading do nothing.
        if (!mPrepared) {
            return;
        }
        if (mPlayState == PLAYSTATE_PLAY) {
            mPlayer.pause();
            setPlayState(PLAYSTATE_PAUSE);
        } else {
            if (mPlayState == PLAYSTATE_END) {
                // After the end, play starts again from the beginning.
                mPlayer.seekTo(0);
            }
            mPlayer.start();
            setPlayState(PLAYSTATE_PLAY);
        }
    }

    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared so that no later call touches a released player.
        mPrepared = false;
        setPlayState(PLAYSTATE_IDLE);
    }

    private void setPlayState(int state) {
        mPlayState = state;
        // The button shows the pause label while playing and the play label in every other state.
        mPlay.setText(state == PLAYSTATE_PLAY ? "暂停" : "播放");
    }

    /** "90", "90.5" -> 90; empty or not a number -> 0. */
    private static int seconds(String last) {
        try {
            return TextUtils.isEmpty(last) ? 0 : (int) Float.parseFloat(last);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // A player made before the surface existed gets its display now.
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            // Detaches the display so the player never draws on a surface that is gone.
            mPlayer.setDisplay(null);
        }
    }
}
