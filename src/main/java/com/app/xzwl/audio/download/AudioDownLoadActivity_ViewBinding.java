package com.app.xzwl.audio.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.xzwl.R;

public class AudioDownLoadActivity_ViewBinding implements Unbinder {
  private AudioDownLoadActivity target;

  private View ivDownloadExitView;
  private View tvAllSelectView;
  private View tvGoDownloadView;

  @UiThread
  public AudioDownLoadActivity_ViewBinding(AudioDownLoadActivity target) {
    // Binds against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDownLoadActivity_ViewBinding(final AudioDownLoadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string only names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_download_exit, "field 'rlExit' and method 'onViewClicked'");
    target.rlExit = Utils.castView(view, R.id.iv_download_exit, "field 'rlExit'", ImageView.class);
    // The view is kept so unbind() can detach its listener.
    ivDownloadExitView = view;
    // Debounces rapid repeat clicks. All three views route to the same onViewClicked, which must
    // tell them apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is set here, so no view reference is kept.
    target.rvDownloadList = Utils.findRequiredViewAsType(source, R.id.rv_download_list, "field 'rvDownloadList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onViewClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    tvAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_download, "field 'tvGoDownload' and method 'onViewClicked'");
    target.tvGoDownload = Utils.castView(view, R.id.tv_go_download, "field 'tvGoDownload'", TextView.class);
    tvGoDownloadView = view;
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
    AudioDownLoadActivity target = this.target;
    // A second unbind() throws. The target is cleared first so that later calls fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlExit = null;
    target.rvDownloadList = null;
    target.tvAllSelect = null;
    target.tvGoDownload = null;

    // Listeners are removed so the views no longer reference the activity.
    ivDownloadExitView.setOnClickListener(null);
    ivDownloadExitView = null;
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
    tvGoDownloadView.setOnClickListener(null);
    tvGoDownloadView = null;
  }
}
