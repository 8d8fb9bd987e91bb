/*
 * Lets a signed-in user change their phone number in two steps through a presenter. The first step
 * sends the old and new numbers to request a verification code. The second step sends the new
 * number and the code. The presenter answers through the view callbacks. setPhoneCode starts a
 * countdown on the get-code button. commitPhoneCodeSuccess moves on to updating user info.
 * updataSuccess posts a refresh event and closes the screen. fail ends the session and opens
 * login. Annotated views are bound in onCreate, while the toolbar and title bar are looked up in
 * initial.
 */
package com.app.xzwl.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.util.CountDownUtil;
import com.app.bussiness.widget.CommonTitleCancelBar;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.contract.ModifyPhoneContract;
import com.app.xzwl.mine.event.RefreshMineInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class ModifyPhoneActivity extends BaseMVPActivity<ModifyPhoneContract.ModifyPhonePresenter> implements ModifyPhoneContract.ModifyPhoneView {

    @BindView(R.id.et_input_old_phone)
    EditText etInputOldPhone;
    @BindView(R.id.ll_old_phone)
    LinearLayout llOldPhone;
    @BindView(R.id.tv_new_phone)
    TextView tvNewPhone;
    @BindView(R.id.et_input_new_phone)
    EditText etInputNewPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ll_new_phone)
    RelativeLayout llNewPhone;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.ll_get_code)
    LinearLayout llGetCode;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    /**
     * The title bar and toolbar are not annotated, so initial fills them with findViewById rather
     * than through the binding.
     */
    CommonTitleCancelBar mTitleBar;
    protected Toolbar toolbar;

    @Override
    protected ModifyPhoneContract.ModifyPhonePresenter createPresenter() {
        return new ModifyPhoneContract.ModifyPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected void initial() {
        // Registers the screen with the app so that finishAllActivities, called from fail, also
        // closes it.
        MyApp.getInstance().holdActivity(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showTvNext(false);
        mTitleBar.showIvBack(true);
        mTitleBar.setTvTitle("设置手机号码");
        // Back closes the screen. The next action is hidden above, so its callback does nothing.
        mTitleBar.setTitleClickListener(new CommonTitleCancelBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {

            }
        });
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void toast(String notice) {
        toastShort(notice);
    }

    @Override
    public void setPhoneCode(String phone) {
        // Each accepted code request restarts a 60000 ms (60 s) countdown on the get-code button.
        new CountDownUtil(tvGetCode).setCountDownMillis(60000)
                .setCountDownColor(R.color.rcolor_red_ff4e4a, android.R.color.darker_gray)
                .disableUntilFinished()
                .start();
    }

    @Override
    public void commitPhoneCodeSuccess() {
        // The second step chains onward: once the code is accepted, the presenter updates user
        // info, which leads to updataSuccess or fail.
        mPresenter.UpdateUserInfo(this);
    }

    @Override
    public void updataSuccess() {
        // Posts the event so subscribers reload the profile data before this screen closes.
        EventBus.getDefault().post(new RefreshMineInfoEvent());
        finish();
    }

    @Override
    public void fail() {
        // Ends the session by logging out of the messaging API, clearing cached messages and login
        // data, and closing all held activities, then opens the login screen.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up views in the window's decor view, so the layout must already be set
        // when this runs after super.onCreate.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_modify_phone})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and the switch tells them apart by view id.
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The checks use untrimmed text, so a field holding only "  " passes and is sent
                // as is.
                if (TextUtils.isEmpty(etInputOldPhone.getText().toString())) {
                    toastShort("请输入原手机号");
                    return;
                }
                if (TextUtils.isEmpty(etInputNewPhone.getText().toString())) {
                    toastShort("请输入新手机号");
                    return;
                }
                // Only the two phone fields are required here; the code field is not checked until
                // the commit step.
                mPresenter.GetPhoneCode(etInputOldPhone.getText().toString(), etInputNewPhone.getText().toString(), this);
                break;
            case R.id.tv_modify_phone:
                if (TextUtils.isEmpty(etInputOldPhone.getText().toString())) {
                    toastShort("请输入原手机号");
                    return;
                }
                if (TextUtils.isEmpty(etInputNewPhone.getText().toString())) {
                    toastShort("请输入新手机号");
                    return;
                }
                if (TextUtils.isEmpty(etInputCode.getText().toString())) {
                    toastShort("验证码");
                    return;
                }
                // The old number must be filled in, but only the new number and the code are sent.
                mPresenter.CommitPhoneCode(etInputNewPhone.getText().toString(), etInputCode.getText().toString(), this);
                break;
        }
    }
}
