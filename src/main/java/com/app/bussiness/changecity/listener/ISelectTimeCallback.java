/*
 * Callback with no arguments, fired when a time selection changes.
 */
package com.app.bussiness.changecity.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
