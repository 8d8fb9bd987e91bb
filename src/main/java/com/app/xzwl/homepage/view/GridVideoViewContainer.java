/*
 * Lays out a live room's video tiles from a map of uid to SurfaceView, which initViewContainer
 * hands to a new GridVideoViewContainerAdapter together with the local uid. Each call builds a
 * fresh adapter and layout manager, so calling it again rebuilds every tile from the current map.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.HashMap;

/**
 * The video tiles of a live room: one column for up to two users, a 2x2 grid for more.
 */
public class GridVideoViewContainer extends RecyclerView {

    public GridVideoViewContainer(Context context) {
        super(context);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initViewContainer(Context context, int localUid, HashMap<Integer, SurfaceView> uids) {
        GridVideoViewContainerAdapter adapter = new GridVideoViewContainerAdapter(context, localUid, uids);
        // Stable ids let the RecyclerView match tiles by id instead of position; this holds only
        // if the adapter gives each tile a distinct id.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
        // Two users, the local one plus one remote, give a single full-width column; a third user
        // switches to two columns, so 3 tiles fill two rows with one empty cell.
        if (uids.size() <= 2) {
            setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        }
        adapter.notifyDataSetChanged();
    }
}
