/*
 * Edits the user's signature. The field is pre-filled from the user data held by DataUserCenter,
 * and a live "length/30" counter sits below it. The title bar's confirm action sends non-blank
 * input to the presenter. The presenter reports back through setSuccess, which returns RESULT_OK
 * and closes the screen, or through fail, which ends the session and opens login.
 */
package com.app.xzwl.mine.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.bussiness.widget.CommonTitleCancelBar;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.contract.SetSignContract;

public class SetSignActivity extends BaseMVPActivity<SetSignContract.SetSignPresenter> implements SetSignContract.SetSignView {


    @BindView(R.id.et_input_sign)
    EditText etInputSign;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    /**
     * These are looked up with findViewById in initView, since they have no binding annotation.
     */
    CommonTitleCancelBar mTitleBar;
    protected Toolbar toolbar;

    @Override
    protected SetSignContract.SetSignPresenter createPresenter() {
        return new SetSignContract.SetSignPresenter();
    }

    @Override
    protected void initial() {
        // Views must be bound before initView, which reads etInputSign and tvInputNum right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registering the screen lets finishAllActivities in fail close it along with the others.
        MyApp.getInstance().holdActivity(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showIvBack(true);
        mTitleBar.setTvTitle("设置个性签名");
        mTitleBar.setTvNext("确认");
        // The stored signature is pre-filled only when non-empty; otherwise the field starts
        // blank.
        UserInfoBean bean = DataUserCenter.getInstance().getOriginalData();
        if (!TextUtils.isEmpty(bean.sign)){
            etInputSign.setText(bean.sign);
        }
        mTitleBar.setTitleClickListener(new CommonTitleCancelBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {
                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(etInputSign.getText().toString().trim())) {
                    toastShort("请输入签名");
                    return;
                }
                mPresenter.ModifySign(etInputSign.getText().toString(), SetSignActivity.this);
            }
        });
        // The watcher is added after the pre-fill, so the starting count is set here. For example,
        // a 12-character signature shows "12/30". The 30 is display only.
        tvInputNum.setText(etInputSign.getText().toString().length()+"/30");
        etInputSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every edit recounts the whole field, so deleting two characters from "12/30"
                // shows "10/30".
                String text = etInputSign.getText().toString();
                tvInputNum.setText(text.length()+"/30");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_sign;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    public void showLoading(boolean show) {
        if (show){
            showLoading();
        }else {
            hideLoading();
        }
    }

    @Override
    public void toast(String notice) {
        toastShort(notice);
    }

    @Override
    public void setSuccess() {
        // RESULT_OK signals the caller that the signature was saved.
        SetSignActivity.this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void fail() {
        // Logs out of the messaging API, clears cached messages and login data, and closes all
        // held activities, then opens login.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(SetSignActivity.this);
    }
}
