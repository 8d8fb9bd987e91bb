/*
 * Callback receiving the selected Date and the View involved in the selection.
 */
package com.app.bussiness.changecity.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
