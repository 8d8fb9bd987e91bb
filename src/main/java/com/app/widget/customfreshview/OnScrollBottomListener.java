/*
 * Declares one no-argument callback for reaching the scroll bottom.
 */
package com.app.widget.customfreshview;

public interface OnScrollBottomListener {
    void onScrollBottom();
}
