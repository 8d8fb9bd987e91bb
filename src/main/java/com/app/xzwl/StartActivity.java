/*
 * Splash screen that checks for an app update before sending the user on. On setup it asks the
 * presenter for version data, passing the installed version. Either reply, setAppVersion or fail,
 * then starts the Baidu update check, and only setAppVersion can turn on forced mode. The check
 * callback either skips straight to autoLogin or fills one shared dialog in one of three modes:
 * install a downloaded package, optional update or forced update. The download callback drives the
 * progress bar and installs the file.
 */
package com.app.xzwl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.bean.AppVersionBean;
import com.app.xzwl.contract.AppVersionContract;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

public class StartActivity extends BaseMVPActivity<AppVersionContract.appPresenter> implements AppVersionContract.appView {

    TextView tvVersion;
    TextView tvNewVer;
    TextView tvVersionExplain;
    private LinearLayout ll_needupdate;
    private LinearLayout llUpdateForce;//强制更新布局
    private RelativeLayout rlUpdateNotice;//普通更新提示布局
    private LinearLayout ll_cancel_download;

    private TextView txt_action_2;
    private Button btn_action_1;

    private ProgressBar progressBar;
    private AlertDialog dialog;
    private TextView dialog_back, dialog_ok, dialog_introduce;
    private Handler handler = new Handler();
    /**
     * Set from the server reply in setAppVersion before the update check starts; when the version
     * request fails it keeps its default false, so only the optional dialog can appear.
     */
    private boolean forceupdate = false;



    /**
     * Request code for the storage permission request made from the update buttons; the download
     * itself starts only on a tap made while the permission is already held.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 11;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen in a new task instead of finishing, so this
        // screen stays alive while the update check or dialog is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键
            //变回桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Drops any runnables or messages still queued on the handler so none run against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected AppVersionContract.appPresenter createPresenter() {
        return new AppVersionContract.appPresenter();
    }

    @Override
    protected void initial() {
        InitView();
    }

    public void InitView() {
        MyApp.getInstance().holdActivity(StartActivity.this);
        // One dialog instance is built here and reused by every update mode; the callbacks only
        // toggle which of its views are visible and fill their text, so each mode must set every
        // view it relies on.
        dialog = new AlertDialog.Builder(StartActivity.this).create();
        // Back on the optional or install dialog goes on as its cancel button does; the forced
        // dialog swallows back, so it is never cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                autoLogin();
            }
        });
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.update_dialog_new, null);
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        llUpdateForce = view.findViewById(R.id.ll_update_force);
        rlUpdateNotice = view.findViewById(R.id.rl_update_notice);
        tvVersion = view.findViewById(R.id.tv_update_version);
        tvNewVer = view.findViewById(R.id.tv_find_latest_v);
        tvVersionExplain = view.findViewById(R.id.tv_version_explain);
        ll_needupdate = view.findViewById(R.id.ll_choice_update);
        ll_cancel_download = view.findViewById(R.id.ll_cancel_download);
        dialog_ok = view.findViewById(R.id.tv_update_right_now);
        dialog_back = view.findViewById(R.id.tv_not_update);
        view.findViewById(R.id.view_dividing);
        dialog_introduce = view.findViewById(R.id.tv_update_content);
        progressBar = view.findViewById(R.id.update_progress);
        // A max of 100 matches the percent value the download callback feeds straight into
        // setProgress.
        progressBar.setMax(100);
        // Starts the chain: the presenter answers through setAppVersion or fail, and both run the
        // update check, so the dialog views must be bound before this call.
        mPresenter.APPVersion(this,getCurrentApkVerson());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_start;
    }

    @Override
    public void setAppVersion(AppVersionBean bean) {
        // Must be stored before cpUpdateCheck, because the check callback reads it to pick the
        // optional or forced layout.
        forceupdate=bean.force_update;
        BDAutoUpdateSDK.cpUpdateCheck(StartActivity.this, new MyCPCheckUpdateCallback());
    }

    @Override
    public void toast(String mess) {
        toastShort(mess);
    }

    @Override
    public void fail() {
        // Without version data the update check still runs, with forceupdate left at false.
        BDAutoUpdateSDK.cpUpdateCheck(StartActivity.this, new MyCPCheckUpdateCallback());
    }

    @Override
    public void showLoading(boolean b) {

    }

    /**
     * 跳转首页或者登陆页
     */
    private void autoLogin() {
        // The target depends only on the stored login state: a logged-in user goes to
        // MainActivity, any other user to the login screen, and both paths finish this activity.
        if (LoginHelper.getInstance().isLogin()) {
            gotoMain();
        } else {
            gotoLogin();
        }
    }

