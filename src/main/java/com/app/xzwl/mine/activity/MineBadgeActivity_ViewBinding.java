/*
 * Binds views from a MineBadgeActivity layout to the activity's fields and sends its clicks and
 * grid item taps to the activity's handler methods. The constructor finds each view by id, casts
 * it and stores it on the target. It also keeps the views that have listeners in private fields.
 * unbind reverses all of this and may run only once per binding.
 */
package com.app.xzwl.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.xzwl.R;

public class MineBadgeActivity_ViewBinding implements Unbinder {
  private MineBadgeActivity target;

  /**
   * These fields hold the views that have listeners so that unbind can detach those listeners
   * after the target has been cleared.
   */
  private View llBackView;
  private View ivBackView;
  private View gvActionEffectView;
  private View gvInsistEffectView;

  @UiThread
  public MineBadgeActivity_ViewBinding(MineBadgeActivity activity){
    // Searches the whole window decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(activity,activity.getWindow().getDecorView());
  }

  @UiThread
  public MineBadgeActivity_ViewBinding(final MineBadgeActivity target
      , View source) {

    this.target = target;
    View view;

    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view =Utils.findRequiredView(source,R.id.ll_learn_back,"field 'llBack' and method 'viewClick'");
    target.llBack =Utils.castView(view,R.id.ll_learn_back,"field 'llBack'",LinearLayout.class);
    llBackView = view;

    // Both back views call viewClick and pass the tapped view, so the handler can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view){
        target.viewClick(view);
      }
    });

    view =Utils.findRequiredView(source,R.id.iv_learn_back,"field 'ivBack' and method 'viewClick'");
    target.ivBack =Utils.castView(view,R.id.iv_learn_back,"field 'ivBack'",ImageView.class);

    ivBackView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view){
        target.viewClick(view);
      }
    });

    target.tvLearnPro =Utils.findRequiredViewAsType(source,
            R.id.tv_learn_progress_count,"field 'tvLearnPro'",TextView.class);

    target.tvActionCount =Utils.findRequiredViewAsType(source,
        R.id.tv_action_count,"field 'tvActionCount'",TextView.class);

    view =Utils.findRequiredView(source,
        R.id.gv_action_effect,"field 'gvActionEffect' and method 'viewActionItemClick'");

    target.gvActionEffect =Utils.castView(view,
        R.id.gv_action_effect,"field 'gvActionEffect'",GridView.class);

    // Item taps pass only the position to viewActionItemClick. The row view and id are dropped.
    gvActionEffectView = view;

    ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p,View view,int pos,long id){
        target.viewActionItemClick(pos);
      }
    });

    target.tvInsistCount =Utils.findRequiredViewAsType(source,
        R.id.tv_insist_count,"field 'tvInsistCount'",TextView.class);

    view =Utils.findRequiredView(source,
        R.id.gv_insist_effect,"field 'gvInsistEffect' and method 'viewInsistItemClick'");

    target.gvInsistEffect =Utils.castView(view,
            R.id.gv_insist_effect,"field 'gvInsistEffect'",GridView.class);

    gvInsistEffectView = view;

    ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p,View view,int pos,long id){
        target.viewInsistItemClick(pos);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind(){
    MineBadgeActivity target =this.target;
    // A null target means unbind already ran, so a second call throws instead of dereferencing the
    // cleared view fields.
    if(target ==null){
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target =null;

    target.llBack =null;
    target.ivBack =null;
    target.tvLearnPro =null;
    target.tvActionCount =null;
    target.gvActionEffect =null;
    target.tvInsistCount =null;
    target.gvInsistEffect =null;

    // Detaching the listeners stops the views from holding the anonymous classes that still
    // reference the target.
    llBackView.setOnClickListener(null);
    llBackView =null;
    ivBackView.setOnClickListener(null);
    ivBackView =null;

    ((AdapterView<?>)gvActionEffectView).setOnItemClickListener(null);
    gvActionEffectView =null;
    ((AdapterView<?>)gvInsistEffectView).setOnItemClickListener(null);
    gvInsistEffectView =null;
  }

}
