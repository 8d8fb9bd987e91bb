/*
 * Callback receiving the Date each time the time selection changes.
 */
package com.app.bussiness.changecity.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
