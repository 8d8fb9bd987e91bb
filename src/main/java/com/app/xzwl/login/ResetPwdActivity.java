/*
 * Screen where the user types a password twice and submits it, either to finish registration or to
 * set a new password, depending on the pwd_source extra in the launching intent. initial binds the
 * views and reads that extra. initTitleView then picks the title, hints and button text, and
 * installs watchers and a space filter on both fields. onClick validates the entries and passes
 * them, with the login_phone extra, to the presenter's register or new-password call. The
 * presenter answers through showLoading, toast and resetSuccess; resetSuccess opens MainActivity
 * and closes this screen.
 */
package com.app.xzwl.login;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.widget.CommonTitleBar;
import com.app.bussiness.widget.DecimalInputTextWatcher;
import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MainActivity;
import com.app.xzwl.R;
import com.app.xzwl.login.module.ResetPwdContract;
import com.app.xzwl.login.view.TextChangedListener;

public class ResetPwdActivity extends BaseMVPActivity<ResetPwdContract.PwdPresenter> implements ResetPwdContract.PwdView, View.OnClickListener {
    protected CommonTitleBar mTitleBar;
    ImageView mIvLogo;
    TextView mTvTitle;
    protected Toolbar toolbar;
    private EditText mEdInputPwd;
    private EditText mEdPwdAgain;
    private Button mBtLogin;
    /**
     * Source of this screen, read from the intent. The exact value "register" selects the
     * registration flow and any other value selects the new-password flow, both for the displayed
     * texts and for which presenter call onClick makes.
     */
    private String mPwdSource;

    /**
     * 当前页面的presenter，完成当前页面与逻辑层的交互
     */
    @Override
    protected ResetPwdContract.PwdPresenter createPresenter() {
        return new ResetPwdContract.PwdPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset_pwd;
    }

    /**
     * Binds the fields and the click listener, then reads mPwdSource before calling initTitleView,
     * because initTitleView branches on that value and attaches watchers to the fields bound here.
     */
    @Override
    protected void initial() {
        mTitleBar = findViewById(R.id.title_bar);
        mEdInputPwd = findViewById(R.id.et_input_pwd);
        mEdPwdAgain = findViewById(R.id.et_input_pwd_again);
        mBtLogin = findViewById(R.id.btn_register_login);
        mBtLogin.setOnClickListener(this);
        //获取当前页面的跳转来源
        mPwdSource = getIntent().getStringExtra("pwd_source");
        initTitleView();
    }

