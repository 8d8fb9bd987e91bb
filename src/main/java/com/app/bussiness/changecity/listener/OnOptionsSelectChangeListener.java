/*
 * Callback receiving all three option indices whenever the selection changes.
 */
package com.app.bussiness.changecity.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
