package com.app.xzwl;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bussiness.BaseApplication;
import com.app.bussiness.constant.Constants;
import com.app.bussiness.login.DataUserCenter;
import com.app.util.toolsfinal.AppContextProvider;

import io.agora.AgoraAPIOnlySignal;

/**
 * The application: sets up the user store, the context provider, the server environment, the
 * app preferences and the signalling instance that the chat screens share.
 */
public class MyApp extends BaseApplication {
    public static SharedPreferences SP;
    public static SharedPreferences.Editor EDIT;
    private AgoraAPIOnlySignal mAgoraAPI;

    public static MyApp getInstance() {
        return (MyApp) BaseApplication.getInstance();
    }

    @Override
    protected void initApp() {
        AppContextProvider.init(this);
        DataUserCenter.getInstance().init(this);
        Constants.Link.initEnv("release");
        SP = getSharedPreferences("xzwl", Context.MODE_PRIVATE);
        EDIT = SP.edit();
        mAgoraAPI = AgoraAPIOnlySignal.getInstance(this, getString(R.string.private_app_id));
    }

    @Override
    protected void uninitApp() {
        finishAllActivities();
    }

    public AgoraAPIOnlySignal getmAgoraAPI() {
        return mAgoraAPI;
    }
}
