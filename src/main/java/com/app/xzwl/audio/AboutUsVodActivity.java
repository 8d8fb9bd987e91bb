/*
 * Plays one video whose address comes in the "target_us" intent extra, in a player view that spans
 * the screen width at a 16:9 ratio. The activity is the player's callback, so the view's quit
 * events reach onQuit. onQuit either closes the screen or goes to the home screen while playback
 * continues. The lifecycle methods pass resume, pause and teardown on to the player, and skip the
 * pause and reset steps when the player reports mode 3.
 */
package com.app.xzwl.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.xzwl.BaseActivity;
import com.app.xzwl.R;
import com.app.xzwl.audio.util.VideoDataMgr;
import com.app.xzwl.audio.view.AboutUsPlayerView;
import com.app.xzwl.audio.view.BasePlayerView;

/**
 * 录播播放界面
 */

public class AboutUsVodActivity extends BaseActivity implements BasePlayerView.PlayerViewCallback {
    private LinearLayout mIvBack;
    private AboutUsPlayerView mSuperPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us_vod);

        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        mIvBack=findViewById(R.id.layout_top);
        mSuperPlayerView.setPlayerViewCallback(this);

        // 播放器宽度占满屏幕，高度按 16:9 计算
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSuperPlayerView.getLayoutParams();
        layoutParams.width = width;
        // Integer arithmetic truncates: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels
        // of height.
        layoutParams.height = width * 9 / 16;
        mSuperPlayerView.setLayoutParams(layoutParams);

        Intent data=getIntent();
        // The extra is passed on unchecked, so if "target_us" is absent, playWithMode receives
        // null.
        String url= data.getStringExtra("target_us");
        mSuperPlayerView.playWithMode(url);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showViews() {

    }

    @Override
    public void hideViews() {

    }

    @Override
    public void downLoad() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a player that was playing is resumed; a paused or stopped player is left as it is.
        if (mSuperPlayerView.getPlayState() == BasePlayerView.PLAYSTATE_PLAY) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(BasePlayerView.PLAYMODE_WINDOW);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In mode 3 the player is not paused, so playback goes on while this activity is in the
        // background.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
        // Clears the listener held by the instance from VideoDataMgr.getInstance() when this
        // screen ends.
        VideoDataMgr.getInstance().setGetVideoInfoListListener(null);
    }

    @Override
    public void onQuit(int type) {
        if (type == 3) {
            mSuperPlayerView.resetPlayer();
            finish();
        } else if (type == 1) {
            // While playing, the home screen is started instead of finishing, so this activity and
            // its playback stay alive; otherwise the player is reset and the activity closes. Quit
            // types other than 1 and 3 do nothing.
            if (mSuperPlayerView.getPlayState() == BasePlayerView.PLAYSTATE_PLAY) {
                // 回到桌面，保持播放
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                mSuperPlayerView.resetPlayer();
                finish();
            }
        }
    }
}
