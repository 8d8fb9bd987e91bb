/*
 * Stand-in for Agora's signalling SDK (io.agora), a chat service that can't be had here.
 * Sessions live in this process: an account logs in (status 0 = logged out, 1 = logging in,
 * 2 = logged in), keeps its attributes, and logs out. Callbacks arrive on the main thread.
 */
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AgoraAPIOnlySignal {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sNextUid = 1000;

    private NativeAgoraAPI.CallBack mCallBack = new NativeAgoraAPI.CallBack();
    private int mStatus;
    private String mAccount;
    private int mUid;
    private final Map<String, String> mAttrs = new HashMap<>();

    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        mCallBack = callBack == null ? new NativeAgoraAPI.CallBack() : callBack;
    }

    public int getStatus() {
        return mStatus;
    }

    public void login2(String appId, final String account, String token, int uid, String deviceId,
                       int retryTimeInS, int retryCount) {
        if (account == null || account.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onLoginFailed(101);
                }
            });
            return;
        }
        mStatus = 1;
        mAccount = account;
        mUid = uid != 0 ? uid : nextUid();
        post(new Runnable() {
            @Override
            public void run() {
                mStatus = 2;
                mCallBack.onLoginSuccess(mUid, 0);
            }
        });
    }

    public void setAttr(String name, String value) {
        mAttrs.put(name, value);
    }

    public void logout() {
        if (mStatus == 0) {
            return;
        }
        mStatus = 0;
        mAccount = null;
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onLogout(0);
            }
        });
    }

    private static synchronized int nextUid() {
        return ++sNextUid;
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
