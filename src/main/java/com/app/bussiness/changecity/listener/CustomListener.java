/*
 * Callback receiving a View so the caller can set up a custom layout.
 */
package com.app.bussiness.changecity.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
