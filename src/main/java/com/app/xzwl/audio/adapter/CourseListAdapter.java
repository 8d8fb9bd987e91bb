package com.app.xzwl.audio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.xzwl.audio.bean.CourseLeafNodeBean;
import com.app.xzwl.audio.bean.CourseRootNodeBean;
import com.app.xzwl.audio.bean.TreeNode;
import com.app.xzwl.audio.bean.TreeViewBinder;
import com.app.xzwl.audio.view.LayoutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson tree of the player as a list: the roots, and below each expanded node its children.
 * A row's type is its value's layout, which picks the binder of the same layout; the binder's
 * click, toggle and check views call the abstract methods. A click on a node without children
 * also highlights it as the lesson playing. A toggle only reports: the screen calls
 * lastToggleClickToggle() to open or close the node.
 */
public abstract class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<? extends TreeViewBinder> viewBinders;
    private List<TreeNode> roots;
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private TreeNode lastToggled;

    public CourseListAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.viewBinders = viewBinders;
        this.roots = nodes;
        refresh();
    }

    public abstract void toggleClick(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode);

    public abstract void toggled(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode);

    public abstract void itemClick(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode);

    public abstract void checked(TreeViewBinder.ViewHolder holder, View view, boolean checked, TreeNode treeNode);

    public abstract boolean isPinnedPosition(int position);

    @Override
    public int getItemViewType(int position) {
        return ((LayoutItem) displayNodes.get(position).getValue()).getLayoutId();
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binder(viewType).creatViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TreeViewBinder.ViewHolder holder = (TreeViewBinder.ViewHolder) viewHolder;
        final TreeNode node = displayNodes.get(position);
        TreeViewBinder binder = binder(getItemViewType(position));
        binder.bindViewHolder(holder, position, node);
        listen(holder, binder.getClickId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(holder, v, node.isExpanded(), node);
                if (node.getChildNodes().size() > 0) {
                    toggle(holder, v, node);
                } else {
                    clicked(node);
                }
            }
        });
        listen(holder, binder.getToggleId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.getChildNodes().size() > 0) {
                    toggle(holder, v, node);
                }
            }
        });
        listen(holder, binder.getCheckedId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.setChecked(!node.isChecked());
                checked(holder, v, node.isChecked(), node);
                notifyDataSetChanged();
            }
        });
    }

    /** Shows the tree of these roots again, as their nodes are opened. */
    public void notifyData(List<TreeNode> nodes) {
        roots = nodes;
        refresh();
        notifyDataSetChanged();
    }

    /** Opens the node last toggled if closed, closes it if open. */
    public void lastToggleClickToggle() {
        if (lastToggled != null) {
            lastToggled.setExpanded(!lastToggled.isExpanded());
            refresh();
            notifyDataSetChanged();
        }
    }

    /** Opens root rootIndex and its first child: where the first lesson is. */
    public void openOneNodes(int position, int rootIndex, String lastId) {
        TreeNode root = roots.get(rootIndex);
        root.setExpanded(true);
        if (root.getChildNodes().size() > 0) {
            ((TreeNode) root.getChildNodes().get(0)).setExpanded(true);
        }
        refresh();
        notifyDataSetChanged();
    }

    /** Opens root rootIndex and the child of it that holds the lesson lastId. */
    public void openOne(int position, int rootIndex, String lastId) {
        TreeNode root = roots.get(rootIndex);
        root.setExpanded(true);
        for (Object child : root.getChildNodes()) {
            for (Object leaf : ((TreeNode) child).getChildNodes()) {
                if (lastId.equals(vid((TreeNode) leaf))) {
                    ((TreeNode) child).setExpanded(true);
                }
            }
        }
        refresh();
        notifyDataSetChanged();
    }

    /** Highlights this node, and only this one, as the lesson playing. */
    public void clicked(TreeNode node) {
        unclick(roots);
        node.setClicked(true);
        notifyDataSetChanged();
    }

    private void unclick(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            node.setClicked(false);
            unclick(node.getChildNodes());
        }
    }

    private void toggle(TreeViewBinder.ViewHolder holder, View v, TreeNode node) {
        lastToggled = node;
        boolean expand = !node.isExpanded();
        toggleClick(holder, v, expand, node);
        toggled(holder, v, expand, node);
    }

    private void refresh() {
        displayNodes.clear();
        add(roots);
    }

    private void add(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            displayNodes.add(node);
            if (node.isExpanded()) {
                add(node.getChildNodes());
            }
        }
    }

    private TreeViewBinder binder(int layoutId) {
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        throw new IllegalStateException("no binder for layout " + layoutId);
    }

    private static void listen(TreeViewBinder.ViewHolder holder, int id, View.OnClickListener listener) {
        View view = id == 0 ? null : holder.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private static String vid(TreeNode node) {
        Object value = node.getValue();
        if (value instanceof CourseLeafNodeBean) {
            return ((CourseLeafNodeBean) value).getVid();
        }
        return value instanceof CourseRootNodeBean ? ((CourseRootNodeBean) value).getVid() : null;
    }
}
