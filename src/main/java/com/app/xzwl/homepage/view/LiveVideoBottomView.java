/*
 * Controller overlay for a live video: it inflates its layout, hosts a grid of SurfaceViews, shows
 * and hides a top bar and lock icon on taps with a 7-second auto-hide, and switches between window
 * mode (1) and full screen mode (2) via system UI flags, its layout params and the activity's
 * requested orientation. Touches on the grid container and on the view itself feed one
 * GestureDetector. While locked, double taps and scrolls are refused and a single tap only reveals
 * the lock icon. Actions go out through LiveInfoListener, and mode switches use layout params
 * captured in a post() after attachment.
 */
package com.app.xzwl.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.xzwl.R;
import com.example.lib_tcsuperplayer.utils.VideoGestureUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;

public class LiveVideoBottomView extends RelativeLayout {

    private LiveInfoListener mListener;
    private GridVideoViewContainer mGridVideoViewContainer;
    private RelativeLayout rl_bottom;
    private RelativeLayout layout_bottom_full;
    private RelativeLayout rl_video;
    View view;
    private RelativeLayout rl_top;
    private ImageView mIvLock;
    private ImageView mIvRefresh;
    private TextView mTvTitle;
    private ImageView mIvFullView;
    private ImageView mIvRefresh1;
    private boolean isShowing;
    private Context mContext;
    /**
     * Shared auto-hide task: show-on-tap paths, touch releases and initViewContainer post it with
     * a 7000 ms delay, and ACTION_DOWN cancels it so the controls stay up while a finger is down.
     */
    protected HideViewControllerViewRunnable mHideViewRunnable;
    //大屏的竖屏，小屏幕
    private LinearLayout layout_top;
    //全屏状态相关
    private LinearLayout llFullRight;
    private ViewGroup.LayoutParams mLayoutParamWindowMode;
    private ViewGroup.LayoutParams mLayoutParamFullScreenMode;
    // 1：窗口模式，2：全屏模式
    private int mPlayMode = 1;

    public LiveVideoBottomView(Context context) {
        super(context);
        initView(context);
    }

    public LiveVideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveVideoBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Hides only the lock icon, on its own 7000 ms timer that is restarted each time the lock is
     * toggled.
     */
    private HideLockViewRunnable mHideLockViewRunnable;

