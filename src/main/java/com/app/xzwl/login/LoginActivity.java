/*
 * Runs the account-and-password login screen. Two text watchers enable the login button only while
 * both fields hold text, and one click handler sends each tap to password login, phone login,
 * password reset, WeChat login or QQ login. The presenter answers through showLoading, toast and
 * InfoSuccess. InfoSuccess leads to loginSuccess, which opens MainActivity and logs in to Agora
 * with the stored profile's uid. The Agora callback is set in onResume, so it is ready before any
 * login started here, and on success it publishes the user's attributes. QQ login falls back to
 * the Tencent SDK when no stored openid and token exist, and the SDK result returns through
 * onActivityResult to loginListener.
 */
package com.app.xzwl.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.bussiness.widget.CommonTitleBar;
import com.app.bussiness.widget.DecimalInputTextWatcher;
import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MainActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.event.AgoraLoginFailEvent;
import com.app.xzwl.login.module.LoginContract;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.agora.NativeAgoraAPI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 登录
 */
public class LoginActivity extends BaseMVPActivity<LoginContract.LoginPresenter> implements LoginContract.LoginView {

    /**
     * ButterKnife.bind in initial fills these fields, and the binding's unbind sets them back to
     * null, so none may be touched before initial runs.
     */
    @BindView(R.id.et_input_account)
    EditText mEdAccountName;
    @BindView(R.id.ll_delete_account)
    LinearLayout mIvDelete;
    @BindView(R.id.et_input_pwd)
    EditText mEdAccountPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvPwdShow;
    @BindView(R.id.ll_pwd_show)
    LinearLayout mLlShowPwd;
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    @BindView(R.id.btn_login)
    Button mBtLogin;
    @BindView(R.id.tv_phone_login)
    TextView mTvPhoneLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.iv_weixin_login)
    ImageView mIvWeixinLogin;
    @BindView(R.id.iv_qq_login)
    ImageView mIvQQLogin;

    /**
     * These two are looked up with findViewById rather than bound, so they are set only in
     * initial.
     */
    protected Toolbar toolbar;
    CommonTitleBar mTitleBar;

    private String TAG = getClass().getSimpleName();
    /**
     * onRequestPermissionsResult matches on this request code.
     */
    private final int PERMISSIONS_REQUEST_STORAGE = 1;

    private String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    private Tencent mTencent = null;
    /**
     * This flag is only ever reset to false here, in QQLogin's valid-session branch and in
     * onCancel.
     */
    private boolean isServerSideLogin = false;
    /**
     * accessToken is shared state: WeChatLogin and QQLogin both overwrite it from stored values,
     * and loginListener overwrites it with the token the SDK returns.
     */
    String openid = null, accessToken = null, thirdType = "1";//微信1。qq 2
    private String weChatCode = null;
    /**
     * True means the next tap on the eye control reveals the password; each tap flips it.
     */
    private Boolean showPassword = true;

    /**
     * Set in loginSuccess from the profile held by DataUserCenter.
     */
    UserInfoBean mInfoBean;


    @Override
    protected LoginContract.LoginPresenter createPresenter() {
        return new LoginContract.LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    /**
     * The WeChat app id is registered before views are bound.
     */
    @Override
    protected void initial() {
        //第二个参数是指你应用在微信开放平台上的AppID
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        // 将应用的appId注册到微信
        api.registerApp(WECHAT_APP_ID);
        // ButterKnife.bind must come before the watchers below, which dereference the bound
        // EditTexts and button on every edit.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // The title bar shows a "注册" action that opens registration, hides back, and shows a close
        // icon that finishes this screen.
        mTitleBar.showTvNext(true);
        mTitleBar.showIvBack(false);
        mTitleBar.showIvClose(true);
        mTitleBar.setTvNext("注册");
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onNextClicked() {
                LauncherFacade.Login.launchRegisterActivity(LoginActivity.this);
            }

            @Override
            public void onBackClicked() {

            }
        });
        mTitleBar.setTitleCloseListener(new CommonTitleBar.OnTitleCloseListener() {
            @Override
            public void onCloseClicked() {
                finish();
            }
        });
        // Both watchers apply the same rule on every edit: the button is red and enabled only when
        // neither field is empty. For example, account "a" with an empty password leaves it gray
        // and disabled. Each watcher checks both fields because either field may be the one edited
        // last.
        DecimalInputTextWatcher accountWatcher = new DecimalInputTextWatcher(mEdAccountName) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEdAccountName.getText()) || TextUtils.isEmpty(mEdAccountPwd.getText())) {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    mBtLogin.setEnabled(false);
                } else {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    mBtLogin.setEnabled(true);
                }
                //更新删除按钮的显隐
                if (s.length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        };
        mEdAccountName.addTextChangedListener(accountWatcher);

        // Same enable rule as accountWatcher; the delete control follows the account field only,
        // so this watcher leaves it alone.
        DecimalInputTextWatcher pwdWatcher = new DecimalInputTextWatcher(mEdAccountPwd) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEdAccountPwd.getText()) || TextUtils.isEmpty(mEdAccountName.getText())) {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    mBtLogin.setEnabled(false);
                } else {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    mBtLogin.setEnabled(true);
                }
            }
        };
        mEdAccountPwd.addTextChangedListener(pwdWatcher);


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showLoading(boolean isLoading) {

        // Maps the presenter's flag onto the base class's showLoading and hideLoading.
        if (isLoading)
            showLoading();
        else
            hideLoading();

    }

    @Override
    public void toast(String msg) {
        toastShort(msg);

    }

    /**
     * Starts the main screen and finishes this one, then logs in to Agora. The Agora code still
     * runs, because finish() does not stop the method. It runs from InfoSuccess, once
     * DataUserCenter holds this user's profile.
     */
    @Override
    public void loginSuccess() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        // appID comes from a string resource, and mInfoBean.uid is dereferenced directly.
        String appID = getString(R.string.private_app_id);
        mInfoBean = DataUserCenter.getInstance().getOriginalData();

        // The result is not returned here; it arrives later on the callback installed by
        // addCallback.
        MyApp.getInstance().getmAgoraAPI().login2(appID, mInfoBean.uid, "_no_need_token", 0, "",
                5, 3);

    }

    /**
     * A view callback that only forwards to loginSuccess.
     */
    @Override
    public void InfoSuccess() {
        loginSuccess();

    }

    /**
     * Replaces the Agora API's callback with one tied to this activity, and runs on each onResume,
     * so each resume installs a fresh one.
     */
    private void addCallback() {
        MyApp.getInstance().getmAgoraAPI().callbackSet(new NativeAgoraAPI.CallBack() {

            @Override
            public void onLoginSuccess(final int uid, int fd) {
                Log.i(TAG, "onLoginSuccess " + uid + "  " + fd);

                // The profile read and attribute writes are posted to the UI thread instead of
                // running on the callback's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoBean userInfo = DataUserCenter.getInstance().getOriginalData();
                        String role;
                        // role_type "9" maps to the value "techer", and any other value, e.g. "1",
                        // maps to "student". userInfo and role_type must be non-null, because
                        // equals is called on role_type directly.
                        if (userInfo.role_type.equals("9")) {
                            role = "techer";
                        } else {
                            role = "student";
                        }

                        // All four attributes are read from the same profile object.
                        MyApp.getInstance().getmAgoraAPI().setAttr("username", userInfo.name);
                        MyApp.getInstance().getmAgoraAPI().setAttr("role", role);
                        MyApp.getInstance().getmAgoraAPI().setAttr("uid", userInfo.uid);
                        MyApp.getInstance().getmAgoraAPI().setAttr("header_url", userInfo.img_url);
                    }
                });
            }

            @Override
            public void onLoginFailed(final int errorCode) {

                Log.i(TAG, "onLoginFailed " + errorCode);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onError(String name, final int ecode, final String desc) {

                Log.i(TAG, "onError s:" + name + " s1:" + desc);

                // Errors are broadcast as an AgoraLoginFailEvent on the default EventBus for
                // subscribers elsewhere; this screen shows nothing.
                EventBus.getDefault().post(new AgoraLoginFailEvent());

            }
        });
    }


    @Override
    protected void onResume() {

        super.onResume();

        // Runs after super.onResume, each time the screen returns to the foreground.
        addCallback();
    }


    /**
     * One handler serves the seven bound click targets, dispatched by view id.
     */
    @OnClick({R.id.ll_delete_account, R.id.ll_pwd_show, R.id.btn_login, R.id.tv_phone_login, R.id.tv_forget_pwd,
            R.id.iv_weixin_login, R.id.iv_qq_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_account:
                // Clearing the text fires accountWatcher, which hides this delete control and
                // disables login.
                mEdAccountName.setText("");
                break;
            case R.id.ll_pwd_show:
                // True switches to plain text with the open-eye icon; false masks the text again.
                // Both branches then move the cursor after the last character, e.g. to 6 for a
                // six-character password.
                if (showPassword) {
                    mIvPwdShow.setVisibility(View.VISIBLE);
                    mIvHidePwd.setVisibility(View.GONE);
                    mIvPwdShow.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_pwd));
                    mEdAccountPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdAccountPwd.setSelection(mEdAccountPwd.getText().toString().length());
                    showPassword = !showPassword;
                } else {
                    mIvPwdShow.setVisibility(View.GONE);
                    mIvHidePwd.setVisibility(View.VISIBLE);
                    mIvHidePwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_hide_pwd));
                    mEdAccountPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdAccountPwd.setSelection(mEdAccountPwd.getText().toString().length());
                    showPassword = !showPassword;
                }
                break;
            case R.id.btn_login:
                // A repeat tap that FastDoubleClickUtil flags for the same id is dropped, so one
                // burst of taps sends one UserLogin request.
                if (FastDoubleClickUtil.isFastDoubleClick(view.getId())) {
                    return;
                } else
                    mPresenter.UserLogin(mEdAccountName.getText().toString(), mEdAccountPwd.getText().toString(), this);

                break;
            case R.id.tv_phone_login:
                LauncherFacade.Login.launchPhoneLoginActivity(this);
                break;
            case R.id.tv_forget_pwd:
                LauncherFacade.Login.launchForgetActivity(this);
                break;
            case R.id.iv_weixin_login:
                // The loading indicator is shown before either third-party path, and QQLogin hides
                // it again if it must open the SDK's login UI.
                showLoading(true);
                WeChatLogin();
                break;
            case R.id.iv_qq_login:
                showLoading(true);
                QQLogin();
                break;
        }
    }

    /**
     * 微信登录
     */

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered in initial.
     */
    private IWXAPI api;
    private String openIdWeChat;
    private String accessWechatToken;
    private String refreshToken;
    private String scope;

    /**
     * Sends the stored WeChat openid and token with thirdType "1" to the presenter with no empty
     * check, and writes the token into the shared accessToken field.
     */
    private void WeChatLogin() {
        openIdWeChat = LoginHelper.getInstance().getWeChatOpenIdSp();
        accessToken = LoginHelper.getInstance().getWechatTokenSp();
        thirdType = "1";
        mPresenter.weChatLogin(openIdWeChat, accessToken, thirdType, this);

    }

    /**
     * QQ登录
     */

    private void QQLogin() {
        // Stored QQ credentials are reused only when both are non-empty. Otherwise the Tencent SDK
        // login UI is started and its result reaches loginListener.
        openid = LoginHelper.getInstance().getQQAccessIdSp();
        accessToken = LoginHelper.getInstance().getQQTokenSp();
        thirdType = "2";
        // For example, openid "abc" with an empty token takes the SDK branch.
        if (openid != null && !openid.equals("") && accessToken != null && !accessToken.equals("")) {
            mPresenter.QQThirdLogin(openid, accessToken, thirdType, this);
        } else {
            showLoading(false);
            mTencent = Tencent.createInstance(TENCENT_APP_ID, this.getApplicationContext());
            // An invalid session starts SDK login. A valid one is logged out, and only in the
            // server-side case is a new login started.
            if (!mTencent.isSessionValid()) {
                mTencent.login(LoginActivity.this, "all", loginListener);
            } else {
                if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                    mTencent.logout(this);
                    mTencent.login(this, "all", loginListener);
                    isServerSideLogin = false;
                    Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
                    return;
                } else {
                    mTencent.logout(this);
                }
            }
        }
    }

    /**
     * Gets a non-empty JSON result from BaseUiListener and passes openid and access_token to the
     * presenter with the thirdType that QQLogin set to "2". If a key is missing, get throws
     * JSONException, which is only printed, so nothing is sent.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Log.i("login_value:", values.toString());
            try {
                openid = (String) values.get("openid");
                accessToken = (String) values.get("access_token");
                if (openid != null && accessToken != null) {
                    mPresenter.QQThirdLogin(openid, accessToken, thirdType, LoginActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Filters SDK responses: null or empty JSON shows a toast and stops, and anything else goes to
     * doComplete, which subclasses override. A non-null response must be a JSONObject, or the cast
     * throws.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.i("response::", String.valueOf(response));
            if (null == response) {
                Toast.makeText(LoginActivity.this, String.valueOf(response), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(LoginActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(LoginActivity.this, "返回为空" + "onError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
            Toast.makeText(LoginActivity.this, "onCancel", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For the listed Tencent request codes, the result is routed to loginListener; every result is
     * also passed to mTencent and then to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent SDK login request codes
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        mTencent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for storage write permission only when it is not yet granted; the answer arrives in
     * onRequestPermissionsResult under PERMISSIONS_REQUEST_STORAGE.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_STORAGE: {
                // An empty grantResults, as when the request is interrupted, counts as denied and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Please give me storage permission!", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

}
