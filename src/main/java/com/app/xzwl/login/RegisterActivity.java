/*
 * Drives the phone-number registration screen and two third-party sign-in paths, handing network
 * work to the RegisterContract presenter and reacting to its view callbacks. Getting a code is a
 * chain: tv_get_code asks for an image code, the dialog's confirm submits it,
 * commitImageCodeSuccess then requests the SMS code, and setPhoneCode starts a countdown. The
 * register button submits the phone and SMS code, and commitPhoneCodeSuccess opens the password
 * screen in "register" mode. WeChat and QQ taps share the openid, accessToken and thirdType
 * fields. QQ may go through the Tencent SDK, whose result returns through onActivityResult into
 * loginListener.
 */
package com.app.xzwl.login;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.bussiness.util.CountDownUtil;
import com.app.bussiness.widget.CommonTitleBar;
import com.app.bussiness.widget.DecimalInputTextWatcher;
import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MainActivity;
import com.app.xzwl.R;
import com.app.xzwl.login.module.RegisterContract;
import com.app.xzwl.login.view.ImageCodeDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseMVPActivity<RegisterContract.RegisterPresenter> implements RegisterContract.RegisterView {

    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_weixin_login)
    ImageView mIvWeixinLogin;
    @BindView(R.id.iv_qq_login)
    ImageView mIvQQLogin;
    @BindView(R.id.ll_delete_account)
    LinearLayout mIvDelete;
    /**
     * Not bound by ButterKnife but looked up in initTitleView, which must run before setAgreeText
     * writes to it.
     */
    TextView tvXingzhiAgree;
    CommonTitleBar mTitleBar;
    UserInfoBean mInfoBean;

    ImageView mIvLogo;
    TextView mTvTitle;
    protected Toolbar toolbar;
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api; //微信登录需要的对象
    private String TENCENT_APP_ID = "YOUR_QQ_APP_ID";//申请的QQ登录的APPID
    private Tencent mTencent = null;
    /**
     * Read by QQLogin when a Tencent session is still valid, and reset to false by onCancel and by
     * QQLogin's forced re-login branch.
     */
    private boolean isServerSideLogin = false;


    @Override
    protected RegisterContract.RegisterPresenter createPresenter() {
        return new RegisterContract.RegisterPresenter();
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initial() {
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        api.registerApp(WECHAT_APP_ID);
        // Binding has to come before the watchers below, which dereference etInputPhone,
        // etInputCode, btnRegister and mIvDelete; initTitleView must in turn precede setAgreeText,
        // which writes to the agreement TextView that initTitleView looks up.
        ButterKnife.bind(this);
        initTitleView();
        setAgreeText();
        //给手机号EditText添加监听器
        DecimalInputTextWatcher phoneWatcher;
        // Recomputes the register button on every phone edit: it is gray and disabled while either
        // field is empty, and red and enabled once both hold text. For example, a filled phone
        // with an empty code leaves it disabled. The watcher also hides the clear-phone row
        // whenever the phone text becomes empty.
        phoneWatcher = new DecimalInputTextWatcher(etInputPhone) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etInputPhone.getText()) || TextUtils.isEmpty(etInputCode.getText())) {
                    btnRegister.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    btnRegister.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    btnRegister.setEnabled(false);
                } else {
                    btnRegister.setBackgroundResource(R.drawable.bg_rect_corner10_redline);
                    btnRegister.setTextColor(getResources().getColor(R.color.rcolor_red_ff4e4a));
                    btnRegister.setEnabled(true);
                }
                if (s.length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        };
        etInputPhone.addTextChangedListener(phoneWatcher);

        //给验证码EditText添加监听器
        DecimalInputTextWatcher codeWatcher;
        // Repeats the phone watcher's both-non-empty rule, so editing either field re-evaluates
        // the button; it leaves the clear-phone row alone.
        codeWatcher = new DecimalInputTextWatcher(etInputCode) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etInputPhone.getText()) || TextUtils.isEmpty(etInputCode.getText())) {
                    btnRegister.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    btnRegister.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    btnRegister.setEnabled(false);
                } else {
                    btnRegister.setBackgroundResource(R.drawable.bg_rect_corner10_redline);
                    btnRegister.setTextColor(getResources().getColor(R.color.rcolor_red_ff4e4a));
                    btnRegister.setEnabled(true);
                }
            }
        };
        etInputCode.addTextChangedListener(codeWatcher);
    }

    /**
     * Sets up the title bar for this screen: no back icon, a close icon that finishes the
     * activity, and a next label that opens the login screen; the logo is hidden in favour of a
     * text title.
     */
    protected void initTitleView() {
        tvXingzhiAgree = findViewById(R.id.tv_xingzhi_agree);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showTvNext(true);
        mTitleBar.showIvBack(false);
        mTitleBar.showIvClose(true);
        mTitleBar.setTvNext("登录");
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
            }

            @Override
            public void onNextClicked() {
                LauncherFacade.Login.launchLoginActivity(RegisterActivity.this);
            }
        });
        mTitleBar.setTitleCloseListener(new CommonTitleBar.OnTitleCloseListener() {
            @Override
            public void onCloseClicked() {
                finish();
            }
        });
        mIvLogo = findViewById(R.id.iv_logo);
        mIvLogo.setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_top_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("账号注册");
    }

    @Override
    public void setImageCode(String imageCode) {
        final ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this, imageCode);
        imageCodeDialog.setConfirmListener(new ImageCodeDialog.ConfirmListener() {
            @Override
            public void onConfirm(String code) {
                mPresenter.CommitImageCode(code, RegisterActivity.this);
                imageCodeDialog.dismiss();
            }
        });
        imageCodeDialog.setRefreshListener(new ImageCodeDialog.RefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.GetImageCode(RegisterActivity.this);
            }
        });
        imageCodeDialog.show();
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading)
            showLoading();
        else
            hideLoading();
    }

    @Override
    public void commitImageCodeSuccess() {
        // Reads the phone field at this moment, so whatever number the field holds now is the one
        // sent to GetPhoneCode.
        mPresenter.GetPhoneCode(etInputPhone.getText().toString(), this);
    }

    @Override
    public void toast(String str) {
        toastShort(str);
    }

    @Override
    public void setPhoneCode(String str) {
        // Starts a 60000 ms (60 s) CountDownUtil countdown on the get-code text.
        new CountDownUtil(tvGetCode)
                .setCountDownMillis(60000L)
                .setCountDownColor(R.color.rcolor_red_ff4e4a, android.R.color.darker_gray)
                .disableUntilFinished()
                .start();
    }

    @Override
    public void commitPhoneCodeSuccess() {
        // The number is read for the password screen before both fields are cleared; reversing
        // these steps would pass an empty string.
        LauncherFacade.Login.launchResetPwdActivity(this, etInputPhone.getText().toString(), "register");
        etInputPhone.setText("");
        etInputCode.setText("");
    }

    @Override
    public void loginSuccess() {
        // Opens MainActivity and finishes this screen, so going back does not return to this
        // instance.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setAgreeText() {
        String agree1 = "登录/注册";
        String agree2 = "即视为同意";
        String agree3 = "示例应用注册协议";

        SpannableString spannableString = new SpannableString(agree1 + agree2 + agree3);

        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.rcolor_gray_c7c9cf));
        // The first two strings are 5 characters each, so indices 0 to 10 are gray and the
        // remaining 8 characters, 10 to 18, are red. Changing any of the three strings means the
        // split index 10 must move with it.
        spannableString.setSpan(graySpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.rcolor_red));
        spannableString.setSpan(redSpan, 10, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvXingzhiAgree.setText(spannableString);
    }

    @OnClick({R.id.btn_register, R.id.tv_get_code, R.id.iv_weixin_login, R.id.iv_qq_login, R.id.tv_xingzhi_agree, R.id.ll_delete_account, R.id.ll_other_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_account:
                etInputPhone.setText("");
                break;
            case R.id.btn_register:
                // A register tap that FastDoubleClickUtil reports as too quick for this id is
                // dropped, so CommitPhoneCode is not sent twice.
                if (FastDoubleClickUtil.isFastDoubleClick(view.getId())) {
                    return;
                }
                // Shows a toast for each empty field before the presenter call; the watchers
                // normally keep the button disabled in this case anyway.
                if (TextUtils.isEmpty(etInputPhone.getText().toString())) {
                    toastShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etInputCode.getText().toString())) {
                    toastShort("请输入验证码");
                    return;
                }
                mPresenter.CommitPhoneCode(etInputPhone.getText().toString(), etInputCode.getText().toString(), this);
                break;
            case R.id.tv_get_code:
                // A phone number is required here because a successful image code leads to
                // GetPhoneCode for the number in this field.
                if (TextUtils.isEmpty(etInputPhone.getText().toString())) {
                    toastShort("请输入手机号");
                    return;
                }
                mPresenter.GetImageCode(this);
                break;
            case R.id.iv_weixin_login:
                WeChatLogin();
                break;
            case R.id.iv_qq_login:
                QQLogin();
                break;
            case R.id.tv_xingzhi_agree:
                LauncherFacade.Mine.launchUserAgreeActivity(this);
                break;
        }
    }

    /**
     * Shared by WeChatLogin, QQLogin and loginListener. thirdType is "1" for WeChat and "2" for
     * QQ, and loginListener forwards whatever it holds, so QQLogin has to set it before starting
     * the SDK login.
     */
    String openid = null;
    String accessToken = null;
    String thirdType = "1";

    /**
     * Sends the WeChat openid and token stored in LoginHelper to the presenter with type "1"; this
     * path has no SDK sign-in step.
     */
    private void WeChatLogin() {
        openid = LoginHelper.getInstance().getWeChatOpenIdSp();
        accessToken = LoginHelper.getInstance().getWechatTokenSp();
        thirdType = "1";
        mPresenter.weChatLogin(openid, accessToken, thirdType, this);
    }

    /**
     * Uses the stored QQ credentials directly when both are non-empty. Otherwise it creates a
     * Tencent instance. With no valid session it starts SDK login. With a valid session it either
     * logs out, logs in again and clears isServerSideLogin when that flag is set, or only logs
     * out.
     */
    private void QQLogin() {
        this.openid = LoginHelper.getInstance().getQQAccessIdSp();
        this.accessToken = LoginHelper.getInstance().getQQTokenSp();
        thirdType = "2";
        if (openid == null || openid.equals("") || accessToken == null || accessToken.equals("")) {
            mTencent = Tencent.createInstance(TENCENT_APP_ID, getApplicationContext());
            if (!mTencent.isSessionValid()) { //判断qq登录是否登录过期，sdk会自动管理登录信息
                mTencent.login(this, "all", loginListener);
            } else {
                if (isServerSideLogin) {    //没过期表示已经调用过qq登录，然后关闭了
                    mTencent.logout(this);
                    mTencent.login(this, "all", loginListener);
                    isServerSideLogin = false;
                    Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
                    return;
                }
                mTencent.logout(this);
            }
        } else {
            mPresenter.QQThirdLogin(openid, accessToken, thirdType, this);
        }
    }

    /**
     * Gets the SDK result after BaseUiListener has filtered out null and empty responses. Both
     * openid and access_token must be non-null before QQThirdLogin is called. A missing key throws
     * JSONException, which is printed, and no login is sent.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                openid = (String) values.get("openid");
                accessToken = (String) values.get("access_token");
                if (openid != null && accessToken != null) {
                    mPresenter.QQThirdLogin(openid, accessToken, thirdType, RegisterActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reports null responses, empty responses and errors with toasts, and passes only a non-empty
     * JSON object on to doComplete, which subclasses override.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // the response carries the access token, so only its arrival is logged
            Log.i("response::", "received");
            if (null == response) {
                Toast.makeText(RegisterActivity.this, String.valueOf(response), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(RegisterActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(RegisterActivity.this, "返回为空" + "onError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            // A cancelled SDK login clears isServerSideLogin, so the next QQLogin does not take
            // the forced re-login branch.
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
            Toast.makeText(RegisterActivity.this, "onCancel", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by the Tencent SDK for login results
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        // Every result, not only the two SDK login codes, is also passed to the Tencent instance
        // and then to the superclass.
        mTencent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
