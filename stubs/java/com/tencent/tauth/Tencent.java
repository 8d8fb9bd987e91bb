/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), a sign-in service that can't be had here.
 * It answers as a phone without QQ installed: there is never a session, and a login attempt ends
 * in onError; no identity is made up.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return notInstalled(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        return notInstalled(listener);
    }

    public void logout(Context context) {
    }

    /** No QQ ever answered, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static int notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", "QQ is not installed"));
                }
            }
        });
        return ERROR_QQ_NOT_INSTALLED;
    }
}
