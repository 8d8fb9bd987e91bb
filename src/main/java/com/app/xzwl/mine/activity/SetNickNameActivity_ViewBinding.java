/*
 * Binds the nickname input and the character counter of a SetNickNameActivity layout into its
 * fields. The one-argument constructor uses the window's decor view as the root. Both lookups are
 * required, and neither view gets a listener.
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

public class SetNickNameActivity_ViewBinding implements Unbinder {
  private SetNickNameActivity target;

  @UiThread
  public SetNickNameActivity_ViewBinding(SetNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNickNameActivity_ViewBinding(SetNickNameActivity target, View source) {
    this.target = target;

    target.etInputNickname = Utils.findRequiredViewAsType(source, R.id.et_input_nickname, "field 'etInputNickname'", EditText.class);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNickNameActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputNickname = null;
    target.tvInputNum = null;
  }
}
