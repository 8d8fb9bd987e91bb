/*
 * Defines the view callbacks and the presenter that load the user's class list. GetMyClassInfo
 * shows loading, fetches on the io scheduler and hands the data to setLearnRecord on the main
 * thread. A reply with status "400002" triggers RefreshToken. On success that method stores the
 * new login data and calls GetMyClassInfo again; on rejection it shows the message and calls fail.
 * Network errors hide loading, call failNetError and show a toast.
 */
package com.app.xzwl.course.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.xzwl.course.bean.HomeCourseBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface HomeCourseContract {

    interface HomeCourseView extends BaseView {
        void setLearnRecord(HomeCourseBean bean);

        void showLoading(boolean isShow);

        void toast(String message);

        void fail();

        void failNetError();
    }

    class HomeCoursePresenter extends BasePresenter<HomeCourseView> {

        /**
         * Loading is hidden as soon as a reply arrives, whatever its status. A successful reply
         * with null data updates nothing.
         */
        public void GetMyClassInfo(final Context context) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().getMyClass().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HomeCourseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeCourseBean> entry) throws Exception {
                            getView().showLoading(false);
                            if (entry.isSuccess()) {
                                if (entry.getData() != null) {
                                    getView().setLearnRecord(entry.getData());
                                }
                            } else {
                                // Status "400002" refreshes the token and retries; any other
                                // status is shown as a toast.
                                if (entry.getStatus().equals("400002")) {
                                    RefreshToken(context);
                                } else {
                                    getView().toast(entry.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // On failure the toast uses a fixed text for network errors and
                            // otherwise shows the exception's message.
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().failNetError();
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
         * The request body nests the token map under "data", for example {"data":
         * {"refresh_token": ..., "platform": "android"}}.
         */
        public void RefreshToken(final Context context) {
            HashMap<String, String> map = new HashMap<>();
            map.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            map.put("platform", "android");
            //对Map进行封装，转成期望的JSON格式
            HashMap<String, HashMap<String, String>> jsondata = new HashMap<>();
            jsondata.put("data", map);

            RetrofitUtil.getInstance().initRetrofit().refreshToken(jsondata)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> entry) throws Exception {
                            if (entry.isSuccess()) {
                                if (entry.getData() != null) {
                                    LoginHelper.getInstance().setRefreshedLoginData(entry.getData());
                                    // After the token is refreshed, the original list request is
                                    // repeated, so it shows loading again.
                                    GetMyClassInfo(context);
                                }
                            } else {
                                getView().toast(entry.getMessage());
                                getView().fail();
                            }
                        }

                        // A failed refresh request makes no view callback. Loading was already
                        // hidden when the first reply arrived.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        }
                    });
        }

    }
}
