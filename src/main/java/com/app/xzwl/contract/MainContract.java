/*
 * Defines the view contract and a presenter for binding a WeChat account and keeping the signed-in
 * user's data current. When WeChatBind or UpdateUserInfo gets status "400002", it records itself
 * in flagInterface and calls RefreshToken. RefreshToken posts the stored refresh ticket, saves the
 * returned login data and then repeats the recorded call. A successful bind saves the openid and
 * token, refreshes the view and chains UpdateUserInfo, which stores the profile in DataUserCenter
 * and refreshes the view again. Every request subscribes on the io scheduler and delivers on the
 * main thread.
 */
package com.app.xzwl.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.bussiness.login.UserInfoBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface MainContract {
    interface mainActView extends BaseView {
        void refresh();
        void showLoading(boolean show);
        void toast(String message);
        void fail();
    }

    class mainActPresenter extends BasePresenter<mainActView> {
        /**
         * Set just before each RefreshToken call and read only when a refresh succeeds. Because it
         * is a single field, whichever call set it most recently decides what is retried.
         */
        int flagInterface=1;// 1 WeChatBind 2 UpdateUserInfo
        //微信绑定
        public void WeChatBind(final String open_id,final String token,final Context mContext) {
            getView().showLoading(true);
            // The body has the shape {"data":{"openid":…,"token":…,"platform":"android"}}, the
            // same "data" wrapper that the other requests use.
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("openid", open_id);
            map.put("token", token);
            map.put("platform", "android");
            hashMap.put("data", map);
            RetrofitUtil.getInstance().initRetrofit().weChatBind(hashMap)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> bean) throws Exception {
                            getView().showLoading(false);
                            if (bean.isSuccess()) {
                                getView().toast(bean.getMessage());
                                // The openid and token are saved to LoginHelper only after the
                                // server accepts the bind.
                                LoginHelper.getInstance().saveWechatopenId(open_id);
                                LoginHelper.getInstance().saveWechatToken(token);
                                getView().refresh();
                                //把用户信息刷新一下
                                UpdateUserInfo(mContext);
                            } else if (bean.getStatus().equals("400002")) {
                                flagInterface=1;
                                RefreshToken(mContext,open_id,token);
                            } else {
                                getView().toast(bean.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // Like the success path, this turns loading off, but it only does so
                            // while a view is still attached.
                            if (null != getView()) {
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
        //获取用户信息
        public void UpdateUserInfo(final Context mContext) {
            // Runs after a successful bind, or as the retry after a refresh when flagInterface is
            // 2.
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> bean) throws Exception {
                            if (bean.isSuccess()) {
                                if (bean.getData() != null) {
                                    DataUserCenter.getInstance().setData(bean.getData());
                                    getView().refresh();
                                }
                            }else if(bean.getStatus().equals("400002")) {
                                flagInterface=2;
                                RefreshToken(mContext,"","");
                            } else {
                                getView().toast(bean.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (null != getView()) {
                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }
        //刷新token
        public void RefreshToken(final Context mContext,final String open_id,final String token) {
            // The refresh ticket is read from the login data stored by LoginHelper.
            HashMap<String, String> map = new HashMap<>();
            map.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            map.put("platform", "android");
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            hashMap.put("data", map);

            RetrofitUtil.getInstance().initRetrofit().refreshToken(hashMap)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> bean) throws Exception {
                            if (bean.isSuccess()) {
                                if (bean.getData() != null) {
                                    // The new login data is saved before the recorded call is
                                    // repeated. A success that returns no data saves nothing and
                                    // retries nothing.
                                    LoginHelper.getInstance().setRefreshedLoginData(bean.getData());
                                    // If the repeated call again returns 400002, it sets the flag
                                    // and refreshes once more, and no limit is placed on attempts.
                                    if(flagInterface==1) {
                                        WeChatBind(open_id, token, mContext);
                                    }else if(flagInterface==2) {
                                        UpdateUserInfo(mContext);
                                    }
                                }
                            } else {
                                // When the refresh itself is rejected, the server message is shown
                                // and fail() is called on the view.
                                getView().toast(bean.getMessage());
                                getView().fail();
                            }
                        }

                        // Refresh errors are ignored: no toast is shown, fail() is not called, and
                        // the original request is not retried.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        }
                    });
        }
    }
}
