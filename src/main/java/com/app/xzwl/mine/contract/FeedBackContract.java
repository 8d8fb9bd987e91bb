/*
 * Drives the feedback screen: the presenter fetches an upload token and returns it with the chosen
 * photo to the view, then submits the user's feedback. Each request runs on the IO scheduler and
 * delivers its result on the Android main thread, where the view callbacks are invoked. When the
 * submission comes back with status 400002, the presenter renews the login with the stored refresh
 * ticket. Once the renewed data is saved, it sends the same feedback again.
 */
package com.app.xzwl.mine.contract;

import android.content.Context;
import android.text.TextUtils;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseStringEntry;
import com.app.bussiness.base.mvp.BaseStringObserver;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface FeedBackContract {

    class FeedBackPresenter extends BasePresenter<FeedBackView> {

        /**
         * Shows loading and requests the token. On success it hands the raw data string and the
         * photo argument, unchanged, to setKey; on failure it hides loading and toasts the error,
         * but only while a view is attached.
         */
        public void GetTokenInfo(Context context, String photo) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().getQNToken().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseStringObserver(context) {
                        @Override
                        protected void onSuccees(BaseStringEntry tokenEntry) throws Exception {
                            getView().showLoading(false);
                            // The token is the raw data string of BaseStringEntry.
                            String token = tokenEntry.getData();
                            getView().setKey(token, photo);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }

                    });
        }



        /**
         * Builds the body as {"data": {...}} with a fixed feedback_source of "3" and platform
         * "android", then posts it. Loading is hidden on every reply before the outcome is
         * checked.
         */
        public void UserFeedback(String phone, String feedback_content, String img_url, Context context) {
            getView().showLoading(true);
            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("phone", phone);
            mapData.put("feedback_source", "3");
            mapData.put("feedback_content", feedback_content);
            mapData.put("platform", "android");
            // img_url is sent only when non-empty, and without its first character: "/a.jpg" goes
            // out as "a.jpg".
            if(!TextUtils.isEmpty(img_url)){
                mapData.put("img_url", img_url.substring(1));
            }

            HashMap<String,HashMap<String,String>> params = new HashMap<>();
            params.put("data",mapData);

            RetrofitUtil.getInstance().initRetrofit().postStudentFeedback(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseBeanBaseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseBeanBaseEntry.isSuccess()) {
                                getView().toast(baseBeanBaseEntry.getMessage());
                                getView().feedBackSuccess();

                            } else {
                            // 刷新token
                            if (baseBeanBaseEntry.getStatus().equals("400002")) {
                                RefreshToken(phone, feedback_content, img_url, context);
                            } else {
                                getView().toast(baseBeanBaseEntry.getMessage());

                            }
                        }}

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                // Transport errors get a fixed message; any other throwable shows
                                // its own message.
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
         * Sends the stored refresh ticket. Only a successful reply with non-null data stores the
         * renewed login and resubmits; a successful reply without data does nothing, and a
         * rejected one toasts and calls fail().
         */
        public void RefreshToken(String phone, String feedback_content, String img_url, Context context) {
            HashMap<String, String> map = new HashMap<>();
            map.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            map.put("platform", "android");

            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", map);
            RetrofitUtil.getInstance().initRetrofit().refreshToken(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<UserDataBean>(context) {
                @Override
                protected void onSuccees(BaseEntry<UserDataBean> loginResPonseBaseEntry) throws Exception {
                    if (loginResPonseBaseEntry.isSuccess()) {
                        if (loginResPonseBaseEntry.getData() != null) {
                            LoginHelper.getInstance().setRefreshedLoginData(loginResPonseBaseEntry.getData());
                            // 刷新token之后再次提交反馈
                            UserFeedback(phone, feedback_content, img_url, context);
                        }
                    } else {
                        getView().toast(loginResPonseBaseEntry.getMessage());
                        getView().fail();
                    }


                }

                // A failed refresh request only toasts; it neither calls fail() nor changes the
                // loading state.
                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    if (getView() != null) {
                        if (isNetWorkError) {
                            getView().toast("网络开小差了！！");
                        } else {
                            getView().toast(e.getMessage());
                        }
                    }
                }
            });
        }


    }

    /**
     * Callbacks the presenter invokes on the main thread; fail() is reached only when a token
     * refresh is rejected.
     */
    interface FeedBackView extends BaseView {
        void showLoading(boolean loading);

        void toast(String msg);

        void fail();

        void feedBackSuccess();

        /**
         * Receives the upload token and the photo that was passed to GetTokenInfo.
         */
        void setKey(String key, String photo);

    }
}
