package com.app.xzwl.audio.download.adapter;

import android.view.View;

import com.app.xzwl.audio.adapter.CourseListAdapter;
import com.app.xzwl.audio.bean.TreeNode;
import com.app.xzwl.audio.bean.TreeViewBinder;

import java.util.List;

/**
 * The lesson tree of the download picker: the player's tree list with no pinned rows, a row tap
 * reported without its open state, every node openable at once, and a node's check toggled from
 * the screen.
 */
public abstract class AudioDownLoadListAdapter extends CourseListAdapter {
    private final List<TreeNode> roots;

    public AudioDownLoadListAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        super(nodes, viewBinders);
        this.roots = nodes;
    }

    public abstract void itemClick(TreeViewBinder.ViewHolder holder, View view, TreeNode treeNode);

    @Override
    public void itemClick(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode) {
        itemClick(holder, view, treeNode);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    /** Opens every node of the tree. */
    public void openAll() {
        open(roots);
        notifyData(roots);
    }

    private static void open(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            node.setExpanded(true);
            open(node.getChildNodes());
        }
    }

    /** Checks the node if unchecked, unchecks it otherwise; returns the new state. */
    public boolean checked(TreeNode treeNode) {
        treeNode.setChecked(!treeNode.isChecked());
        return treeNode.isChecked();
    }
}
