/*
 * Connects PhoneLoginActivity's annotated fields to views found under a root view, and routes
 * clicks on six views to its onViewClicked. The one-argument constructor uses the window's decor
 * view as that root. Each clickable view is also kept in a field of this class, so unbind can
 * detach its listener. unbind then nulls every bound field on the activity and marks itself
 * cleared, so a second call fails.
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

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private PhoneLoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners it attached.
   */
  private View tvGetCodeView;
  private View deleteAccountView;
  private View loginView;
  private View accountLoginView;
  private View weixinLoginView;
  private View qqLoginView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // Binding against the decor view reaches every view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // Fields with no click handler are found and cast in one step. The clickable ones below are
    // found as plain View first, so the same object can be stored for unbind. A missing id or
    // wrong type throws with the quoted field description.
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", EditText.class);
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // All six listeners call the same onViewClicked, which tells the views apart by id. Debouncing
    // drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_account, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.ll_delete_account, "field 'mIvDelete'", LinearLayout.class);
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onViewClicked'");
    target.tvAccountLogin = Utils.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_login, "field 'mIvWeixinLogin' and method 'onViewClicked'");
    target.mIvWeixinLogin = Utils.castView(view, R.id.iv_weixin_login, "field 'mIvWeixinLogin'", ImageView.class);
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'mIvQQLogin' and method 'onViewClicked'");
    target.mIvQQLogin = Utils.castView(view, R.id.iv_qq_login, "field 'mIvQQLogin'", ImageView.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // Guards against double unbinding; the target reference is read and cleared before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even while the activity object
    // lives on.
    target.etInputPhone = null;
    target.etInputCode = null;
    target.tvGetCode = null;
    target.mIvDelete = null;
    target.btnLogin = null;
    target.tvAccountLogin = null;
    target.mIvWeixinLogin = null;
    target.mIvQQLogin = null;

    // Removing each listener drops the reference its anonymous class holds to the activity, so the
    // views no longer keep it reachable.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
  }
}
