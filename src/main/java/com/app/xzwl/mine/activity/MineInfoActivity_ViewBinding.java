/*
 * Binds views from a MineInfoActivity layout into the activity's fields and undoes that binding
 * later. The one-argument constructor uses the window's decor view as the root and hands off to
 * the two-argument constructor. Each lookup is a required lookup: a missing id or wrong view type
 * fails with a message that names the field. The photo row and the signature row both send clicks
 * to onViewClicked. unbind nulls the fields and removes both listeners, and it may run only once.
 */
package com.app.xzwl.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bussiness.view.RoundImageView;
import com.app.xzwl.R;
import com.app.xzwl.mine.view.HomeMineInfoView;

public class MineInfoActivity_ViewBinding implements Unbinder {
  private MineInfoActivity target;

  /**
   * Keeps the photo row as a plain View so unbind can remove its listener after the activity's
   * field has been nulled.
   */
  private View rlMyPhotoView;

  private View rlMySignView;

  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivMyPhoto = Utils.findRequiredViewAsType(source, R.id.iv_my_photo, "field 'ivMyPhoto'",
        RoundImageView.class);
    // The row is looked up as a raw View first because the listener below is attached to it. It is
    // then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.rl_my_photo, "field 'rlMyPhoto' and method 'onViewClicked'");
    target.rlMyPhoto = Utils.castView(view, R.id.rl_my_photo, "field 'rlMyPhoto'", RelativeLayout.class);
    rlMyPhotoView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_sign, "field 'rlMySign' and method 'onViewClicked'");
    target.rlMySign = Utils.castView(view, R.id.rl_my_sign, "field 'rlMySign'", RelativeLayout.class);
    rlMySignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMySign = Utils.findRequiredViewAsType(source, R.id.tv_my_sign, "field 'mTvMySign'", TextView.class);
    target.mineInfoView = Utils.findRequiredViewAsType(source, R.id.mInfoView, "field 'mineInfoView'", HomeMineInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInfoActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMyPhoto = null;
    target.rlMyPhoto = null;
    target.rlMySign = null;
    target.mTvMySign = null;
    target.mineInfoView = null;

    // Listeners are removed through the saved views, since the target's matching fields were set
    // to null just above.
    rlMyPhotoView.setOnClickListener(null);
    rlMyPhotoView = null;
    rlMySignView.setOnClickListener(null);
    rlMySignView = null;
  }
}
