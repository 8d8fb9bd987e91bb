/*
 * Logs a user in by phone verification code or by a third-party account, through a view interface
 * the screen implements and a presenter that drives it. Each presenter method shows loading, wraps
 * its fields in a single "data" map that always carries platform "android", runs the call on an IO
 * thread and handles the reply on the main thread. The reply handler hides loading and reports
 * through toast or a specific view callback. The login calls (phone code, QQ, WeChat) finish the
 * same way: store the returned user data with LoginHelper, start UpdateUserInfo to fill
 * DataUserCenter, then call loginSuccess. The presenter keeps no state between calls, so the
 * image-code and SMS steps are not forced into any order here.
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
 * The outer interface only groups the view contract and its presenter; it declares no members of
 * its own.
 */
public interface PhoneContact {
    /**
     * Callbacks the presenter drives. Every showLoading(true) here is matched by
     * showLoading(false) in both reply handlers of the same request; UpdateUserInfo never toggles
     * loading.
     */
    interface PhoneView extends BaseView {
        void showLoading(boolean load);
        /**
         * Receives the img field of the image-code reply as it arrives; the presenter neither
         * checks nor converts it.
         */
        void setImageCode(String imageCode);
        void commitImageCodeSuccess();
        void toast(String str);
        /**
         * Takes no argument because GetPhoneCode has already toasted the server message before
         * calling it.
         */
        void setPhoneCode();
        /**
         * Called once the login data has been stored with LoginHelper; the profile request started
         * just before may not have answered yet.
         */
        void loginSuccess();
    }
    /**
     * Holds no fields of its own. Each method builds its own request body and subscription, so a
     * method can be called again while an earlier reply is still pending.
     */
    class PhonePresenter extends BasePresenter<PhoneView>{
        /**
         * Fetches a new image code. Success is judged by the payload's own success flag, not by
         * the entry's isSuccess, so a reply with null data falls to the toast branch.
         */
        public void GetImageCode(Context context) {
            // getView() is used without a null check before the request, so a view must be
            // attached whenever any request method of this presenter is called.
            getView().showLoading(true);
            // subscribeOn puts the network work on an IO thread and observeOn brings both
            // callbacks back to the Android main thread, where the view methods are called.
            RetrofitUtil.getInstance().initRetrofit().getVerityCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ImageCodeBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<ImageCodeBean> t) throws Exception {
                            // A reply can arrive after the view has gone. Returning here also
                            // skips the loading reset, since there is no view left to reset.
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
                                // replaces the exception text. Otherwise the exception's own
                                // message is shown. The other failure handlers in this presenter
                                // follow the same rule.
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
         * Submits the typed image code. Success is reported only through commitImageCodeSuccess,
         * and nothing is recorded, so the SMS methods below do not check that this step ran.
         */
        public void CommitImageCode(String code,Context context){
            getView().showLoading(true);
            // The service gets a single "data" entry wrapping the fields. For example, code "ab12"
            // sends data -> {code=ab12, platform=android}.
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
                            // Unlike GetImageCode, success comes from the entry's isSuccess and
                            // the BaseBean payload is never read.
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
         * Requests an SMS code for phoneNum on the login endpoint getPhoneCode, with the body data
         * -> {phone_num=phoneNum, platform=android}.
         */
        public void GetPhoneCode(String phoneNum,Context context){
            getView().showLoading(true);
            // The inner map is filled first and then wrapped under "data", giving the same
            // two-level shape CommitImageCode builds.
            HashMap<String,String> map=new HashMap<>();
            map.put("phone_num",phoneNum);
            map.put("platform","android");
            HashMap<String,HashMap<String,String>> params=new HashMap<>();
            params.put("data",map);
            RetrofitUtil.getInstance().initRetrofit().getPhoneCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // The server message is toasted whether or not the request succeeded,
                            // so the view sees the reason on failure and the server's text on
                            // success.
                            getView().toast(t.getMessage());
                            // Only a successful reply calls setPhoneCode; a failed one leaves the
                            // view unchanged apart from the toast and the hidden loading.
                            if (t.isSuccess()) {
                                getView().setPhoneCode();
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
         * Verifies phoneNum with phoneCode. On success with data, it stores the login data, starts
         * the profile refresh and then notifies the view, which opens MainActivity.
         */
        public void CommitPhoneCode(String phoneNum, String phoneCode, Context context){
            // The body adds the typed code to the phone number: data -> {phone_num=phoneNum,
            // code=phoneCode, platform=android}.
            getView().showLoading(true);
            HashMap<String,String> map=new HashMap<>();
            map.put("phone_num",phoneNum);
            map.put("code",phoneCode);
            map.put("platform","android");
            HashMap<String,HashMap<String,String>> params=new HashMap<>();
            params.put("data",map);
            // commitPhoneCode is the login check; RegisterContract posts the same body shape to
            // commitRegisterPhoneCode and reads no user data from it.
            RetrofitUtil.getInstance().initRetrofit().commitPhoneCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // A successful reply with null data hides loading and does nothing
                            // else: no toast, no stored login and no loginSuccess.
                            if (t.isSuccess()){
                                if (t.getData()!=null){
                                    // The login data is stored before loginSuccess, so whatever
                                    // the view does next can already read it through LoginHelper.
                                    LoginHelper.getInstance().setLoginData(t.getData());
                                    // UpdateUserInfo is asynchronous and its result arrives on a
                                    // later main-thread pass. loginSuccess (which opens
                                    // MainActivity) fires before DataUserCenter holds the new
                                    // profile, so MainActivity must not assume that data is ready.
                                    UpdateUserInfo(context);
                                    getView().loginSuccess();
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
         * Posts to the same thirdLogin endpoint with the same body shape as QQThirdLogin. The
         * two differ only by the type value the caller passes.
         */
        public void weChatLogin(String openid, String token, String type, Context context){
            // The body is data -> {openid, token, type, platform=android}, with openid, token and
            // type passed through unchanged.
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
                            // The message is toasted for every reply, before isSuccess is checked.
                            getView().toast(t.getMessage());
                            if (t.isSuccess()){
                                // Unlike CommitPhoneCode, a success without data is reported
                                // through a toast instead of ending without feedback.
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
         * Same body, endpoint and reply handling as weChatLogin, so a change to one normally needs
         * the same change in the other.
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
            // Posts to thirdLogin, the same endpoint as weChatLogin; the server can tell the two
            // apart only by type.
            RetrofitUtil.getInstance().initRetrofit().thirdLogin(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // As in weChatLogin, the message is shown before the outcome is read.
                            getView().toast(t.getMessage());
                            if (t.isSuccess()){
                                // Same order as the other logins: store the data, start the
                                // profile request, then call loginSuccess without waiting for the
                                // profile.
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
         * Fetches the user profile and stores it in DataUserCenter. Callers start it and carry on
         * at once, and it shows no loading indicator.
         */
        public void UpdateUserInfo(Context context) {
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> t) throws Exception {
                            // The store does not depend on the view, so it still runs if the
                            // screen has gone. A success with null data leaves DataUserCenter
                            // unchanged.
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
                            // isNetWorkError is not consulted here, so even a network failure
                            // shows the exception's own message. Loading is not touched because
                            // this call never showed it.
                            if (getView() != null) {
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }


    }
}
