/*
 * Binds nine views from a ModifyPhoneActivity layout into its fields and undoes that binding
 * later. The one-argument constructor uses the window's decor view as the root. Every lookup is
 * required, so a missing id or wrong type fails with the field's name. The get-code and modify
 * buttons both send clicks to onViewClicked, and unbind clears the fields and both listeners once.
 */
package com.app.xzwl.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.xzwl.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  /**
   * Raw references to the two clickable views let unbind detach their listeners after the target's
   * fields have been nulled.
   */
  private View tvGetCodeView;

  private View tvModifyPhoneView;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etInputOldPhone = Utils.findRequiredViewAsType(source, R.id.et_input_old_phone, "field 'etInputOldPhone'", EditText.class);
    target.llOldPhone = Utils.findRequiredViewAsType(source, R.id.ll_old_phone, "field 'llOldPhone'", LinearLayout.class);
    target.tvNewPhone = Utils.findRequiredViewAsType(source, R.id.tv_new_phone, "field 'tvNewPhone'", TextView.class);
    target.etInputNewPhone = Utils.findRequiredViewAsType(source, R.id.et_input_new_phone, "field 'etInputNewPhone'", EditText.class);
    // A clickable view is found as a plain View first, then cast, so the same object can take the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // This keeps one tap from requesting two codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNewPhone = Utils.findRequiredViewAsType(source, R.id.ll_new_phone, "field 'llNewPhone'", RelativeLayout.class);
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    target.llGetCode = Utils.findRequiredViewAsType(source, R.id.ll_get_code, "field 'llGetCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tvModifyPhone' and method 'onViewClicked'");
    target.tvModifyPhone = Utils.castView(view, R.id.tv_modify_phone, "field 'tvModifyPhone'", TextView.class);
    tvModifyPhoneView = view;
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
    ModifyPhoneActivity target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputOldPhone = null;
    target.llOldPhone = null;
    target.tvNewPhone = null;
    target.etInputNewPhone = null;
    target.tvGetCode = null;
    target.llNewPhone = null;
    target.etInputCode = null;
    target.llGetCode = null;
    target.tvModifyPhone = null;

    // Listeners are detached through the saved views, since the target's matching fields are
    // already null.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvModifyPhoneView.setOnClickListener(null);
    tvModifyPhoneView = null;
  }
}
