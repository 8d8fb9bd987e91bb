/*
 * Submits a phone number with a new password and its repeat, then reloads the user's profile. Each
 * submit method shows loading, puts the fields into a map and sends the request on an IO thread.
 * The reply is handled on the main thread. A successful reply with data stores login data through
 * LoginHelper and starts UpdateUserInfo. UpdateUserInfo stores the profile in DataUserCenter, and
 * only that step calls resetSuccess on the view. Error replies and failures hide loading and toast
 * a message.
 */
package com.app.xzwl.login.module;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.bussiness.login.UserInfoBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface ResetPwdContract {
    /**
     * Callbacks the presenter drives. resetSuccess is reached only at the end of the two-request
     * chain, and toast shows either server messages or the fixed network-error text.
     */
    interface PwdView extends BaseView {
        void resetSuccess();
        void showLoading(boolean show);
        void setContent(String s);
        void toast(String s);

    }

    class PwdPresenter extends BasePresenter<PwdView> {
        /**
         * A view must be attached before this is called, because getView() is used here without a
         * null check.
         */
        public void CommitRegisterInfo(String phone_num, String password, String vpassword, final Context mContext) {
            getView().showLoading(true);
            // Inner map of form fields, where platform is always the fixed value "android".
            HashMap<String, String> json = new HashMap<>();
            json.put("phone_num", phone_num);
            json.put("password", password);
            json.put("vpassword", vpassword);
            json.put("platform", "android");
            // The body is nested under one key, for example {"data": {"phone_num": "...",
            // "password": "...", "vpassword": "...", "platform": "android"}}.
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", json);
            // Network work runs on an IO thread and the observer runs on the main thread, so the
            // callbacks can touch the view directly.
            RetrofitUtil.getInstance().initRetrofit()
                    .commitRegisterInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            // The view may have been detached while the request was running.
                            // Returning here also skips storing the login data and the profile
                            // request.
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                                // A successful reply with null data hides the loading indicator
                                // but shows no toast and makes no further call.
                                if (t.getData() != null) {
                                    getView().toast(t.getMessage());
                                    LoginHelper.getInstance().setLoginData(t.getData());
                                    // Login data is stored before the profile request starts, and
                                    // resetSuccess comes only from that follow-up request.
                                    UpdateUserInfo(mContext);

                                }
                            } else {
                                getView().toast(t.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if(getView()!=null){

                                getView().showLoading(false);
                                // Network errors get one fixed message. Other failures show the
                                // throwable's own message, which may be null.
                                if(isNetWorkError){
                                    getView().toast("网络开小差了！！");
                                }else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });

        }

        /**
         * Same body and the same handling as CommitRegisterInfo, but sent through commitNewPwdLogin.
         */
        public void CommitNewPwdLogin(String phone_num, String password, String vpassword, final Context mContext) {
            getView().showLoading(true);
            HashMap<String, String> json = new HashMap<>();
            json.put("phone_num", phone_num);
            json.put("password", password);
            json.put("vpassword", vpassword);
            json.put("platform", "android");
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", json);
            // Only the endpoint differs from CommitRegisterInfo. A change to the body or to the
            // reply handling should be made in both methods.
            RetrofitUtil.getInstance().initRetrofit()
                    .commitNewPwdLogin(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                                if (t.getData() != null) {
                                    getView().toast(t.getMessage());
                                    LoginHelper.getInstance().setLoginData(t.getData());
                                    UpdateUserInfo(mContext);
                                }
                            } else {
                                getView().toast(t.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if(getView()!=null) {
                                getView().showLoading(false);

                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });

        }



        /**
         * 更新用户信息
         */
        public void UpdateUserInfo(Context mContext){

            // No body is sent. The reply is a UserInfoBean. On success the loading indicator is
            // not touched, because the submit callback has already hidden it.
            RetrofitUtil.getInstance().initRetrofit()
                    .updateUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> t) throws Exception {

                            if (t.isSuccess()) {
                                if (t.getData()!=null) {
                                    DataUserCenter.getInstance().setData(t.getData());
                                    // The view is told about success only when the reply is
                                    // successful and carries non-null profile data.
                                    getView().resetSuccess();

                                }
                            } else {
                                getView().toast(t.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if(getView()!=null) {
                                // Failures of the profile request always show the throwable's
                                // message, with no separate network-error text.
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }
    }

}
