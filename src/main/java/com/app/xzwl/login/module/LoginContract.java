/*
 * Handles logging in with a phone and password, or with a third-party openid and token.
 * LoginPresenter sends each login through RetrofitUtil on the io scheduler and handles the reply
 * on the main thread. A successful reply that carries data is stored through LoginHelper and then
 * triggers UpdateUserInfo. UpdateUserInfo fetches the profile, stores it in DataUserCenter and
 * only then calls InfoSuccess, so a completed login takes two requests in sequence.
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

public interface LoginContract {

    /**
     * showLoading and toast are called from the observers on the main thread; InfoSuccess marks
     * the end of a login, after both the login data and the profile are stored.
     */
    interface LoginView extends BaseView {

        void showLoading(boolean isActive);

        void toast(String msg);

        void loginSuccess();

        void InfoSuccess();

    }

    class LoginPresenter extends BasePresenter<LoginView> {
        /**
         * Sends username (taken from the phone argument), password and platform under a single
         * data key. Loading is shown before the request, so a view must be attached when this is
         * called.
         */
        public void UserLogin(String phone, String password, Context mContext) {
            getView().showLoading(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("username", phone);
            map.put("password", password);
            map.put("platform", "android");
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            hashMap.put("data", map);
            // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) lets
            // the callbacks touch views directly.
            RetrofitUtil.getInstance().initRetrofit()
                    .userLogin(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBeanBaseEntry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // The server message is toasted on every delivered reply before the
                            // result is inspected; when isSuccess is false nothing further
                            // happens.
                            getView().toast(userDataBeanBaseEntry.getMessage());
                            if (userDataBeanBaseEntry.isSuccess()) {
                                if (userDataBeanBaseEntry.getData() != null) {
                                    // Login data is stored before the profile is fetched;
                                    // InfoSuccess then completes the login.
                                    LoginHelper.getInstance().setLoginData(userDataBeanBaseEntry.getData());
                                    UpdateUserInfo(mContext);
                                } else {
                                    getView().toast(userDataBeanBaseEntry.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError) {
                                    getView().toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff01\uff01");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }


        /**
         * Each login callback in this presenter calls this right after setLoginData. It neither
         * shows nor hides loading, since the login reply has already hidden it. InfoSuccess is
         * reached only when the reply is successful and carries data; any other outcome leaves the
         * stored login data in place without notifying the view.
         */
        public void UpdateUserInfo(Context mContext) {
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> userInfoBeanBaseEntry) throws Exception {
                            if (userInfoBeanBaseEntry.isSuccess()) {
                                if (userInfoBeanBaseEntry.getData() != null) {
                                    // The profile is stored in DataUserCenter before InfoSuccess
                                    // fires, so it is already in place when the view is told.
                                    DataUserCenter.getInstance().setData(userInfoBeanBaseEntry.getData());
                                    getView().InfoSuccess();
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // 获取用户信息失败时不做提示
                        }
                    });
        }

        /**
         * Third-party login: openid, token, type and platform go under the data key to the
         * thirdLogin endpoint. A successful reply with data follows the same
         * store-then-UpdateUserInfo path as UserLogin.
         */
        public void QQThirdLogin(String openID, String token, String type, Context mContext) {
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("openid", openID);
            stringStringHashMap.put("token", token);
            stringStringHashMap.put("type", type);
            stringStringHashMap.put("platform", "android");
            hashMap.put("data", stringStringHashMap);
            RetrofitUtil.getInstance().initRetrofit().thirdLogin(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBeanBaseEntry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            getView().toast(userDataBeanBaseEntry.getMessage());
                            if (userDataBeanBaseEntry.isSuccess()) {
                                if (userDataBeanBaseEntry.getData() != null) {
                                    // Login data must be stored before UpdateUserInfo runs;
                                    // its InfoSuccess completes the login.
                                    LoginHelper.getInstance().setLoginData(userDataBeanBaseEntry.getData());
                                    UpdateUserInfo(mContext);
                                } else {
                                    getView().toast(userDataBeanBaseEntry.getMessage());
                                }
                            } else {
                                getView().toast(userDataBeanBaseEntry.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError) {
                                    getView().toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff01\uff01");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }

        /**
         * Loading is shown first. The response is handled as in QQThirdLogin: store the login
         * data, then UpdateUserInfo, whose InfoSuccess completes the login.
         */
        public void weChatLogin(String openID, String token, String type, Context mContext) {
            getView().showLoading(true);
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("openid", openID);
            stringStringHashMap.put("token", token);
            stringStringHashMap.put("type", type);
            stringStringHashMap.put("platform", "android");
            hashMap.put("data", stringStringHashMap);
            // Uses the same thirdLogin endpoint and the same body keys as QQThirdLogin, so the two
            // requests differ only in the argument values passed in.
            RetrofitUtil.getInstance().initRetrofit().thirdLogin(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBeanBaseEntry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            getView().toast(userDataBeanBaseEntry.getMessage());
                            if (userDataBeanBaseEntry.isSuccess()) {
                                if (userDataBeanBaseEntry.getData() != null) {
                                    LoginHelper.getInstance().setLoginData(userDataBeanBaseEntry.getData());
                                    UpdateUserInfo(mContext);
                                } else {
                                    getView().toast(userDataBeanBaseEntry.getMessage());
                                }
                            } else {
                                getView().toast(userDataBeanBaseEntry.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError) {
                                    getView().toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff01\uff01");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }
    }
}
