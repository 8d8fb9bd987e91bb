/*
 * Drives a registration screen: fetching and submitting an image code, requesting and submitting a
 * registration SMS code, and QQ or WeChat third-party login. Each presenter method shows loading,
 * wraps its fields in one "data" map tagged platform "android", performs the call on an IO thread
 * and handles the reply on the main thread. Submitting the SMS code here only reports
 * commitPhoneCodeSuccess and stores nothing. Only the third-party logins store user data with
 * LoginHelper, start UpdateUserInfo to fill DataUserCenter and then call loginSuccess. The
 * presenter keeps no state between calls, so the order of the steps is up to the view.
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
import com.app.http.bean.BaseBean;
import com.app.xzwl.login.bean.ImageCodeBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The outer interface only groups the view contract and its presenter; it has no members of its
 * own.
 */
public interface RegisterContract {
    /**
     * Compared with the login screen's view, this one adds commitPhoneCodeSuccess, and its
     * setPhoneCode receives the server message.
     */
    interface RegisterView extends BaseView {
        void showLoading(boolean load);
        void setImageCode(String imageCode);
        void commitImageCodeSuccess();
        void toast(String str);
        /**
         * Receives the message of a successful SMS request; a failed request reaches the view only
         * through toast.
         */
        void setPhoneCode(String message);
        /**
         * Signals that the registration SMS code was accepted; no user data is stored at that
         * point.
         */
        void commitPhoneCodeSuccess();
        /**
         * Reached only from the third-party logins, after LoginHelper already holds the returned
         * data.
         */
        void loginSuccess();
    }

