/*
 * Callback invoked on dismissal, receiving the dismissed object as an untyped Object.
 */
package com.app.bussiness.changecity.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
