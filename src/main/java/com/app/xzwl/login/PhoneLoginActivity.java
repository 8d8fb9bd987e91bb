/*
 * Drives a phone-number login screen: the login button is enabled only while both the phone and
 * code fields hold text. Tapping get-code first fetches an image code through the presenter and
 * shows it in a dialog. Once the presenter reports that image code accepted, the SMS code is
 * requested for the current phone text and a 60-second countdown starts on the get-code view.
 * SMS-code, WeChat and QQ logins all go through the presenter, which calls loginSuccess to open
 * MainActivity and finish this screen. The fields openid, accessToken and thirdType are shared by
 * the WeChat path, the stored-QQ path and the QQ SDK listener.
 */
package com.app.xzwl.login;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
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
import com.app.xzwl.login.module.PhoneContact;
import com.app.xzwl.login.view.ImageCodeDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录
 */
public class PhoneLoginActivity extends BaseMVPActivity<PhoneContact.PhonePresenter> implements PhoneContact.PhoneView {
    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ll_delete_account)
    LinearLayout mIvDelete;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.iv_weixin_login)
    ImageView mIvWeixinLogin;
    @BindView(R.id.iv_qq_login)
    ImageView mIvQQLogin;

    /**
     * Looked up by hand in initTitleView rather than bound with the annotated fields.
     */
    CommonTitleBar mTitleBar;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";


    private Tencent mTencent = null;
    private boolean isServerSideLogin = false;

    /**
     * Overwritten by whichever login path runs last; wechatLogin sets thirdType to "1" and QQLogin
     * to "2". loginListener reads thirdType as QQLogin left it, so QQLogin must run before the SDK
     * result arrives.
     */
    String openid = null;
    String accessToken = null;
    String thirdType = "1";

    private UserInfoBean mInfoBean = null;

    @Override
    protected PhoneContact.PhonePresenter createPresenter() {
        return new PhoneContact.PhonePresenter();
    }

    @Override
    protected void initial() {
        ///注册登录微信
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        // The WeChat API object is created and registered on every initial() call, before any
        // click can reach wechatLogin.
        api.registerApp(WECHAT_APP_ID);
        // Binding must come before initTitleView, because the watchers there use etInputPhone,
        // etInputCode, btnLogin and mIvDelete, which are null until bound.
        ButterKnife.bind(this);
        initTitleView();
    }

    protected void initTitleView() {
        mTitleBar = findViewById(R.id.ll_title);
        mTitleBar.showTvNext(true);
        mTitleBar.showIvBack(false);
        mTitleBar.showIvClose(true);
        mTitleBar.setTvNext("注册");
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onNextClicked() {

                LauncherFacade.Login.launchRegisterActivity(PhoneLoginActivity.this);
            }

            @Override
            public void onBackClicked() {

            }
        });
        mTitleBar.setTitleCloseListener(new CommonTitleBar.OnTitleCloseListener() {
            @Override
            public void onCloseClicked() {
                // Resets the get-code view to its idle text and enabled state before the screen
                // closes, even if a countdown is still running.
                tvGetCode.setText("发送验证码");
                tvGetCode.clearFocus();
                tvGetCode.setEnabled(true);
                PhoneLoginActivity.this.finish();

            }
        });
        // Recomputes the login button from both fields, not just this one. For example, phone
        // "138" with an empty code gives the gray, disabled button. Typing "1234" into the code
        // field then flips it to red and enabled. Only this watcher also shows or hides the delete
        // control, based on the phone text length.
        DecimalInputTextWatcher phoneWatcher = new DecimalInputTextWatcher(etInputPhone) {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etInputPhone.getText()) || TextUtils.isEmpty(etInputCode.getText())) {

                    btnLogin.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    btnLogin.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    btnLogin.setEnabled(Boolean.FALSE);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    btnLogin.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    btnLogin.setEnabled(Boolean.TRUE);
                }
                if (editable.length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        };
        etInputPhone.addTextChangedListener(phoneWatcher);
        // Needed alongside phoneWatcher because either field can change last; it repeats the same
        // enable rule but leaves the delete control alone.
        DecimalInputTextWatcher codeWatcher = new DecimalInputTextWatcher(etInputCode) {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etInputPhone.getText()) || TextUtils.isEmpty(etInputCode.getText())) {
                    btnLogin.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    btnLogin.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    btnLogin.setEnabled(Boolean.FALSE);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    btnLogin.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    btnLogin.setEnabled(Boolean.TRUE);
                }
            }
        };
        etInputCode.addTextChangedListener(codeWatcher);
    }

    @Override
    public void setImageCode(String imageCode) {
        // A new dialog is built on each call. Confirm sends the typed image code to the presenter
        // and closes the dialog, while refresh asks for a new image code and leaves the dialog
        // open.
        final ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this, imageCode);
        imageCodeDialog.show();
        imageCodeDialog.setConfirmListener(new ImageCodeDialog.ConfirmListener() {
            @Override
            public void onConfirm(String code) {
                mPresenter.CommitImageCode(code, PhoneLoginActivity.this);
                imageCodeDialog.dismiss();
            }
        });
        imageCodeDialog.setRefreshListener(new ImageCodeDialog.RefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.GetImageCode(PhoneLoginActivity.this);

            }
        });
    }

    @Override
    public void showLoading(boolean status) {
        if (status) {
            showLoading();
        } else {
            hideLoading();
        }
    }


    @Override
    public void commitImageCodeSuccess() {


        // Reads the phone field at callback time, untrimmed. If the number is edited between the
        // image-code step and this point, the SMS goes to the edited number.
        mPresenter.GetPhoneCode(etInputPhone.getText().toString(), this);
    }

    @Override
    public void toast(String msg) {
        toastShort(msg);
    }

    @Override
    public void setPhoneCode() {
        // 60 * 1000 is 60000 ms; the countdown is started only after the presenter reports the SMS
        // code sent.
        new CountDownUtil(tvGetCode).setCountDownMillis(60 * 1000).setCountDownColor(R.color.rcolor_red_ff4e4a, android.R.color.darker_gray).disableUntilFinished().start();

    }

    @Override
    public void loginSuccess() {
        Intent intent = new Intent();
        intent.setClass(PhoneLoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Every bound clickable view shares this handler, which dispatches on the view id.
     */
    @OnClick({R.id.ll_delete_account, R.id.tv_get_code, R.id.btn_login, R.id.tv_account_login, R.id.iv_weixin_login, R.id.iv_qq_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_account:
                // Clearing the text fires phoneWatcher, which hides this control and disables the
                // login button.
                etInputPhone.setText("");
                break;
            case R.id.tv_get_code:
                // Trimming makes a phone field of only spaces count as empty, so no image code is
                // requested for it.
                if (!TextUtils.isEmpty(etInputPhone.getText().toString().trim())) {
                    mPresenter.GetImageCode(PhoneLoginActivity.this);
                } else {
                    toastShort("手机号码不能为空");
                }
                break;
            case R.id.btn_login:
                // A second guard on top of the debounced click listener; a repeated tap on login
                // returns without calling the presenter.
                if (FastDoubleClickUtil.isFastDoubleClick(view.getId())) {
                    return;
                }
                mPresenter.CommitPhoneCode(etInputPhone.getText().toString(), etInputCode.getText().toString(), PhoneLoginActivity.this);
                break;
            case R.id.tv_account_login:
                LauncherFacade.Login.launchLoginActivity(this);
                break;
            case R.id.iv_weixin_login:
                wechatLogin();
                break;
            case R.id.iv_qq_login:
                QQLogin();
                break;
            default:
        }

    }

    private void wechatLogin() {
        // Unlike QQLogin, no emptiness check is made here; the stored values go to the presenter
        // as read.
        openid = LoginHelper.getInstance().getWeChatOpenIdSp();
        accessToken = LoginHelper.getInstance().getWechatTokenSp();
        thirdType = "1";
        mPresenter.weChatLogin(openid, accessToken, thirdType, PhoneLoginActivity.this);
    }


    private void QQLogin() {
        /**
         * Use the stored QQ credentials if present, otherwise log in through the Tencent SDK.
         */
        openid = LoginHelper.getInstance().getQQAccessIdSp();
        accessToken = LoginHelper.getInstance().getQQTokenSp();
        thirdType = "2";

        // Stored QQ credentials are used only when both are non-null and non-empty; otherwise the
        // SDK flow below runs.
        if (null != openid && !openid.equals("") && null != accessToken && !accessToken.equals("")) {
            mPresenter.QQThirdLogin(openid, accessToken, thirdType, this);
            return;
        }

        // A Tencent instance is created on each QQ tap that lacks stored credentials.
        mTencent = Tencent.createInstance(TENCENT_APP_ID, getApplicationContext());
        if (!mTencent.isSessionValid()) {
            // The "all" scope login reports back through onActivityResult, which forwards the
            // result to loginListener.
            mTencent.login(this, "all", loginListener);
        } else {
            if (isServerSideLogin) {
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
                isServerSideLogin = false;
                Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
            } else {
                mTencent.logout(this);

            }
        }
    }

    /**
     * Receives only non-empty JSON from BaseUiListener.onComplete. If "openid" or "access_token"
     * is missing, get throws JSONException, which is printed, and no login call is made.
     */
    IUiListener loginListener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            Log.i("login_value:", "doComplete");
            try {
                openid = (String) values.get("openid");
                accessToken = (String) values.get("access_token");
                if (null != openid && null != accessToken)
                    mPresenter.QQThirdLogin(openid, accessToken, thirdType, PhoneLoginActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent SDK login request codes: the QQ result goes to loginListener.
        if (requestCode == 11101 || requestCode == 10102) {
            // Forwarding here is what lets the SDK deliver the QQ login result to loginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        // Runs for every request code, so results for other screens still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected com.app.bussiness.base.mvp.BaseView getView() {
        // Hands this activity to the base class as the view the presenter reports back to.
        return PhoneLoginActivity.this;
    }

    /**
     * Screens SDK responses before any subclass sees them. A null response shows the text "null"
     * and stops, and an empty JSON object shows "{}" and stops. Only a non-empty object reaches
     * doComplete, which does nothing here; loginListener overrides it.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.i("response::", "onComplete");
            if (null == response) {
                Toast.makeText(PhoneLoginActivity.this, String.valueOf(response), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(PhoneLoginActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(PhoneLoginActivity.this, "返回为空onError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            if (isServerSideLogin) {
                // Clears the flag so the next QQLogin call does not take the logout-and-relogin
                // branch.
                isServerSideLogin = false;
            }
            Toast.makeText(PhoneLoginActivity.this, "onCancel", Toast.LENGTH_SHORT).show();
        }
    }
}
