/*
 * Defines the view callbacks and a presenter for the app version check. APPVersion shows loading,
 * posts the current version and platform, and on the main thread either hands the returned record
 * to the view or reports failure. After a response, or after a failure while a view is attached,
 * it chains UpdateUserInfo, which fetches the user profile and stores it in DataUserCenter. Both
 * requests subscribe on the io scheduler and deliver results on the Android main thread.
 */
package com.app.xzwl.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.UserInfoBean;
import com.app.xzwl.bean.AppVersionBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface AppVersionContract {
    interface appView extends BaseView {
        void setAppVersion(AppVersionBean bean);
        void showLoading(boolean show);
        void toast(String message);
        void fail();
    }

    class appPresenter extends BasePresenter<AppVersionContract.appView> {
        //检查App版本
        public void APPVersion(final Context mContext, String version) {
            // Loading is cleared again in onSuccees and, while a view is attached, in onFailure.
            getView().showLoading(true);
            // The request body nests both fields under "data", for example
            // {"data":{"version":"1.2.0","platform":"android"}}.
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("version", version);
            map.put("platform", "android");
            hashMap.put("data", map);

            RetrofitUtil.getInstance().initRetrofit().postAPPVersion(hashMap)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<AppVersionBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<AppVersionBean> bean) throws Exception {
                            getView().showLoading(false);
                            // A success status with no data payload still ends in fail(), so
                            // setAppVersion only ever receives a non-null bean.
                            if (bean.isSuccess()) {
                                if (bean.getData() != null) {
                                    getView().setAppVersion(bean.getData());
                                }else {
                                    getView().fail();
                                }
                            } else {
                                // On a non-success status the server's message is shown before
                                // fail() is called.
                                getView().toast(bean.getMessage());
                                getView().fail();
                            }
                            //把用户信息刷新一下
                            UpdateUserInfo(mContext);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // When the view has been detached, all view updates are skipped, and
                            // so is the profile refresh.
                            if (null != getView()) {
                                getView().showLoading(false);
                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    // Errors that are not network errors show the exception
                                    // message as it is.
                                    getView().toast(e.getMessage());
                                }
                                getView().fail();
                                //把用户信息刷新一下
                                UpdateUserInfo(mContext);
                            }
                        }
                    });
        }

        //获取用户信息
        public void UpdateUserInfo(final Context mContext) {
            // This is a background profile refresh with no loading indicator; its only effect on
            // success is to replace the shared data in DataUserCenter.
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> bean) throws Exception {
                            // Non-success responses and empty payloads are dropped without telling
                            // the user.
                            if (bean.isSuccess()) {
                                if (bean.getData() != null) {
                                    DataUserCenter.getInstance().setData(bean.getData());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // Only network errors are shown to the user; any other failure is
                            // ignored.
                            if (null != getView()) {
                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                }
                            }
                        }
                    });
        }
    }
}
