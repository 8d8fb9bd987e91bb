/*
 * Base for support-library fragments that keeps its root view when the view is recreated, runs
 * initView once per instance, and offers helpers for the loading dialog, toasts, EventBus and
 * string resources. onCreate gets an inflater. onCreateView creates the loading helper and either
 * inflates through the subclass's inflateFragment or reuses the cached root. onActivityCreated
 * caches the root and calls initView, and onDestroyView hides any dialog. The activity captured in
 * onAttach backs getActivitySafely and getStringSafely once the fragment is detached.
 */
package com.app.bussiness.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bussiness.BaseApplication;
import com.app.bussiness.util.ShowSthUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseFragment.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Per-instance key, for example HttpTaskKey_12345 for hash code 12345, so instances differ
     * unless their hash codes collide.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    private ShowSthUtil mShowSthUtil;

    /**
     * 优先返回getActivity()，为空时返回attach时保存的Activity
     * @return
     */
    public final Activity getActivitySafely(){
        if(getActivity() != null){
            return getActivity();
        } else {
            return this.mActivity;
        }
    }

    /**
     * Fallback set in onAttach and kept after detach, so the helpers still have an activity to
     * use.
     */
    private  Activity mActivity;
    /**
     * 根View
     */
    protected View mVParent;
    /**是否注册EventBus*/
    private boolean mRegisterEventbus;
    /**布局加载*/
    protected LayoutInflater mInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A new helper is made on every view creation. The loading methods below need onCreateView
        // to have run first, since mShowSthUtil is null until then.
        mShowSthUtil = new ShowSthUtil(getActivitySafely());
        if (mVParent == null) {
            return inflateFragment(container);
        } else {
            // A reused root may still be attached to the previous container. A View can have only
            // one parent, so it is removed before being returned for re-adding.
            ViewGroup parent = (ViewGroup) mVParent.getParent();
            if (parent != null) {
                parent.removeView(mVParent);
            }
            return mVParent;
        }
    }

    /**
     * 初始化布局
     *
     * @param container
     * @return
     */
    protected abstract View inflateFragment(ViewGroup container);

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The flag lets unregisterEventBus skip fragments that never registered. It isn't cleared
        // on unregister, which is harmless because isRegistered is checked each time.
        mRegisterEventbus = true;
    }

    protected void unregisterEventBus() {
        if (mRegisterEventbus) {
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs only when no root is cached, so a recreated view keeps its earlier setup
        // instead of being set up again.
        if (mVParent == null) {
            mVParent = getView();
            //保存根View后，立刻调用initView()进行初始化
            initView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores what getActivitySafely returns at attach time; this becomes the fallback used
        // after detach.
        this.mActivity=getActivitySafely();
    }


    /**
     * Dialog Loading部分
     */
    public void showLoading() {
        mShowSthUtil.showLoadingDialog();
    }

    public void updateLoadingText(String text) {
        mShowSthUtil.updateLoadingText(text);
    }

    public void showLoading(String text, View.OnClickListener cancelListener) {
        mShowSthUtil.showLoadingDialog(text, cancelListener);
    }

    public void hideLoading() {
        mShowSthUtil.hideLoadingDialog();
    }


    public final <T extends View> T findViewById(int id) {
        // Searches only the cached root, so it returns null until onActivityCreated has stored
        // mVParent.
        if(mVParent==null){
            return null;
        }else {
            return mVParent.findViewById(id);
        }
    }


    /**
     * 取资源方法
     * @param resourseId
     * @return
     */
    public final String getStringSafely(@StringRes int resourseId) {
        // A detached fragment falls back to the stored activity. A fragment that was never
        // attached has neither, and this throws NullPointerException.
        if (getActivity() != null) {
            return getResources().getString(resourseId);
        } else {
            return this.mActivity.getResources().getString(resourseId);
        }
    }

    /**
     * 初始化View操作
     */
    protected abstract void initView();

    /**
     * Empty hook that subclasses may override.
     */
    public void onLoginOut() {

    }


    /**toast 封装*/
    protected void toastCancel(){
        BaseApplication.getInstance().toastCancel();
    }
    protected void toastShort(String content){
        BaseApplication.getInstance().toastShort(content);
    }
    protected void toastShort(int contentid){
        BaseApplication.getInstance().toastShort(contentid);
    }
    protected void toastLong(String content){
        BaseApplication.getInstance().toastLong(content);
    }
    protected void toastLong(int contentid){
        BaseApplication.getInstance().toastLong(contentid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mShowSthUtil is null if onCreateView never ran, which is why it is checked here.
        if(mShowSthUtil!=null){
            mShowSthUtil.hideLoadingDialog();
        }
    }
}
