/*
 * Edits the user's display name. The field is pre-filled from the user data held by
 * DataUserCenter, and a live "length/16" counter sits below it. The title bar's confirm action
 * checks the input and passes it to the presenter. The presenter reports back through
 * nicknameSuccess, which returns RESULT_OK and closes the screen, or through fail, which ends the
 * session and opens login.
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
import com.app.xzwl.mine.contract.SetNIckNameContract;

public class SetNickNameActivity extends BaseMVPActivity<SetNIckNameContract.SetNickNamePresenter> implements SetNIckNameContract.SetNickNameView {
    @BindView(R.id.et_input_nickname)
    EditText etInputNickname;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    CommonTitleCancelBar mTitleBar;
    protected Toolbar toolbar;

    @Override
    protected SetNIckNameContract.SetNickNamePresenter createPresenter() {
        return new SetNIckNameContract.SetNickNamePresenter();
    }

    @Override
    protected void initial() {
        // Binding happens here instead of in onCreate, and it has to come before initView, which
        // reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        MyApp.getInstance().holdActivity(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showIvBack(true);
        mTitleBar.setTvTitle("设置名字");
        mTitleBar.setTvNext("确认");
        // The name is read straight from the stored user data. It is pre-filled only when
        // non-empty, so a blank name leaves the field empty.
        UserInfoBean bean = DataUserCenter.getInstance().getOriginalData();
        if (!TextUtils.isEmpty(bean.name)) {
            etInputNickname.setText(bean.name);
        }
        mTitleBar.setTitleClickListener(new CommonTitleCancelBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {
                // Input that is blank after trimming is rejected, but the untrimmed text is sent.
                // For example, " Tom " goes to the presenter with its spaces.
                if (TextUtils.isEmpty(etInputNickname.getText().toString().trim())) {
                    toastShort("请输入昵称");
                    return;
                }
                mPresenter.ModifyNickName(etInputNickname.getText().toString(), SetNickNameActivity.this);
            }
        });
        // The pre-fill above ran before the watcher was added, so the counter is set once here.
        // For example, "Alice" shows "5/16". The 16 is only displayed; no limit is enforced here.
        tvInputNum.setText(etInputNickname.getText().toString().length() + "/16");
        etInputNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field itself rather than charSequence; both hold the same content.
                String text = etInputNickname.getText().toString();
                tvInputNum.setText(text.length() + "/16");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    protected BaseView getView() {
        return this;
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
    public void nicknameSuccess() {
        // RESULT_OK tells the calling screen that the name changed.
        SetNickNameActivity.this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void toast(String notice) {
        toastShort(notice);
    }

    @Override
    public void fail() {
        // Ends the session by logging out of the messaging API and clearing cached messages and
        // login data. It opens login before closing all held activities.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        LauncherFacade.Login.launchLoginActivity(SetNickNameActivity.this);
        MyApp.getInstance().finishAllActivities();
    }
}
