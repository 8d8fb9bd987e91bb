/*
 * Drives the phone-number change flow: the presenter requests a verification code, submits the
 * code, and can reload the user profile. Each call runs on the io scheduler and reports to the
 * view on the Android main thread. Every request body wraps its fields in a single "data" map.
 * When any reply carries status "400002", the presenter posts the stored refresh token, saves the
 * returned login data and issues the failed call again. The shared flagInterface field chooses
 * which call is repeated, so it has to be set before RefreshToken is called.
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

public interface ModifyPhoneContract {

    /**
     * Callbacks the presenter drives on the main thread; setPhoneCode receives the message text of
     * a successful code request, and fail is called only when the token refresh itself is
     * rejected.
     */
    interface ModifyPhoneView extends BaseView {
        void toast(String toast);
        void showLoading(boolean show);
        void updataSuccess();
        void fail();
        void setPhoneCode(String phoneCode);
        void commitPhoneCodeSuccess();
    }

    /**
     * Keeps no request state besides flagInterface, so the arguments of a failed call travel into
     * RefreshToken as parameters and are handed back on the retry.
     */
    class ModifyPhonePresenter extends BasePresenter<ModifyPhoneView> {
        /**
         * Selects the call RefreshToken repeats: 1 repeats GetPhoneCode, 2 repeats
         * CommitPhoneCode, and any other value, such as the 3 set by UpdateUserInfo, repeats
         * UpdateUserInfo.
         */
        private int flagInterface=1;
        /**
         * Sends the old and the new number to request a code; the loading indicator shown here is
         * hidden again in either callback.
         */
        public void GetPhoneCode(String old_phone_num,String phone, Context context) {
            getView().showLoading(true);
            HashMap<String, String> data = new HashMap<>();
            data.put("old_phone_num", old_phone_num);
            data.put("phone_num", phone);
            data.put("platform", "android");
            // The fields are nested under one "data" key, giving a body like {"data":
            // {"old_phone_num": ..., "phone_num": ..., "platform": "android"}}.
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            temp.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().postGETCode(temp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseEntry.isSuccess()) {
                                // On success the reply's message text, not its data, is passed to
                                // the view as the phone code.
                                getView().setPhoneCode(baseEntry.getMessage());
                            } else {
                                // Status "400002" starts a refresh and retry instead of a toast;
                                // phoneCode is passed empty because the GetPhoneCode retry does
                                // not use it.
                                if(baseEntry.getStatus().equals("400002")){
                                    flagInterface=1;
                                    RefreshToken(old_phone_num,phone,"",context);
                                }else
                                    getView().toast(baseEntry.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // Stops here if the view has been detached before the reply arrived.
                            if (getView() == null) {
                                return;
                            }
                            getView().showLoading(false);
                            // Network errors show a fixed message, and any other error shows the
                            // exception's own message.
                            if (isNetWorkError) {
                                getView().toast("网络开小差了！！");
                            } else {
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }
        /**
         * Submits the entered code together with the new number; on success the view gets a fixed
         * toast and then commitPhoneCodeSuccess.
         */
        public void CommitPhoneCode(String phone,String phoneCode, Context context) {
            getView().showLoading(true);
            HashMap<String, String> data = new HashMap<>();
            data.put("phone_num", phone);
            data.put("code", phoneCode);
            data.put("platform", "android");
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            temp.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().postCommitCode(temp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseEntry.isSuccess()) {
                                getView().toast("修改成功");
                                getView().commitPhoneCodeSuccess();
                            } else {
                                // With flagInterface set to 2, the refresh calls CommitPhoneCode
                                // again with the same phone and code; the old number is not needed
                                // and goes in empty.
                                if(baseEntry.getStatus().equals("400002")){
                                    flagInterface=2;
                                    RefreshToken("",phone,phoneCode,context);
                                }else
                                    getView().toast(baseEntry.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() == null) {
                                return;
                            }
                            getView().showLoading(false);
                            if (isNetWorkError) {
                                getView().toast("网络开小差了！！");
                            } else {
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }
        /**
         * Reloads the user profile with no request body and stores it in DataUserCenter before
         * notifying the view.
         */
        public void UpdateUserInfo(final Context context){
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().updateUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseEntry.isSuccess()) {
                                // A successful reply with null data only hides the loading
                                // indicator, and the view gets no further callback.
                                if (baseEntry.getData() != null) {
                                    DataUserCenter.getInstance().setData(baseEntry.getData());
                                    getView().updataSuccess();
                                }
                            } else {
                                // Flag 3 reaches the final else branch in RefreshToken, so
                                // UpdateUserInfo is retried; none of the three string arguments is
                                // used on that path.
                                if(baseEntry.getStatus().equals("400002")){
                                    flagInterface=3;
                                    RefreshToken("","","",context);
                                }else{
                                    getView().toast(baseEntry.getMessage());
                                }
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() == null) {
                                return;
                            }
                            // Unlike the other calls, this one shows the exception message for
                            // network errors too, not the fixed text.
                            getView().showLoading(false);
                            getView().toast(e.getMessage());
                        }
                    });
        }
        /**
         * Posts the refresh token held by LoginHelper, and retries only when the reply succeeds
         * with non-null data. For example, after CommitPhoneCode gets "400002" with flagInterface
         * set to 2, it calls CommitPhoneCode(phone, phoneCode, context) once more. A retry that
         * again gets "400002" starts another refresh.
         */
        public void RefreshToken(String old_phone_num, String phone, String phoneCode,Context context){
            HashMap<String, String> data = new HashMap<>();
            data.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            data.put("platform", "android");
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            temp.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().refreshToken(temp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBean) throws Exception {
                            if (userDataBean.isSuccess()) {
                                if (userDataBean.getData() != null) {
                                    // The refreshed login data is stored before the retry is
                                    // issued, so the repeated request is sent only after
                                    // LoginHelper holds it.
                                    LoginHelper.getInstance().setRefreshedLoginData(userDataBean.getData());
                                    if(flagInterface==1){
                                        GetPhoneCode(old_phone_num,phone, context);
                                    }else if(flagInterface==2){
                                        CommitPhoneCode(phone,phoneCode, context);
                                    }else
                                        UpdateUserInfo(context);
                                }
                            } else {
                                // A rejected refresh shows the server message and calls fail; the
                                // original call's loading indicator was already hidden in its own
                                // onSuccees.
                                getView().toast(userDataBean.getMessage());
                                getView().fail();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // A failed refresh request only shows a toast; nothing is retried and
                            // fail is not called.
                            if (getView() == null) {
                                return;
                            }
                            if (isNetWorkError) {
                                getView().toast("网络开小差了！！");
                            } else {
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }
    }
}
