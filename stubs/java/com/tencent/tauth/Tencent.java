/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), a sign-in service that can't be had here.
 * It signs in the QQ account that two settings name, the system properties tencent.openid and
 * tencent.access_token: a login answers onComplete with {"openid", "access_token"}, and the
 * session is valid until logout. With the settings unset it answers as a phone without QQ
 * installed: there is never a session, and a login attempt ends in onError; no identity is made up.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private boolean sessionValid;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return login(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        return login(listener);
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    /** QQ's answer comes straight to the listener, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private int login(final IUiListener listener) {
        final String openid = System.getProperty("tencent.openid");
        final String accessToken = System.getProperty("tencent.access_token");
        sessionValid = openid != null && accessToken != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!sessionValid) {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", "QQ is not installed"));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("openid", openid).put("access_token", accessToken));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), e.toString()));
                }
            }
        });
        return sessionValid ? 0 : ERROR_QQ_NOT_INSTALLED;
    }
}
