/*
 * Callback receiving the index of the newly selected item.
 */
package com.app.bussiness.changecity.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
