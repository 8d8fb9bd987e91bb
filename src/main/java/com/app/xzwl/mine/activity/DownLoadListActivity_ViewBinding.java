/*
 * Fills the six `@BindView` fields of a `DownLoadListActivity` from a view tree and clears them
 * again. The one-argument constructor uses the activity window's decor view as the root. Each
 * lookup uses `Utils.findRequiredViewAsType`, which fails with the quoted field name when the id
 * is absent or the view has the wrong type. `unbind` clears the stored target and then nulls each
 * field on it.
 */
package com.app.xzwl.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.xzwl.R;

public class DownLoadListActivity_ViewBinding implements Unbinder {
  private DownLoadListActivity target;

  @UiThread
  public DownLoadListActivity_ViewBinding(DownLoadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadListActivity_ViewBinding(DownLoadListActivity target, View source) {
    this.target = target;

    target.llEmptyList = Utils.findRequiredViewAsType(source, R.id.ll_empty_list, "field 'llEmptyList'", LinearLayout.class);
    target.rvDownlist = Utils.findRequiredViewAsType(source, R.id.rv_downlist, "field 'rvDownlist'", RecyclerView.class);
    target.llHasDownlist = Utils.findRequiredViewAsType(source, R.id.ll_has_downlist, "field 'llHasDownlist'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mTvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'mTvAllSelect'", TextView.class);
    target.mTvSelectDelete = Utils.findRequiredViewAsType(source, R.id.tv_select_delete, "field 'mTvSelectDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadListActivity target = this.target;
    // A second `unbind` finds `target` already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyList = null;
    target.rvDownlist = null;
    target.llHasDownlist = null;
    target.mLlBottom = null;
    target.mTvAllSelect = null;
    target.mTvSelectDelete = null;
  }
}