    /**
     * Holds no fields of its own. Each method builds its own request body and subscription, and
     * replies are handled as they arrive.
     */
    class RegisterPresenter extends BasePresenter<RegisterView> {
        /**
         * Success comes from the payload's success flag rather than the entry's isSuccess, so null
         * data leads to the toast branch.
         */
        public void GetImageCode(Context context) {
            // getView() is dereferenced without a check, so a view must be attached before any
            // request method here is called.
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().getVerityCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ImageCodeBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<ImageCodeBean> t) throws Exception {
                            // A reply arriving after the view is gone is dropped, including the
                            // loading reset.
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (t.getData()!=null && t.getData().success){
                                getView().setImageCode(t.getData().img);
                            }else {
                                getView().toast(t.getMessage());
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                // When BaseObserver flags a network error, a fixed network message
                                // replaces the exception text. The other failure handlers here use
                                // the same rule, except UpdateUserInfo's.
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
         * Submits the typed image code. Success is signalled only through commitImageCodeSuccess
         * and is not recorded, so the SMS methods do not check that this step ran.
         */
        public void CommitImageCode(String code,Context context){
            getView().showLoading(true);
            // The fields are wrapped in one "data" entry. For example, code "ab12" sends data ->
            // {code=ab12, platform=android}.
            HashMap<String,HashMap<String,String>> map=new HashMap<>();
            HashMap<String,String> data=new HashMap<>();
            data.put("code",code);
            data.put("platform","android");
            map.put("data",data);
            RetrofitUtil.getInstance().initRetrofit().commitImageCode(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<com.app.http.bean.BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<com.app.http.bean.BaseBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // Success comes from the entry's isSuccess; the BaseBean payload is
                            // not read.
                            if (t.isSuccess()){
                                getView().commitImageCodeSuccess();
                            }else {
                                getView().toast(t.getMessage());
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
         * Requests a registration SMS code. The body matches the login screen's SMS request, data
         * -> {phone_num=phoneNum, platform=android}, but goes to getRegisterPhoneCode.
         */
        public void GetPhoneCode(String phoneNum,Context context){
            getView().showLoading(true);
            HashMap<String,String> map=new HashMap<>();
            map.put("phone_num",phoneNum);
            map.put("platform","android");
            HashMap<String,HashMap<String,String>> params=new HashMap<>();
            params.put("data",map);
            RetrofitUtil.getInstance().initRetrofit().getRegisterPhoneCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // Exactly one of setPhoneCode or toast receives the server message, so
                            // on success the view chooses how to present it.
                            if (t.isSuccess()) {
                                getView().setPhoneCode(t.getMessage());
                            }else {
                                getView().toast(t.getMessage());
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
         * Checks the registration SMS code. The reply is read as a plain BaseBean, so no user data
         * is stored and no login follows. The view only gets commitPhoneCodeSuccess.
         */
        public void CommitPhoneCode(String phoneNum, String phoneCode, Context context){
            getView().showLoading(true);
            HashMap<String,String> map=new HashMap<>();
            map.put("phone_num",phoneNum);
            map.put("code",phoneCode);
            map.put("platform","android");
            HashMap<String,HashMap<String,String>> params=new HashMap<>();
            params.put("data",map);
            // Posts the same data -> {phone_num, code, platform=android} body as the login check,
            // but to commitRegisterPhoneCode.
            RetrofitUtil.getInstance().initRetrofit().commitRegisterPhoneCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (t.isSuccess()){
                                getView().commitPhoneCodeSuccess();
                            }else {
                                getView().toast(t.getMessage());
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError){
                                    getView().toast("网络开小差了！！");
                                }else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }

        /**
         * Third-party login from the registration screen. The body is data -> {openid, token,
         * type, platform=android}, sent to the shared thirdLogin endpoint.
         */
        public void QQThirdLogin(String openid, String token, String type, Context context){
            getView().showLoading(true);
            HashMap<String,HashMap<String,String>> map=new HashMap<>();
            HashMap<String,String> data=new HashMap<>();
            data.put("openid",openid);
            data.put("token",token);
            data.put("type",type);
            data.put("platform","android");
            map.put("data",data);
            RetrofitUtil.getInstance().initRetrofit().thirdLogin(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // The message is toasted for every reply, before isSuccess is read.
                            getView().toast(t.getMessage());
                            if (t.isSuccess()){
                                // On success with data, the login data is stored before the
                                // profile request and loginSuccess. A success without data stores
                                // nothing and ends with a toast.
                                if (t.getData()!=null){
                                    LoginHelper.getInstance().setLoginData(t.getData());
                                    UpdateUserInfo(context);
                                    getView().loginSuccess();
                                }else {
                                    getView().toast(t.getMessage());
                                }
                            }else {
                                getView().toast(t.getMessage());
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError){
                                    getView().toast("网络开小差了！！");
                                }else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }


        /**
         * Posts to the same thirdLogin endpoint with the same body shape as QQThirdLogin. Only
         * the type value passed by the caller tells the two apart.
         */
        public void weChatLogin(String openid, String token, String type, Context context){
            getView().showLoading(true);
            HashMap<String,HashMap<String,String>> map=new HashMap<>();
            HashMap<String,String> data=new HashMap<>();
            data.put("openid",openid);
            data.put("token",token);
            data.put("type",type);
            data.put("platform","android");
            map.put("data",data);
            RetrofitUtil.getInstance().initRetrofit().thirdLogin(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // As in QQThirdLogin, the message is shown before the outcome is
                            // checked.
                            getView().toast(t.getMessage());
                            if (t.isSuccess()){
                                if (t.getData()!=null){
                                    // Same order as QQThirdLogin: store, start the profile
                                    // request, then loginSuccess, which runs before the profile
                                    // reply arrives.
                                    LoginHelper.getInstance().setLoginData(t.getData());
                                    UpdateUserInfo(context);
                                    getView().loginSuccess();
                                }else {
                                    getView().toast(t.getMessage());
                                }
                            }else {
                                getView().toast(t.getMessage());
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWorkError){
                                    getView().toast("网络开小差了！！");
                                }else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }


        /**
         * Fetches the profile into DataUserCenter without a loading indicator. Callers start it
         * and continue without waiting for the reply.
         */
        public void UpdateUserInfo(Context context) {
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> t) throws Exception {
                            // The store does not depend on the view, so it completes even after
                            // the screen has gone. A success with null data leaves DataUserCenter
                            // as it was.
                            if (t.isSuccess()){
                                if (t.getData()!=null){
                                    DataUserCenter.getInstance().setData(t.getData());
                                }
                            }else if (getView() != null) {
                                getView().toast(t.getMessage());
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // isNetWorkError is not consulted here, so a network failure also
                            // shows the exception's own message instead of the fixed network text.
                            if (getView() != null) {
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }

    }
}
