/*
 * Plays a replay video in a BasePlayerView. onCreate hides the player's download button, sizes the
 * view and starts playback from the "video_url" and "project_name" extras; DownLoadInfoActivity
 * opens it with a lesson's local file path as the URL. The lifecycle methods pause, resume and
 * release the player, and back leaves fullscreen before it leaves the screen.
 */
package com.app.xzwl.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.xzwl.BaseActivity;
import com.app.xzwl.R;
import com.app.xzwl.audio.view.BasePlayerView;

/**
 * 直播回放播放界面: plays the replay video given as "video_url" under the title "project_name",
 * in the course player's view.
 */
public class AudioMinePlayActivity extends BaseActivity implements BasePlayerView.PlayerViewCallback {
    private BasePlayerView mSuperPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_mine_play);
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        // The player reports through this activity; only onQuit acts, while hideViews and
        // showViews do nothing.
        mSuperPlayerView.setPlayerViewCallback(this);
        // Hidden to match downLoad, which does nothing for a replay.
        mSuperPlayerView.findViewById(R.id.player_download).setVisibility(View.GONE);
        // 与课程播放器相同，宽占满屏幕，高按 375:211 计算
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mSuperPlayerView.getLayoutParams();
        para.width = width;
        // Integer math: a 1080-pixel-wide screen gives 1080 * 211 / 375 = 607 pixels high, the
        // fraction dropped.
        para.height = width * 211 / 375;
        mSuperPlayerView.setLayoutParams(para);
        mSuperPlayerView.playWithMode(getIntent().getStringExtra("video_url"), "", getIntent().getStringExtra("project_name"));
    }

    @Override
    public void hideViews() {
    }

    @Override
    public void showViews() {
    }

    @Override
    public void onQuit(int type) {
        // The player is reset before the screen finishes; onDestroy then releases it.
        mSuperPlayerView.resetPlayer();
        finish();
    }

    /** A replay is not kept offline. */
    @Override
    public void downLoad() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back returns to window mode and consumes the key; only a back in window
        // mode closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSuperPlayerView.getPlayMode() == BasePlayerView.PLAYMODE_FULLSCREEN) {
            mSuperPlayerView.requestPlayMode(BasePlayerView.PLAYMODE_WINDOW);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if the player was playing, so a replay the user paused stays
        // paused after returning.
        if (mSuperPlayerView.getPlayState() == BasePlayerView.PLAYSTATE_PLAY) {
            mSuperPlayerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on every onPause, whatever the play state.
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player in onDestroy happens after any reset done by onQuit.
        mSuperPlayerView.release();
    }
}
