/*
 * Drives the account page: the presenter loads user info, records attendance, binds a QQ account,
 * and unbinds QQ or WeChat, each on the IO scheduler with results on the Android main thread. Each
 * successful attendance, bind or unbind then reloads user info, which stores the result in
 * DataUserCenter and calls success(). When any of these replies carries status 400002, the
 * presenter records which request failed in flagInterface, renews the login through RefreshToken,
 * and replays that request with the arguments it was given. Because flagInterface is one shared
 * field, only the most recently set value decides what gets replayed.
 */
package com.app.xzwl.mine.contract;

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

public interface HomeMineContract {

    /**
     * Every request here shows loading first and hides it when a reply or a failure arrives,
     * except RefreshToken, which leaves loading untouched.
     */
    class homeMinePresenter extends BasePresenter<homeMineView> {

        /**
         *  标志位区分刷新token后要重新请求的接口  1 用户信息  2 考勤  3 qq绑定  4 qq解绑  5 微信解绑
         *
         */
        int flagInterface = 1;

        /**
         * On success with data, stores the user info in DataUserCenter and calls success(); a
         * successful reply with null data only hides loading. A server rejection other than 400002
         * toasts and calls loadFailed().
         */
        public void UpdateUserInfo(Context context) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> updateBeanBaseEntry) throws Exception {
                            getView().showLoading(false);

                            if (updateBeanBaseEntry.isSuccess()) {
                                if (updateBeanBaseEntry.getData() != null) {
                                    DataUserCenter.getInstance().setData(updateBeanBaseEntry.getData());
                                    getView().success();
                                }
                            } else {

                                // 刷新token
                                if (updateBeanBaseEntry.getStatus().equals("400002")) {
                                    // The flag must be set before RefreshToken, whose success
                                    // callback reads it to pick the request to replay. The empty
                                    // strings are unused when the flag is 1.
                                    flagInterface = 1;
                                    RefreshToken(context,"","","");
                                } else {
                                    getView().toast(updateBeanBaseEntry.getMessage());
                                    getView().loadFailed();
                                }
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                // Transport failures toast a fixed message and other errors toast
                                // their own.
                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                                // loadFailed() is used only by the user info and attendance requests
                                // and a failed token refresh, not by the bind and unbind calls.
                                getView().loadFailed();

                            }
                        }
                    });
        }

       /**
        * Records attendance. On success it notifies the view and then reloads user info, so
        * success() follows attendanceSuccess(). A server rejection other than 400002 only toasts,
        * whereas a transport failure also calls loadFailed().
        */
       public void StudentAttendance(Context context){
           getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().getStudentAttendaceAdd()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context){
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseBeanBaseEntry) throws Exception {
                            getView().showLoading(false);

                            if (baseBeanBaseEntry.isSuccess()){
                                getView().attendanceSuccess();
                                // UpdateUserInfo shows loading again right after it was hidden
                                // above.
                                UpdateUserInfo(context);
                            }else {
                                // 刷新token
                                if (baseBeanBaseEntry.getStatus().equals("400002")) {
                                    // Flag 2 makes a successful refresh replay StudentAttendance,
                                    // which needs no saved arguments.
                                    flagInterface = 2;
                                    RefreshToken(context,"","","");
                                } else {
                                    getView().toast(baseBeanBaseEntry.getMessage());
                                }
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                                getView().loadFailed();

                            }
                        }
                    });

        }

        // qq绑定
        public void QQLoginBind(String open_id, String access_token, Context context) {

            // Binds QQ by sending the given openid and access token with platform "android".
            getView().showLoading(true);
            HashMap<String,HashMap<String,String>> mapData = new HashMap<>();
            HashMap<String,String> data = new HashMap<>();
            data.put("openid",open_id);
            data.put("access_token",access_token);
            data.put("platform","android");
            mapData.put("data",data);
            // The request body nests the fields under "data", like the other calls here.
            RetrofitUtil.getInstance().initRetrofit().qqLoginBind(mapData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseBeanBaseEntry) throws Exception {
                            getView().showLoading(false);
                            // The server message is toasted for every reply before the outcome is
                            // checked; the branch for rejections other than 400002 toasts it a
                            // second time.
                            getView().toast(baseBeanBaseEntry.getMessage());
                            if (baseBeanBaseEntry.isSuccess()){
                                // The openid and token are saved locally only after a successful
                                // bind. User info is then reloaded with mContext rather than the
                                // context argument.
                                LoginHelper.getInstance().saveQQAccessId(open_id);
                                LoginHelper.getInstance().saveQQTokenSp(access_token);
                                UpdateUserInfo(mContext);
                            }else {
                                // 刷新token
                                if (baseBeanBaseEntry.getStatus().equals("400002")) {
                                    flagInterface = 3;
                                    // open_id and access_token are passed to RefreshToken so that
                                    // flag 3 can replay the bind with the same values.
                                    RefreshToken(context,open_id,access_token,"");
                                } else {
                                    getView().toast(baseBeanBaseEntry.getMessage());
                                }
                            }


                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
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
         * Unbinds QQ after sending the password. On success, the stored QQ id and token are
         * overwritten with empty strings and user info is reloaded.
         */
        public void QQUnBind(String pwd, Context context) {
            getView().showLoading(true);
            HashMap<String,HashMap<String,String>> mapData = new HashMap<>();
            HashMap<String,String> data = new HashMap<>();
            data.put("pwd",pwd);
            data.put("platform","android");
            mapData.put("data",data);
            RetrofitUtil.getInstance().initRetrofit().qqUnbind(mapData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseBeanBaseEntry) throws Exception {
                            getView().showLoading(false);
                            getView().toast(baseBeanBaseEntry.getMessage());
                            if (baseBeanBaseEntry.isSuccess()){
                                LoginHelper.getInstance().saveQQAccessId("");
                                LoginHelper.getInstance().saveQQTokenSp("");
                                UpdateUserInfo(mContext);

                            }else {
                                // 刷新token
                                if (baseBeanBaseEntry.getStatus().equals("400002")) {
                                    // The password goes in the fourth argument of RefreshToken,
                                    // the one that flags 4 and 5 replay with.
                                    flagInterface = 4;
                                    RefreshToken(context,"","",pwd);
                                } else {
                                    getView().toast(baseBeanBaseEntry.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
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
         * Same flow as QQUnBind, but for WeChat: success clears the stored WeChat open id and
         * token by saving empty strings, then reloads user info.
         */
        public void WeChatUnbind(String pwd, Context context) {
            getView().showLoading(true);
            HashMap<String,HashMap<String,String>> mapData = new HashMap<>();
            HashMap<String,String> data = new HashMap<>();
            data.put("pwd",pwd);
            data.put("platform","android");
            mapData.put("data",data);
            RetrofitUtil.getInstance().initRetrofit().weChatUnbind(mapData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseBeanBaseEntry) throws Exception {

                            getView().showLoading(false);
                            getView().toast(baseBeanBaseEntry.getMessage());
                            if (baseBeanBaseEntry.isSuccess()){
                                LoginHelper.getInstance().saveWechatopenId("");
                                LoginHelper.getInstance().saveWechatToken("");
                                UpdateUserInfo(mContext);

                            }else {
                                // 刷新token
                                if (baseBeanBaseEntry.getStatus().equals("400002")) {
                                    // Flag 5 makes a successful refresh replay WeChatUnbind with
                                    // the same password.
                                    flagInterface = 5;
                                    RefreshToken(context,"","",pwd);
                                } else {
                                    getView().toast(baseBeanBaseEntry.getMessage());
                                }
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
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
         * Renews the login with the stored refresh ticket. Its last three arguments are used only
         * for the replay: open_id and token for flag 3, and pwd for flags 4 and 5, while flags 1
         * and 2 ignore them. For example, flag 4 with pwd "x" calls QQUnBind("x", context).
         */
        public void RefreshToken(Context context, String open_id, String token, String pwd) {
            HashMap<String, String> map = new HashMap<>();
            map.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            map.put("platform", "android");

            HashMap<String, HashMap<String, String>> mapData = new HashMap<>();
            mapData.put("data", map);

            RetrofitUtil.getInstance().initRetrofit().refreshToken(mapData).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<UserDataBean>(context) {
                @Override
                protected void onSuccees(BaseEntry<UserDataBean> loginResPonseBaseEntry) throws Exception {
                    if (loginResPonseBaseEntry.isSuccess()) {
                        // A successful reply with null data replays nothing and leaves the view as
                        // it is.
                        if (loginResPonseBaseEntry.getData() != null) {
                            // The renewed login data is stored before the replay is started.
                            LoginHelper.getInstance().setRefreshedLoginData(loginResPonseBaseEntry.getData());
                            // 刷新token之后重新发起原来的请求
                            if (flagInterface == 1){
                                UpdateUserInfo(context);
                            }else if (flagInterface == 2){

                                StudentAttendance(context);
                            }
                            else if (flagInterface == 3){
                                // Replays the bind with the open_id and token captured when
                                // RefreshToken was called.
                                QQLoginBind(open_id,token,context);
                            }
                            else if (flagInterface == 4){
                                QQUnBind(pwd,context);
                            }
                            else {
                                // Reached by flag 5 and by any value not matched above, such as 0.
                                WeChatUnbind(pwd,context);
                            }

                        }
                    } else {
                        // fail() signals a rejected refresh, separate from loadFailed(), which is used
                        // for request failures.
                        getView().toast(loginResPonseBaseEntry.getMessage());
                        getView().fail();
                    }


                }

                // Unlike a rejected refresh, a failed refresh request calls loadFailed() after the
                // toast, and only while a view is attached.
                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    if (getView() != null) {
                        if (isNetWorkError) {
                            getView().toast("网络开小差了！！");
                        } else {
                            getView().toast(e.getMessage());
                        }
                        getView().loadFailed();
                    }
                }
            });
        }

    }




    /**
     * Callbacks invoked on the main thread from the observers above.
     */
    interface homeMineView extends BaseView {
        void showLoading(boolean loading);

        void toast(String msg);

        void fail();

        /**
         * Called on transport failures of user info and attendance, on user info rejections other
         * than 400002, and when a refresh request fails.
         */
        void loadFailed();
        /**
         * Called only after user info has been stored in DataUserCenter.
         */
        void success();

        /**
         * Always followed by a user info reload, which may then call success().
         */
        void attendanceSuccess();

    }

}