    //不显示logo，显示文字标题
    protected void initTitleView() {
        // Sets up the title bar with only the back icon shown; back finishes the activity and the
        // next callback is left empty.
        mTitleBar = findViewById(R.id.ll_title);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showTvNext(false);
        mTitleBar.showIvBack(true);
        mTitleBar.showIvClose(false);
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {

            }
        });
        mIvLogo = findViewById(R.id.iv_logo);
        mIvLogo.setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_top_title);
        mTvTitle.setVisibility(View.VISIBLE);
        //根据当前页面的跳转来源重写标题
        if (mPwdSource.equals("register")) {
            mTvTitle.setText("\u8bbe\u7f6e\u5bc6\u7801");
            mEdInputPwd.setHint("\u8bf7\u8bbe\u7f6e\u60a8\u7684\u8d26\u53f7\u5bc6\u7801");
            mEdPwdAgain.setHint("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801");
            mBtLogin.setText("\u5b8c\u6210\u6ce8\u518c\u5e76\u767b\u5f55");
        } else {
            mTvTitle.setText("\u8bbe\u7f6e\u65b0\u5bc6\u7801");
            mEdInputPwd.setHint("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
            mEdPwdAgain.setHint("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801");
            mBtLogin.setText("\u542f\u7528\u65b0\u5bc6\u7801\u5e76\u767b\u5f55");
        }
        // Each field gets a watcher that recomputes the button state from both fields, so editing
        // either one updates it. With "abc" in the first field and the second empty, the button is
        // grey and disabled; typing one character into the second turns it red with white text and
        // enables it. Only emptiness is checked here; the length rule is applied in onClick.
        DecimalInputTextWatcher pwdWatcher = new DecimalInputTextWatcher(mEdInputPwd) {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEdInputPwd.getText()) && !TextUtils.isEmpty(mEdPwdAgain.getText())) {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    mBtLogin.setEnabled(true);
                } else {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    mBtLogin.setEnabled(false);
                }
            }
        };
        mEdInputPwd.addTextChangedListener(pwdWatcher);

        // Mirror of the watcher above for the second field. It tests the same two conditions in
        // the other order, so both watchers set the button the same way for the same contents.
        DecimalInputTextWatcher pwdAgainWatcher = new DecimalInputTextWatcher(mEdPwdAgain) {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEdPwdAgain.getText()) && !TextUtils.isEmpty(mEdInputPwd.getText())) {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_redff4e4a);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                    mBtLogin.setEnabled(true);
                } else {
                    mBtLogin.setBackgroundResource(R.drawable.bg_rect_corner10_grayeeeff3);
                    mBtLogin.setTextColor(getResources().getColor(R.color.rcolor_gray_9f));
                    mBtLogin.setEnabled(false);
                }
            }
        };
        mEdPwdAgain.addTextChangedListener(pwdAgainWatcher);
        TextChangedListener.StringWatcher(mEdInputPwd);
        TextChangedListener.StringWatcher(mEdPwdAgain);
        // The space filter is installed last; setFilters replaces the field's whole filter array
        // with this single filter.
        setEditTextInhibitInputSpace(mEdInputPwd);
        setEditTextInhibitInputSpace(mEdPwdAgain);
    }

    //禁止输入空格键
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // The filter drops an insertion only when the inserted source equals exactly one space,
        // returning an empty replacement. Returning null keeps the input unchanged, so text such
        // as "a b" inserted in one step is kept.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 校验输入并提交密码
     */
    @Override
    public void onClick(View v) {
        // Only the submit button is handled. The checks run in order and stop at the first failure
        // with a toast: the fast-double-click guard, first field empty, second field empty, then
        // each field shorter than 6 characters. For example "abc12" (5 characters) is rejected and
        // "abc123" passes.
        switch (v.getId()) {
            case R.id.btn_register_login:
                if (FastDoubleClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }
                if (TextUtils.isEmpty(mEdInputPwd.getText().toString())) {
                    toastShort("\u8bf7\u8f93\u5165\u5bc6\u7801");
                    return;
                }
                if (TextUtils.isEmpty(mEdPwdAgain.getText().toString())) {
                    toastShort("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801");
                    return;
                }
                if (mEdInputPwd.getText().toString().length() < 6) {
                    toastShort("\u5bc6\u7801\u5fc5\u987b\u5927\u4e8e6\u4f4d");
                    return;
                }
                if (mEdPwdAgain.getText().toString().length() < 6) {
                    toastShort("\u5bc6\u7801\u5fc5\u987b\u5927\u4e8e6\u4f4d");
                    return;
                }
                //提交重置登录密码的请求
                if (mPwdSource.equals("register")) {
                    // Both entries are sent with the login_phone extra from the launching intent;
                    // this method does not compare the two values with each other.
                    mPresenter.CommitRegisterInfo(getIntent().getStringExtra("login_phone"), mEdInputPwd.getText().toString()
                            , mEdPwdAgain.getText().toString(), this);
                } else {
                    mPresenter.CommitNewPwdLogin(getIntent().getStringExtra("login_phone"), mEdInputPwd.getText().toString()
                            , mEdPwdAgain.getText().toString(), this);
                }
                break;
        }
    }

    @Override
    public void showLoading(boolean isActive) {
        // Maps the contract's boolean loading flag onto the base activity's separate show and hide
        // calls.
        if (isActive) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public void toast(String message) {
        toastShort(message);
    }

    @Override
    public void resetSuccess() {
        // Called by the presenter after a successful submit; it opens MainActivity and finishes
        // this screen, so back does not return to the password form.
        Intent intent = new Intent();
        intent.setClass(ResetPwdActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 必须重写的view层接口
     */
    @Override
    protected BaseView getView() {
        return this;
    }
}
