/*
 * Connects RegisterActivity's fields to views in its layout and routes clicks on seven views to
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each id under the
 * source view and assigns the views that have fields to the target's fields. It also stores each
 * clickable view in a private field and attaches a DebouncingOnClickListener that forwards the
 * click. unbind can run only once: it nulls the bound fields and detaches every listener it
 * attached.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * Each of these seven fields keeps one clickable view so unbind can remove that view's listener
   * later.
   */
  private View view7f080607;

  private View view7f0801f7;

  private View view7f080630;

  private View view7f080605;

  private View view7f0802e2;

  private View view7f080772;

  private View view7f0800a8;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the lookup root, so a view anywhere in the activity's
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", EditText.class);
    // This view needs both a field and a click listener, so it is looked up once, cast to its
    // field type and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_delete_account, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.ll_delete_account, "field 'mIvDelete'", LinearLayout.class);
    view7f080607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view7f080630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    view7f080605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_login, "field 'mIvWeixinLogin' and method 'onViewClicked'");
    target.mIvWeixinLogin = Utils.castView(view, R.id.iv_weixin_login, "field 'mIvWeixinLogin'", ImageView.class);
    view7f0802e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'mIvQQLogin' and method 'onViewClicked'");
    target.mIvQQLogin = Utils.castView(view, R.id.iv_qq_login, "field 'mIvQQLogin'", ImageView.class);
    view7f080772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The agreement text and ll_other_login only get click listeners here. The activity finds the
    // agreement view itself with findViewById and has no field for ll_other_login.
    view = Utils.findRequiredView(source, R.id.tv_xingzhi_agree, "method 'onViewClicked'");
    view7f0801f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_login, "method 'onViewClicked'");
    view7f0800a8 = view;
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
    RegisterActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven fields assigned in the constructor are cleared; fields the activity sets
    // itself, such as tvXingzhiAgree, are left as they are.
    target.etInputPhone = null;
    target.mIvDelete = null;
    target.etInputCode = null;
    target.tvGetCode = null;
    target.btnRegister = null;
    target.mIvWeixinLogin = null;
    target.mIvQQLogin = null;

    // Clearing the listeners drops the references the anonymous listeners hold to the activity
    // through target.
    view7f080607.setOnClickListener(null);
    view7f080607 = null;
    view7f080630.setOnClickListener(null);
    view7f080630 = null;
    view7f080605.setOnClickListener(null);
    view7f080605 = null;
    view7f0802e2.setOnClickListener(null);
    view7f0802e2 = null;
    view7f080772.setOnClickListener(null);
    view7f080772 = null;
    view7f0801f7.setOnClickListener(null);
    view7f0801f7 = null;
    view7f0800a8.setOnClickListener(null);
    view7f0800a8 = null;
  }
}
