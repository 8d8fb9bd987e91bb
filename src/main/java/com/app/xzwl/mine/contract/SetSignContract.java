/*
 * Changes the user's signature by posting a full profile under one "data" key: the new sign plus
 * the cached fields from DataUserCenter. A reply with status "400002" triggers a token refresh,
 * after which ModifySign is called again with the same text. Calls run on the io scheduler and
 * report to the view on the Android main thread.
 */
package com.app.xzwl.mine.contract;

import android.content.Context;
import android.text.TextUtils;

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

public interface SetSignContract {
    /**
     * setSuccess follows a successful update, and fail is called only when the token refresh
     * itself is rejected.
     */
    interface SetSignView extends BaseView {
        void toast(String toast);
        void showLoading(boolean show);
        void setSuccess();
        void fail();
    }

    class SetSignPresenter extends BasePresenter<SetSignView> {
        /**
         * The other profile fields are copied from the cached original data so the update keeps
         * them; that data must be non-null, because its fields are read directly.
         */
        public void ModifySign(String sign, Context context) {
            getView().showLoading(true);
            HashMap<String, String> data = new HashMap<>();
            data.put("sign", sign);
            UserInfoBean userInfoBean = DataUserCenter.getInstance().getOriginalData();
            data.put("sex", userInfoBean.sex);
            data.put("birthday", userInfoBean.birthday);
            data.put("name", userInfoBean.name);
            // Same key derivation as in the nickname update: the image URL without its query, cut
            // after "com/", and left out when the URL is empty.
            if(!TextUtils.isEmpty(userInfoBean.img_url))
            data.put("key", userInfoBean.img_url.split("\\?")[0].split("com/")[1]);
            data.put("address",userInfoBean.address );
            data.put("phone_num", userInfoBean.phone_num);
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            temp.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().postUserInfo(temp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            // The server message is shown for every reply, before the success or
                            // failure branch adds its own toast.
                            getView().toast(baseEntry.getMessage());
                            if (baseEntry.isSuccess()) {
                                getView().toast("修改成功");
                                getView().setSuccess();
                            } else {

                                // Status "400002" refreshes the token and retries with the same
                                // sign; any other failure shows the message.
                                if(baseEntry.getStatus().equals("400002")){
                                    RefreshToken(sign,context);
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
                            if (isNetWorkError) {
                                getView().toast("网络开小差了！！");
                            } else {
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }
        /**
         * Refreshes the token from LoginHelper and, once the new login data is saved, calls
         * ModifySign again; a retry that again returns "400002" repeats the cycle.
         */
        public void RefreshToken(String sign, Context context){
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
                                    LoginHelper.getInstance().setRefreshedLoginData(userDataBean.getData());
                                    ModifySign(sign, context);
                                }
                            } else {
                                // A rejected refresh shows its message and calls fail, which ends
                                // the attempt.
                                getView().toast(userDataBean.getMessage());
                                getView().fail();
                            }
                        }

                        // A transport error during the refresh reaches no view callback.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        }
                    });
        }
    }
}
