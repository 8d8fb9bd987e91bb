/*
 * Connects LoginActivity's bound fields and its click handler to the views of a layout. The
 * constructor looks up each required view and casts it to its field's type. For the seven
 * clickable views, it keeps the view and installs a listener that forwards to onViewClicked.
 * unbind reverses all of this, nulling every field and removing each listener, and may succeed
 * only once.
 */
package com.app.xzwl.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.xzwl.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these fields keeps a clickable view so unbind can detach its listener.
   */
  private View view2131296312;

  private View view2131296481;

  private View view2131296526;

  private View view2131296501;

  private View view2131296802;

  private View view2131296549;

  private View view2131296835;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each findRequiredView call throws if the id is absent from source. The description string
    // names the field, and the method where there is one, for that error message.
    View view;
    // Views that only need a reference use findRequiredViewAsType; clickable ones are found once,
    // cast, stored and given a listener.
    target.mEdAccountName = Utils.findRequiredViewAsType(source, R.id.et_input_account, "field 'mEdAccountName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_delete_account, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.ll_delete_account, "field 'mIvDelete'", LinearLayout.class);
    view2131296526 = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, before
    // the activity's own FastDoubleClickUtil check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEdAccountPwd = Utils.findRequiredViewAsType(source, R.id.et_input_pwd, "field 'mEdAccountPwd'", EditText.class);
    target.mIvPwdShow = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mIvPwdShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pwd_show, "field 'mLlShowPwd' and method 'onViewClicked'");
    target.mLlShowPwd = Utils.castView(view, R.id.ll_pwd_show, "field 'mLlShowPwd'", LinearLayout.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvHidePwd = Utils.findRequiredViewAsType(source, R.id.iv_hide_pwd, "field 'mIvHidePwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtLogin' and method 'onViewClicked'");
    target.mBtLogin = Utils.castView(view, R.id.btn_login, "field 'mBtLogin'", Button.class);
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'mTvPhoneLogin' and method 'onViewClicked'");
    target.mTvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'mTvPhoneLogin'", TextView.class);
    view2131296835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onViewClicked'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_login, "field 'mIvWeixinLogin' and method 'onViewClicked'");
    target.mIvWeixinLogin = Utils.castView(view, R.id.iv_weixin_login, "field 'mIvWeixinLogin'", ImageView.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'mIvQQLogin' and method 'onViewClicked'");
    target.mIvQQLogin = Utils.castView(view, R.id.iv_qq_login, "field 'mIvQQLogin'", ImageView.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdAccountName = null;
    target.mIvDelete = null;
    target.mEdAccountPwd = null;
    target.mIvPwdShow = null;
    target.mLlShowPwd = null;
    target.mIvHidePwd = null;
    target.mBtLogin = null;
    target.mTvPhoneLogin = null;
    target.mTvForgetPwd = null;
    target.mIvWeixinLogin = null;
    target.mIvQQLogin = null;

    // Each listener captures the activity, so removing them drops those references along with the
    // stored views.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
  }
}
