/*
 * Feeds a RecyclerView with video surfaces, one cell per user and at most four cells. init merges
 * a map from user id to SurfaceView into the ordered user list. The local broadcaster (key 0 or
 * the stored local uid) is inserted at the front under the local uid, and remote users are
 * appended in the map's iteration order. Users no longer in the map are dropped. onBindViewHolder
 * then moves each user's SurfaceView out of its old parent into an empty cell. init compares keys
 * against mLocalUid, so setLocalUid must come first when the local uid changes.
 */
package com.app.xzwl.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.VideoStatusData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridVideoViewContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Logger log = LoggerFactory.getLogger(GridVideoViewContainerAdapter.class);
    protected final Context mContext;
    protected final LayoutInflater mInflater;

    protected int mItemWidth;
    protected int mItemHeight;

    /**
     * Display order of users; entry at index n fills cell n, and new entries start with status and
     * volume 0.
     */
    private ArrayList<VideoStatusData> mUsers;
    private int mLocalUid;

    public GridVideoViewContainerAdapter(Context context, int localUid, HashMap<Integer, SurfaceView> uids) {
        mContext = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mInflater = ((Activity) mContext).getLayoutInflater();

        mUsers = new ArrayList<>();
        mLocalUid = localUid;

        init(uids, localUid, false);
    }

    public int getLocalUid() {
        return mLocalUid;
    }

    public void setLocalUid(int localUid) {
        mLocalUid = localUid;
    }

    /**
     * Runs two passes over the same map: first adds missing users, then removes users whose keys
     * are gone.
     */
    public void init(HashMap<Integer, SurfaceView> uids, int localUid, boolean force) {
        for (Map.Entry<Integer, SurfaceView> e : uids.entrySet()) {
            // we only show remote user or local broadcaster
            if (e.getKey() == 0 || e.getKey() == mLocalUid) {

                // check if broadcaster in list
                boolean got = false;
                for (VideoStatusData user : mUsers) {
                    // Matches the existing local entry either by a leftover uid of 0 or by the
                    // current local uid, and rewrites its uid to the local uid so only one local
                    // entry exists.
                    if ((e.getKey() == 0 && user.mUid == 0) || user.mUid == mLocalUid) {
                        user.mUid = mLocalUid;

                        got = true;
                        break;
                    }
                }

                if (!got) {
                    // Index 0 puts the local broadcaster in the first cell.
                    mUsers.add(0, new VideoStatusData(mLocalUid, e.getValue(), 0, 0));
                }
            } else {
                // check if remote broadcaster in list
                boolean got = false;
                for (VideoStatusData user : mUsers) {
                    // Remote users are matched by uid only; an existing entry keeps its old
                    // SurfaceView even if the map now holds a different one.
                    if (user.mUid == e.getKey()) {
                        got = true;

                        break;
                    }
                }

                if (!got) {
                    mUsers.add(new VideoStatusData(e.getKey(), e.getValue(), 0, 0));
                }
            }
        }

        // check if members exited; the local entry may still be mapped under uid 0
        Iterator<VideoStatusData> iterator = mUsers.iterator();
        while (iterator.hasNext()) {
            VideoStatusData user = iterator.next();
            // Example: local uid 5, map {0: s0, 7: s7}. The entry for 5 survives because key 0 is
            // present, entry 7 survives, and an entry for 9 is removed.
            if (uids.get(user.mUid) == null && (user.mUid != mLocalUid || uids.get(0) == null)) {
                // The mask logs the uid as an unsigned 32-bit value, so -1 is printed as
                // 4294967295.
                log.warn("after_changed remove not exited members " + (user.mUid & 0xFFFFFFFFL) + " " + user.mView);
                iterator.remove();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View layout = mInflater.inflate(R.layout.video_view_container, parent, false);

        return new VideoUserStatusHolder(layout);
    }

    /**
     * A View can have only one parent, so the surface must be detached before addView; the parent
     * is cast to FrameLayout and must be one.
     */
    protected final void stripSurfaceView(SurfaceView view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            final ViewGroup viewGroup = (FrameLayout) parent;
            viewGroup.removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        VideoUserStatusHolder holder = (VideoUserStatusHolder) viewHolder;
        VideoStatusData user = getItem(pos);
        log.debug("onBindViewHolder " + pos + " " + user + " " + holder + " " + holder.itemView);
        FrameLayout surfaceContainer = (FrameLayout) holder.itemView;

        // A container that already holds a child is left as is; only empty containers receive the
        // user's surface.
        if (surfaceContainer.getChildCount() == 0) {
            SurfaceView surface = user.mView;

            // get surface's parent, remove surface from parent
            stripSurfaceView(surface);

            // add surface to container
            surfaceContainer.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 6 users, 4 cells are shown and the users at index 4 and 5 get none.
        return mUsers.size() >= 4 ? 4 : mUsers.size();
    }

    public VideoStatusData getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        VideoStatusData user = getItem(position);
        if (user.mView == null) {
            throw new NullPointerException("SurfaceView destroyed for user " + user.mUid + " " + user.mStatus + " " + user.mVolume);
        }

        // Combines the uid with the identity hash of the view, so the same user with a new
        // SurfaceView gets a new id; for example, uid 7 and hash 12345 hash the string "712345".
        return (String.valueOf(user.mUid) + System.identityHashCode(user.mView)).hashCode();
    }
}
