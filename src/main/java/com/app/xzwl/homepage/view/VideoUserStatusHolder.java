/*
 * Bare RecyclerView view holder that only wraps the item view it is given.
 */
package com.app.xzwl.homepage.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VideoUserStatusHolder extends RecyclerView.ViewHolder {

    public VideoUserStatusHolder(View itemView) {
        super(itemView);
    }
}
