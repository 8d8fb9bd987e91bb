/*
 * Runs a password-recovery screen. The user enters a phone number, passes an image captcha,
 * receives a phone code and submits it, and then the reset-password screen opens. Each step calls
 * the presenter, which answers through the ForgetView callbacks here. The get-code tap runs
 * GetImageCode, setImageCode, CommitImageCode, commitImageCodeSuccess, GetPhoneCode and then
 * setPhoneCode. The next button runs CommitPhoneCode and then commitPhoneSuccess. The next button
 * is enabled only while both input fields hold text.
 */
package com.app.xzwl.login;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.util.CountDownUtil;
import com.app.bussiness.widget.CommonTitleBar;
import com.app.bussiness.widget.DecimalInputTextWatcher;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.R;
import com.app.xzwl.login.module.ForgetContract;
import com.app.xzwl.login.view.ImageCodeDialog;

public class ForgetActivity extends BaseMVPActivity<ForgetContract.ForgetPresenter> implements ForgetContract.ForgetView {

    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    protected Toolbar toolbar;
    CommonTitleBar mTitleBar;
    ImageView mIvLogo;
    TextView mTvTitle;

    @Override
    protected ForgetContract.ForgetPresenter createPresenter() {
        return new ForgetContract.ForgetPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected void initial() {
        // Binding has to come first, because the watchers and click handler below use the
        // @BindView fields.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showTvNext(false);
        mTitleBar.showIvBack(true);
        mTitleBar.showIvClose(false);
        // The back arrow closes the screen; the next action is hidden, so onNextClicked does
        // nothing.
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                ForgetActivity.this.finish();
            }

            @Override
            public void onNextClicked() {
            }
        });
        mIvLogo = findViewById(R.id.iv_logo);
        mIvLogo.setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_top_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("找回密码");
        // Both watchers apply the same rule: btn_next is red and enabled only while both phone and
        // code are non-empty. For example, if a phone is typed and the code is still empty, the
        // button stays grey and disabled. Each field needs its own watcher because either one may
        // be edited last.
        DecimalInputTextWatcher phoneWatcher=new DecimalInputTextWatcher(etInputPhone) {
            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(etInputPhone.getText())&&!TextUtils.isEmpty(etInputCode.getText())) {
                    btnNext.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    btnNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    btnNext.setEnabled(true);

                } else {
                    btnNext.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    btnNext.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    btnNext.setEnabled(false);
                }
            }
        };
        etInputPhone.addTextChangedListener(phoneWatcher);
        DecimalInputTextWatcher codeWatcher=new DecimalInputTextWatcher(etInputCode) {
            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(etInputCode.getText())&&!TextUtils.isEmpty(etInputPhone.getText()) ) {
                    btnNext.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    btnNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    btnNext.setEnabled(true);

                } else {
                    btnNext.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    btnNext.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    btnNext.setEnabled(false);
                }
            }
        };
        etInputCode.addTextChangedListener(codeWatcher);
    }


    @Override
    public void setImageCode(String imageCode) {

        // Shows the captcha image from the presenter. Confirm sends the typed code and closes the
        // dialog, while refresh requests a new image and leaves the dialog open.
        final ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this,imageCode);
        imageCodeDialog.setConfirmListener(new ImageCodeDialog.ConfirmListener() {
            @Override
            public void onConfirm(String code) {
                mPresenter.CommitImageCode(code, ForgetActivity.this);
                imageCodeDialog.dismiss();
            }
        });
        imageCodeDialog.setRefreshListener(new ImageCodeDialog.RefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.GetImageCode(ForgetActivity.this);
            }
        });

        imageCodeDialog.show();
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
    public void commitImageCodeSuccess() {
        // Called only after the captcha is accepted. The phone number is read from the field at
        // this moment, not when the get-code tap happened.
        mPresenter.GetPhoneCode(etInputPhone.getText().toString(), this);

    }

    @Override
    public void toast(String message) {
        toastShort(message);
    }

    @Override
    public void setPhoneCode(String message) {

        // Starts a 60000 ms (60 second) countdown on the get-code text and disables it until the
        // countdown finishes, so no new code can be requested in the meantime.
        new CountDownUtil(tvGetCode).setCountDownMillis(60000).setCountDownColor(R.color.rcolor_red_ff4e4a, android.R.color.darker_gray).disableUntilFinished().start();
    }

    @Override
    public void commitPhoneSuccess(){

        // Passes the phone number and the mode string "forget" to the reset-password screen.
        LauncherFacade.Login.launchResetPwdActivity(this,etInputPhone.getText().toString(),"forget");

    }

    @OnClick({R.id.iv_delete_account, R.id.tv_get_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_account:
                // Clearing the phone fires its watcher, which greys out and disables btn_next.
                etInputPhone.setText("");
                break;
            case R.id.tv_get_code:
                // The text is trimmed, so a field holding only spaces counts as empty and shows
                // the toast.
                if (!TextUtils.isEmpty(etInputPhone.getText().toString().trim())) {
                    mPresenter.GetImageCode(this);
                } else {
                    toastShort("手机号码不能为空");
                }
                break;
            case R.id.btn_next:
                // No emptiness check here; the button's enabled state from the watchers already
                // enforces it.
                mPresenter.CommitPhoneCode(etInputPhone.getText().toString(),etInputCode.getText().toString(),this);
                break;
        }
    }
}
