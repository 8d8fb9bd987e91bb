/*
 * Hosts a live-video SurfaceView inside the video_view_container FrameLayout of the view_live_room
 * layout. initViewContainer detaches the given surface from any current parent and adds it to fill
 * the container. A surface can therefore be moved into this view from elsewhere.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.app.xzwl.R;

public class LiveRoomView extends FrameLayout {

    private FrameLayout viewVideo;

    public LiveRoomView(Context context) {
        super(context);
        initView(context);
    }

    public LiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View liveRootView = inflater.inflate(R.layout.view_live_room, this);
        // The container holding the live video surface; initViewContainer adds to it.
        viewVideo = liveRootView.findViewById(R.id.video_view_container);
    }

    public void initViewContainer(SurfaceView surfaceV) {
        // A View that already has a parent cannot be added to another one (addView throws
        // IllegalStateException), so it is detached first.
        stripSurfaceView(surfaceV);
        viewVideo.addView(surfaceV, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    protected final void stripSurfaceView(SurfaceView surfaceView) {
        ViewParent parent = surfaceView.getParent();
        if (null != parent) {
            // The cast requires the surface's current parent to be a FrameLayout; any other parent
            // type throws ClassCastException.
            FrameLayout group = (FrameLayout) parent;
            group.removeView(surfaceView);
        }
    }
}