    private void initView(Context context) {
        mContext = context;
        mPaint.setColor(Color.WHITE);
        view = LayoutInflater.from(context).inflate(R.layout.live_controller_small, this);
        mHideViewRunnable = new HideViewControllerViewRunnable(LiveVideoBottomView.this);
        mHideLockViewRunnable = new HideLockViewRunnable(LiveVideoBottomView.this);
        rl_top = view.findViewById(R.id.rl_top);
        rl_video = view.findViewById(R.id.rl_video);
        mIvLock = view.findViewById(R.id.iv_lock);

        layout_bottom_full = view.findViewById(R.id.layout_bottom_full);
        llFullRight = view.findViewById(R.id.ll_full_right);
        rl_bottom = view.findViewById(R.id.layout_bottom);
        mIvRefresh1 = view.findViewById(R.id.iv_refresh1);

        mTvTitle = view.findViewById(R.id.tv_title_live);
        mGridVideoViewContainer = view.findViewById(R.id.grid_video_view_container);
        mIvRefresh = view.findViewById(R.id.iv_refresh);
        mIvFullView = view.findViewById(R.id.iv_fullscreen);
        layout_top = view.findViewById(R.id.layout_top);

        // One detector serves both this view's onTouchEvent and the grid container's touch
        // listener, and its callbacks consult mLockScreen.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false while locked ignores the double tap, so the controls cannot be
                // brought back without unlocking.
                if (mLockScreen) {
                    return false;
                }
                // Unlike a single tap, a double tap always shows the controls (never hides them)
                // and restarts the 7000 ms auto-hide.
                show();
                if (mHideViewRunnable != null) {
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7000);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onToggleControllerView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                if (mLockScreen) {
                    return false;
                }
                return e1 != null && e2 != null;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if (mLockScreen) {
                    return true;
                }
                return true;
            }
        });
        // With long press disabled, holding a finger down keeps delivering scroll events instead
        // of ending in a long press.
        mGestureDetector.setIsLongpressEnabled(false);

        mIvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.goRefreshLive();
                }
            }
        });
        // The full-screen bottom bar also acts as a refresh button, calling the same listener
        // method as mIvRefresh.
        layout_bottom_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.goRefreshLive();
                }
            }
        });

        mIvFullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering full screen uses the same steps as the landscape branch of
                // onConfigurationChanged, so both routes leave the same state;
                // mLayoutParamFullScreenMode comes from the post() below.
                mPlayMode = 2;
                fullScreen(true);
                layout_bottom_full.setVisibility(VISIBLE);
                rl_bottom.setVisibility(GONE);
                llFullRight.setVisibility(VISIBLE);
                setLayoutParams(mLayoutParamFullScreenMode);
                // Requests landscape here, because fullScreen only changes system UI flags and
                // does not rotate.
                rotateScreenOrientation(1);
                if (mListener != null) {
                    mListener.hideViews();
                }
            }
        });

        // A tap on the top bar behaves like the back key: it leaves full screen, or asks the
        // listener to finish when already windowed.
        layout_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPress();
            }
        });

        // Posted so it runs once the view is attached, when getLayoutParams() holds the params the
        // parent supplied.
        post(new Runnable() {
            @Override
            public void run() {

                // Window params are saved only while in mode 1, so params applied for full screen
                // are never kept as the window layout.
                if (mPlayMode == 1)
                    mLayoutParamWindowMode = getLayoutParams();
                try {
                    // Reflection builds full-screen params of the same class the parent supplied,
                    // through its (int, int) constructor; for example, a LinearLayout parent
                    // yields LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).
                    Class<? extends ViewGroup.LayoutParams> cls = getLayoutParams().getClass();
                    Constructor<? extends ViewGroup.LayoutParams> constructor = cls.getDeclaredConstructor(int.class,
                            int.class);
                    mLayoutParamFullScreenMode = constructor.newInstance(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    // If that constructor is missing or instantiation fails, the trace is printed
                    // and mLayoutParamFullScreenMode stays null.
                    e.printStackTrace();
                }
            }
        });

        mIvLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLockState();
            }
        });

        // Returning true keeps the whole gesture on this listener, so the container's touches
        // never reach this view's onTouchEvent, which repeats these steps for touches outside the
        // grid.
        mGridVideoViewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector != null)
                    mGestureDetector.onTouchEvent(event);

                // 左右手势
                if (!mLockScreen && event.getAction() == MotionEvent.ACTION_UP && mVideoGestureUtil != null) {
                    // Called on each release while unlocked, once a VideoGestureUtil has been set.
                    mVideoGestureUtil.isVideoProgressModel();
                }

                // DOWN cancels the auto-hide and UP re-arms it for 7000 ms, so the controls stay
                // visible for the whole press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getHandler().removeCallbacks(mHideViewRunnable);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    getHandler().postDelayed(mHideViewRunnable, 7000);
                }
                return true;
            }
        });

    }

    //切换横屏与竖屏的效果。
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled; any other orientation value leaves the mode and
        // layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayMode = 2;
            fullScreen(true);
            layout_bottom_full.setVisibility(VISIBLE);
            rl_bottom.setVisibility(GONE);
            llFullRight.setVisibility(VISIBLE);
            setLayoutParams(mLayoutParamFullScreenMode);
            rotateScreenOrientation(1);
            if (mListener != null) {
                mListener.hideViews();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // This returns to window mode, with mLayoutParamWindowMode being the params captured
            // by the post() in initView.
            mPlayMode = 1;
            layout_bottom_full.setVisibility(GONE);
            rl_bottom.setVisibility(VISIBLE);
            llFullRight.setVisibility(GONE);
            fullScreen(false);
            setLayoutParams(mLayoutParamWindowMode);
            rotateScreenOrientation(2);
            if (mListener != null) {
                mListener.showViews();
            }
        }
    }

    /**
     * Holds the view weakly so that a pending delayed post does not keep a detached view alive;
     * run() does nothing once the view is collected.
     */
    private static class HideLockViewRunnable implements Runnable {
        private WeakReference<LiveVideoBottomView> mWefControllerLarge;

        public HideLockViewRunnable(LiveVideoBottomView controller) {
            mWefControllerLarge = new WeakReference<LiveVideoBottomView>(controller);
        }

        @Override
        public void run() {
            if (mWefControllerLarge != null && mWefControllerLarge.get() != null) {
                mWefControllerLarge.get().mIvLock.setVisibility(View.GONE);
            }
        }
    }


    private void changeLockState() {
        // Each toggle, in either direction, shows the lock icon and restarts its 7000 ms hide
        // timer.
        mLockScreen = !mLockScreen;
        mIvLock.setVisibility(View.VISIBLE);
        if (mHideLockViewRunnable != null) {
            getHandler().removeCallbacks(mHideLockViewRunnable);
            getHandler().postDelayed(mHideLockViewRunnable, 7000);
        }
        if (mLockScreen) {
            mIvLock.setImageResource(R.drawable.ic_player_lock);
            // hide() also hides the lock icon, so the icon is made visible again on the next line;
            // while locked, only the icon remains.
            hide();
            mIvLock.setVisibility(View.VISIBLE);
        } else {
            mIvLock.setImageResource(R.drawable.ic_player_unlock);
            show();
        }

    }


    private void fullScreen(boolean enable) {
        // Acts only when the context is an Activity; otherwise both enabling and disabling do
        // nothing.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (enable) {
                //全屏
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        decorView.setSystemUiVisibility(View.GONE);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On API 19 and up, immersive sticky mode hides the status and navigation
                        // bars, and a swipe reveals them only briefly.
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            } else {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // View.VISIBLE is 0, the same value as SYSTEM_UI_FLAG_VISIBLE, so this
                        // clears every system UI flag set above.
                        decorView.setSystemUiVisibility(View.VISIBLE);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        decorView.setSystemUiVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * For example, in mode 2 a back press returns to mode 1 and portrait without finishing, and a
     * second press in mode 1 calls goFinish.
     */
    public void onBackPress() {
        if (mPlayMode == 2) {
            mPlayMode = 1;
            layout_bottom_full.setVisibility(GONE);
            rl_bottom.setVisibility(VISIBLE);
            llFullRight.setVisibility(GONE);
            fullScreen(false);
            setLayoutParams(mLayoutParamWindowMode);
            rotateScreenOrientation(2);
            if (mListener != null) {
                mListener.showViews();
            }
        } else {
            if (mListener != null) {
                mListener.goFinish();
            }
        }
    }

    /**
     * Returns 1 for window mode or 2 for full screen; mPlayMode only ever holds these two values.
     */
    public int getPlayMode() {
        return mPlayMode;
    }


    /**
     * Only playMode 1 is acted on, using the same exit-full-screen steps as onBackPress; 2 and any
     * other value are ignored.
     */
    public void requestPlayMode(int playMode) {
        if (playMode == 1) {
            mPlayMode = 1;
            layout_bottom_full.setVisibility(GONE);
            rl_bottom.setVisibility(VISIBLE);
            llFullRight.setVisibility(GONE);
            fullScreen(false);
            setLayoutParams(mLayoutParamWindowMode);
            rotateScreenOrientation(2);
            if (mListener != null) {
                mListener.showViews();
            }
        }
    }

    // 1：横屏，2：竖屏
    private void rotateScreenOrientation(int orientation) {
        // Requires the view's context to be an Activity; values other than 1 and 2 leave the
        // orientation as it is.
        switch (orientation) {
            case 1:
                // 侧屏
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;

        }
    }

    protected GestureDetector mGestureDetector;
    /**
     * When true, the detector refuses double taps and scrolls, a single tap only reveals the lock
     * icon, and the isVideoProgressModel call on release is skipped.
     */
    protected boolean mLockScreen;
    protected VideoGestureUtil mVideoGestureUtil;


    private Paint mPaint = new Paint();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that land on this view outside the grid the same way as the grid
        // container's listener; returning true keeps this view receiving the gesture after
        // ACTION_DOWN.
        if (mGestureDetector != null)
            mGestureDetector.onTouchEvent(event);

        // 左右手势
        if (!mLockScreen && event.getAction() == MotionEvent.ACTION_UP) {
            if (mVideoGestureUtil != null) {
                mVideoGestureUtil.isVideoProgressModel();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getHandler().removeCallbacks(mHideViewRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            getHandler().postDelayed(mHideViewRunnable, 7000);
        }
        return true;
    }

    /**
     * While locked it only shows the lock icon again, so the screen can be unlocked; the touch's
     * own hide timer hides it. The hide timer is restarted only when the controls are being shown.
     */
    protected void onToggleControllerView() {
        if (!mLockScreen) {
            if (isShowing) {
                hide();
            } else {
                show();
                if (mHideViewRunnable != null) {
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7000);
                }
            }
        } else {
            mIvLock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Auto-hide task for the top bar and lock icon, holding the view weakly so that a delayed post
     * does not keep it alive.
     */
    private static class HideViewControllerViewRunnable implements Runnable {
        public WeakReference<LiveVideoBottomView> mWefControlBase;

        public HideViewControllerViewRunnable(LiveVideoBottomView controller) {
            mWefControlBase = new WeakReference<LiveVideoBottomView>(controller);
        }

        @Override
        public void run() {
            if (mWefControlBase != null && mWefControlBase.get() != null) {
                LiveVideoBottomView controller = mWefControlBase.get();
                controller.hide();
            }
        }
    }

    /**
     * isShowing drives onToggleControllerView; show and hide always move the top bar and the lock
     * icon together.
     */
    public void show() {

        isShowing = true;
        rl_top.setVisibility(VISIBLE);
        mIvLock.setVisibility(View.VISIBLE);
    }

    public void hide() {

        isShowing = false;
        rl_top.setVisibility(GONE);
        mIvLock.setVisibility(View.GONE);
    }


    /**
     * Chooses what the grid shows from the map size. With two entries, only the one under key 2 is
     * used: {1: a, 2: b} passes {2: b}. With one entry, the whole map is passed. With none or more
     * than two, the grid is hidden and the no-live background is shown. Must run while attached,
     * since getHandler() is null before that.
     */
    public void initViewContainer(Context context, int localUid, HashMap<Integer, SurfaceView> uids, String title) {
        HashMap<Integer, SurfaceView> mapLiveSurface = new HashMap<Integer, SurfaceView>();

        if (uids.size() == 2) {
            mGridVideoViewContainer.setVisibility(View.VISIBLE);
            rl_video.setBackground(null);

            SurfaceView surfaceView = uids.get(2);
            mapLiveSurface.put(2, surfaceView);
            mGridVideoViewContainer.initViewContainer(context, localUid, mapLiveSurface);
        } else if (uids.size() == 1) {
            rl_video.setBackground(null);
            mGridVideoViewContainer.setVisibility(View.VISIBLE);
            mGridVideoViewContainer.initViewContainer(context, localUid, uids);
        } else {
            mGridVideoViewContainer.setVisibility(View.GONE);
            rl_video.setBackgroundResource(R.drawable.backgroud_no_live);
        }
        mTvTitle.setText(title);
        // Starts the first auto-hide, so the controls vanish 7000 ms after setup unless a touch
        // cancels it.
        getHandler().postDelayed(mHideViewRunnable, 7000);
    }

    SurfaceView surfaceView1;

    public void setInfoListener(LiveInfoListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the host: hideViews on entering full screen, showViews on returning to window
     * mode, goRefreshLive from the refresh controls, and goFinish from back in window mode.
     */
    public interface LiveInfoListener {
        void showViews();

        void goRefreshLive();

        void goFinish();

        void hideViews();

        void goSnapViews();
    }


}
