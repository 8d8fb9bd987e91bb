/*
 * Base activity that gives subclasses a white status bar, an action bar with no title or up arrow,
 * toast helpers that delegate to the MyApp instance, a loading dialog and guarded EventBus
 * registration. onCreate builds the ShowSthUtil that the loading methods use, so showLoading and
 * hideLoading work only after super.onCreate has run. onDestroy hides any loading dialog still
 * open.
 */
package com.app.xzwl.audio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.bussiness.util.ShowSthUtil;
import com.app.bussiness.util.StatusBarUtil;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;

import org.greenrobot.eventbus.EventBus;

public class BaseVideoActivity extends AppCompatActivity {
    private ShowSthUtil mShowSthUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        mShowSthUtil = new ShowSthUtil(this);
        // Themes without an action bar return null here, and the check keeps those activities from
        // failing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        int currentVersion = Build.VERSION.SDK_INT;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.rcolor_ffffff_100),
                0);
        if (currentVersion >= Build.VERSION_CODES.KITKAT) {
            // The light status bar flag asks for dark status icons, so they stay visible on the
            // white bar set above.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * 获取当前应用版本号
     */
    public String getCurrentApkVerson() {
        String version = null;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    protected void onLoginOut() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog a subclass left showing, so it does not outlast the activity.
        hideLoading();
    }

    protected void toastCancel() {
        MyApp.getInstance().toastCancel();
    }

    public void toastShort(String content) {
        MyApp.getInstance().toastShort(content);
    }

    public void toastShort(@StringRes int resId) {
        MyApp.getInstance().toastShort(resId);
    }


    public void toastLong(String content) {
        MyApp.getInstance().toastLong(content);
    }


    public void toastLong(@StringRes int resId) {
        MyApp.getInstance().toastLong(resId);
    }


    /**
     * 显示加载
     */
    public void showLoading() {
        mShowSthUtil.showLoadingDialog();
    }

    /**
     * 显示加载
     */
    public void showLoading(String promptString, View.OnClickListener onClickListener) {
        mShowSthUtil.showLoadingDialog(promptString, onClickListener);
    }

    /**
     * 移除加载
     */
    public void hideLoading() {
        mShowSthUtil.hideLoadingDialog();
    }


    protected void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so this check lets the
        // method be called more than once; unregisterEventBus is guarded the same way.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


}
