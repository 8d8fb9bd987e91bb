package com.app.xzwl.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The about-us video player: the lesson player without a title or a download button.
 */
public class AboutUsPlayerView extends BasePlayerView {

    public AboutUsPlayerView(Context context) {
        this(context, null);
    }

    public AboutUsPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownload.setVisibility(View.GONE);
    }

    /** Plays url from the start. */
    public void playWithMode(String url) {
        playWithMode(url, "0", "");
    }
}
