package com.app.xzwl.audio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the lesson tree: its value (a LayoutItem bean), its children (never null) and the
 * row states the adapters draw: expanded, highlighted as playing, checked and downloaded.
 */
public class TreeNode<T> {
    private final T value;
    private List<TreeNode> childNodes = new ArrayList<>();
    private boolean expanded;
    private boolean clicked;
    private boolean checked;
    private boolean downLoad;

    public TreeNode(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public List<TreeNode> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<TreeNode> childNodes) {
        this.childNodes = childNodes == null ? new ArrayList<TreeNode>() : childNodes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.downLoad = downLoad;
    }
}
