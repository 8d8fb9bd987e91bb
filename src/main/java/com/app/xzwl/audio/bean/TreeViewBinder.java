/*
 * Base for the per-level binders: subclasses create a holder from a row view and fill it from a
 * TreeNode, and they report layout and view ids through LayoutItem.
 */
package com.app.xzwl.audio.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.xzwl.audio.view.LayoutItem;

public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements LayoutItem {

    public abstract VH creatViewHolder(View view);

    public abstract void bindViewHolder(VH holder, int position, TreeNode treeNode);

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