    private void gotoMain() {
        Intent intent = new Intent();
        intent.setClass(StartActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, and the zero transition makes the
        // switch without animation.
        finish();
        overridePendingTransition(0, 0);
    }

    private void gotoLogin() {
        LauncherFacade.Login.launchLoginActivity(this);
        finish();
        overridePendingTransition(0, 0);
    }

    protected String[] error;

    @Override
    protected BaseView getView() {
        return this;
    }

    /**
     * Receives the Baidu check result. An already downloaded installer takes priority over a newer
     * remote version, and when neither is present the user goes on at once.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo,
                                          final AppUpdateInfoForInstall appUpdateInfoForInstall) {


            // A non-null install info with an empty path counts as no package, so control falls
            // through to the remote version check.
            if (appUpdateInfoForInstall != null && !TextUtils.isEmpty(appUpdateInfoForInstall.getInstallPath())) {
                //已下载好安装包，提示安装
                llUpdateForce.setVisibility(View.GONE);
                rlUpdateNotice.setVisibility(View.VISIBLE);
                //有新版本
                dialog_back.setVisibility(View.VISIBLE);
                tvNewVer.setVisibility(View.GONE);
                tvVersionExplain.setVisibility(View.GONE);
                tvVersion.setText("发现新版本安装包:V" + appUpdateInfoForInstall.getAppVersionName());
                dialog_introduce.setText(Html.fromHtml(appUpdateInfoForInstall.getAppChangeLog()));
                dialog_ok.setText("立即安装");
                dialog_back.setText("取消安装");

                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Installs the package found on disk from its saved path after the dialog
                        // is dismissed; autoLogin is not called on this path.
                        BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), appUpdateInfoForInstall.getInstallPath());
                    }
                });
                dialog_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        autoLogin();
                    }
                });
                // Outside touches are ignored, so the user must pick one of the two buttons or
                // press back.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else if (appUpdateInfo != null) {
                //没有可更新的安装内容
                if(!forceupdate) {
                    //建议更新
                    llUpdateForce.setVisibility(View.GONE);
                    rlUpdateNotice.setVisibility(View.VISIBLE);
                    //需要更新
                    //有新版本
                    dialog_back.setVisibility(View.VISIBLE);
                    tvNewVer.setVisibility(View.GONE);
                    tvVersionExplain.setVisibility(View.GONE);
                    tvVersion.setText("V" + appUpdateInfo.getAppVersionName());
                    dialog_introduce.setText(Html.fromHtml(appUpdateInfo.getAppChangeLog()));
                    dialog_ok.setText("立即更新");
                    dialog_ok.setTextColor(getResources().getColor(R.color.rcolor_red_ff7674));
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Write access is checked before downloading; without it only the
                            // permission request is made and the dialog stays as it is.
                            if (ActivityCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                            } else {
                                // Disabling the button blocks a second download from starting
                                // until onFail re-enables it.
                                dialog_ok.setClickable(false);
                                dialog_introduce.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                BDAutoUpdateSDK.cpUpdateDownload(StartActivity.this,
                                        appUpdateInfo, new UpdateDownloadCallback());
                            }

                        }
                    });
                    dialog_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            autoLogin();
                        }

                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }else{
                    //强制更新
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    llUpdateForce.setVisibility(View.VISIBLE);
                    rlUpdateNotice.setVisibility(View.GONE);
                    //需要更新
                    //有新版本
                    dialog_introduce.setVisibility(View.GONE);
                    dialog_back.setVisibility(View.GONE);
                    tvNewVer.setVisibility(View.VISIBLE);
                    tvVersionExplain.setVisibility(View.VISIBLE);
                    tvNewVer.setText("发现新版本：V" + appUpdateInfo.getAppVersionName());
                    tvVersionExplain.setText(Html.fromHtml(appUpdateInfo.getAppChangeLog()));
                    dialog_ok.setText("现在升级");
                    dialog_ok.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                    // Consumes the first back press, the one with repeat count 0; this listener is
                    // set only in the forced branch.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                                return true;
                            }else{
                                return false;
                            }
                        }
                    });
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActivityCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                            } else {
                                dialog_ok.setClickable(false);
                                // The changelog view is hidden so the progress bar takes its place
                                // while the package downloads.
                                tvVersionExplain.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                BDAutoUpdateSDK.cpUpdateDownload(StartActivity.this,
                                        appUpdateInfo, new UpdateDownloadCallback());
                            }

                        }
                    });
                }
            } else {
                //没有可更新的安装内容
                autoLogin();
            }

        }
    }

    /**
     * Reports the progress of the download started from either update button, writing into the
     * shared dialog views bound in InitView.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String aPackageSavePath) {
            progressBar.setVisibility(View.GONE);
            dialog.dismiss();
            // Hands the saved package to the SDK installer once the dialog is gone; nothing
            // follows here, so the app does not go on to login on this path.
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), aPackageSavePath);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // The percent maps directly onto the bar's 0 to 100 range, so 42 fills 42 of 100.
            progressBar.setProgress(percent);
        }

        @Override
        public void onFail(Throwable error, String content) {
            // Re-enabling the button lets the user retry. The SDK's error text is shown as a toast
            // and the bar is hidden, while the changelog view stays hidden.
            dialog_ok.setClickable(true);
            toastShort(content);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onStop() {

        }
    }
}
