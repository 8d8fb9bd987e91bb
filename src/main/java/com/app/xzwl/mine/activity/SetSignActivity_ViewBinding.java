/*
 * Binds the signature input and the counter of a SetSignActivity layout into its fields. The
 * one-argument constructor uses the window's decor view as the root. Both lookups are required,
 * and unbind clears them.
 */
package com.app.xzwl.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.xzwl.R;

public class SetSignActivity_ViewBinding implements Unbinder {
  private SetSignActivity target;

  @UiThread
  public SetSignActivity_ViewBinding(SetSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetSignActivity_ViewBinding(SetSignActivity target, View source) {
    this.target = target;

    target.etInputSign = Utils.findRequiredViewAsType(source, R.id.et_input_sign, "field 'etInputSign'", EditText.class);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetSignActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputSign = null;
    target.tvInputNum = null;
  }
}
