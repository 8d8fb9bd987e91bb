/*
 * Links views in a HomeMineFragment's layout to the fragment's fields and routes clicks on twelve
 * of them to its onViewClicked. The constructor finds each id under source, casts it and assigns
 * it to the target's field. For each clickable view it also keeps the view in a private field and
 * attaches a debouncing listener. unbind nulls every target field, removes those listeners and
 * clears the target, so the binding can be undone only once.
 */
package com.app.xzwl.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bussiness.view.RoundImageView;
import com.app.xzwl.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That null is what makes a second unbind throw.
   */
  private HomeMineFragment target;

  /**
   * References to the clickable views are kept only so that unbind can remove their listeners
   * after the target's fields are nulled.
   */
  private View rlMyPhotoView;
  private View tvGoSignView;
  private View rlLiveLearnRecordView;
  private View rlMineProvityView;
  private View rlMyPhoneView;
  private View rlClearCacheView;
  private View rlMyWeixinView;
  private View rlMyQqView;
  private View rlFeedbackView;
  private View rlAboutUsView;
  private View rlDownloadView;
  private View tvExitLoginView;

  /**
   * Must run on the UI thread with source being the inflated root. Each required lookup throws if
   * its id is missing, and the quoted description string goes into that error message.
   */
  @UiThread
  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    // Temporary reused for each clickable view between lookup, cast, storing and listener setup.
    View view;
    target.sv_scroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'sv_scroll'", NestedScrollView.class);
    target.mineBackground = Utils.findRequiredViewAsType(source, R.id.iv_mine_background, "field 'mineBackground'", ImageView.class);
    // Clickable views are looked up and cast in two steps, so that the same View reference can be
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_my_photo, "field 'rlMyPhoto' and method 'onViewClicked'");
    target.rlMyPhoto = Utils.castView(view, R.id.rl_my_photo, "field 'rlMyPhoto'", RelativeLayout.class);
    rlMyPhotoView = view;
    // The ButterKnife debouncing listener drops repeated clicks that arrive before its re-enable
    // runs, so quick double taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click goes to the same handler with the clicked view, so the handler has to tell
        // the sources apart from that view.
        target.onViewClicked(p0);
      }
    });
    target.ivMyPhoto = Utils.findRequiredViewAsType(source, R.id.iv_my_photo, "field 'ivMyPhoto'", RoundImageView.class);
    // The target field is named mTvAttdanceAdd, while the holder field tvGoSignView follows the id
    // tv_go_sign.
    view = Utils.findRequiredView(source, R.id.tv_go_sign, "field 'mTvAttdanceAdd' and method 'onViewClicked'");
    target.mTvAttdanceAdd = Utils.castView(view, R.id.tv_go_sign, "field 'mTvAttdanceAdd'", TextView.class);
    tvGoSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSignDays = Utils.findRequiredViewAsType(source, R.id.tv_sign_days, "field 'mTvSignDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_live_learn_record, "field 'mRlLearnRecord' and method 'onViewClicked'");
    target.mRlLearnRecord = Utils.castView(view, R.id.rl_live_learn_record, "field 'mRlLearnRecord'", RelativeLayout.class);
    rlLiveLearnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_provity, "field 'mRlMineProvity' and method 'onViewClicked'");
    target.mRlMineProvity = Utils.castView(view, R.id.rl_mine_provity, "field 'mRlMineProvity'", RelativeLayout.class);
    rlMineProvityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four action images and the three text views below are plain lookups with no listeners,
    // so unbind only nulls them.
    target.mIvActionCome = Utils.findRequiredViewAsType(source, R.id.iv_action_come, "field 'mIvActionCome'", ImageView.class);
    target.mIvActionSign = Utils.findRequiredViewAsType(source, R.id.iv_action_sign, "field 'mIvActionSign'", ImageView.class);
    target.mIvActionSign10 = Utils.findRequiredViewAsType(source, R.id.iv_action_sign10, "field 'mIvActionSign10'", ImageView.class);
    target.mIvActionSign30 = Utils.findRequiredViewAsType(source, R.id.iv_action_sign30, "field 'mIvActionSign30'", ImageView.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.tvMySign = Utils.findRequiredViewAsType(source, R.id.tv_my_sign, "field 'tvMySign'", TextView.class);
    target.tvMyPhone = Utils.findRequiredViewAsType(source, R.id.tv_my_phone, "field 'tvMyPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_phone, "field 'rlMyPhone' and method 'onViewClicked'");
    target.rlMyPhone = Utils.castView(view, R.id.rl_my_phone, "field 'rlMyPhone'", RelativeLayout.class);
    rlMyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onViewClicked'");
    target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.tvMyWeixin = Utils.findRequiredViewAsType(source, R.id.tv_my_weixin, "field 'tvMyWeixin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_weixin, "field 'rlMyWeixin' and method 'onViewClicked'");
    target.rlMyWeixin = Utils.castView(view, R.id.rl_my_weixin, "field 'rlMyWeixin'", RelativeLayout.class);
    rlMyWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The target field is rlMyQQ, and its holder is rlMyQqView.
    view = Utils.findRequiredView(source, R.id.rl_my_qq, "field 'rlMyQQ' and method 'onViewClicked'");
    target.rlMyQQ = Utils.castView(view, R.id.rl_my_qq, "field 'rlMyQQ'", RelativeLayout.class);
    rlMyQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyQQ = Utils.findRequiredViewAsType(source, R.id.tv_my_qq, "field 'tvMyQQ'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "field 'rlDownload' and method 'onViewClicked'");
    target.rlDownload = Utils.castView(view, R.id.rl_download, "field 'rlDownload'", RelativeLayout.class);
    rlDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last clickable binding. Adding another clickable view needs a holder field, a block like
    // this one, and both a listener removal and a null assignment in unbind.
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "field 'tvExitLogin' and method 'onViewClicked'");
    target.tvExitLogin = Utils.castView(view, R.id.tv_exit_login, "field 'tvExitLogin'", TextView.class);
    tvExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so that the field can be cleared before the fragment's
    // fields are nulled.
    HomeMineFragment target = this.target;
    // Calling unbind twice fails here rather than touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the released layout be garbage collected while the
    // fragment object lives on.
    target.sv_scroll = null;
    target.mineBackground = null;
    target.rlMyPhoto = null;
    target.ivMyPhoto = null;
    target.mTvAttdanceAdd = null;
    target.mTvSignDays = null;
    target.mRlLearnRecord = null;
    target.mRlMineProvity = null;
    target.mIvActionCome = null;
    target.mIvActionSign = null;
    target.mIvActionSign10 = null;
    target.mIvActionSign30 = null;
    target.tvMyName = null;
    target.tvMySign = null;
    target.tvMyPhone = null;
    target.rlMyPhone = null;
    target.mRlClearCache = null;
    target.mTvCache = null;
    target.tvMyWeixin = null;
    target.rlMyWeixin = null;
    target.rlMyQQ = null;
    target.tvMyQQ = null;
    target.rlFeedback = null;
    target.rlAboutUs = null;
    target.rlDownload = null;
    target.tvExitLogin = null;

    // Each anonymous listener holds the fragment, so removing it stops a surviving view from
    // keeping the fragment reachable.
    rlMyPhotoView.setOnClickListener(null);
    rlMyPhotoView = null;
    tvGoSignView.setOnClickListener(null);
    tvGoSignView = null;
    rlLiveLearnRecordView.setOnClickListener(null);
    rlLiveLearnRecordView = null;
    rlMineProvityView.setOnClickListener(null);
    rlMineProvityView = null;
    rlMyPhoneView.setOnClickListener(null);
    rlMyPhoneView = null;
    rlClearCacheView.setOnClickListener(null);
    rlClearCacheView = null;
    rlMyWeixinView.setOnClickListener(null);
    rlMyWeixinView = null;
    rlMyQqView.setOnClickListener(null);
    rlMyQqView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    rlDownloadView.setOnClickListener(null);
    rlDownloadView = null;
    tvExitLoginView.setOnClickListener(null);
    tvExitLoginView = null;
  }
}
