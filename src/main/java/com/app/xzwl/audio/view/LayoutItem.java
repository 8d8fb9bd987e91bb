package com.app.xzwl.audio.view;

/**
 * A row of the lesson tree: its layout and the ids, inside that layout, of the views that take a
 * click, expand or collapse the node, and check it for download (0 = none).
 */
public interface LayoutItem {
    int getLayoutId();

    int getClickId();

    int getToggleId();

    int getCheckedId();
}
