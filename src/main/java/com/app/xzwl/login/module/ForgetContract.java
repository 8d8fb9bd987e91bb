/*
 * Contract for the forgotten-password flow. ForgetView lists the callbacks a screen implements,
 * and ForgetPresenter makes four requests through RetrofitUtil: fetch an image code, check the
 * entered image code, request a phone code, and submit the phone with its code. Each request shows
 * loading on the attached view, runs on the io scheduler and delivers its result on the Android
 * main thread to a BaseObserver. The callbacks skip work once the view is detached, hide loading,
 * and then call the matching success callback or toast the server or error message.
 */
package com.app.xzwl.login.module;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.http.bean.BaseBean;
import com.app.xzwl.login.bean.ImageCodeBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface ForgetContract {

    /**
     * showLoading(true) comes before each request, and showLoading(false) is sent from both result
     * callbacks while the view is attached.
     */
    interface ForgetView extends BaseView {

        void showLoading(boolean isActive);

        void toast(String msg);

        /**
         * Receives the img string of the image-code response.
         */
        void setImageCode(String imageCode);

        void commitImageCodeSuccess();

        /**
         * Receives the server's message text on a successful phone-code request, not a field of
         * the response data.
         */
        void setPhoneCode(String msg);

        void commitPhoneSuccess();
    }

    class ForgetPresenter extends BasePresenter<ForgetView> {
        /**
         * getView() is used unchecked before the request, so a view must be attached when this is
         * called. Success here needs both non-null data and the data bean's own success flag; a
         * reply whose data has success false shows the entry message instead.
         */
        public void GetImageCode(Context mContext) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit()
                    .getVerityCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ImageCodeBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<ImageCodeBean> imageCodeBeanBaseEntry) throws Exception {
                            // The observer can fire after the screen is gone, so a null view ends
                            // handling before loading is hidden.
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (imageCodeBeanBaseEntry.getData() != null && imageCodeBeanBaseEntry.getData().success) {
                                getView().setImageCode(imageCodeBeanBaseEntry.getData().img);
                            } else {
                                getView().toast(imageCodeBeanBaseEntry.getMessage());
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

        public void CommitImageCode(String imageCode, Context mContext) {
            getView().showLoading(true);
            // The body nests the fields under a single "data" key, e.g. {"data": {"code": "A1b2",
            // "platform": "android"}}. Every request with a body in this contract uses this shape.
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("code", imageCode);
            stringStringHashMap.put("platform", "android");
            hashMap.put("data", stringStringHashMap);
            RetrofitUtil.getInstance().initRetrofit()
                    .commitImageCode(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> imageCodeBeanBaseEntry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            // Unlike GetImageCode, success is read from the entry's isSuccess
                            // rather than from a flag in the response data.
                            if (imageCodeBeanBaseEntry.isSuccess()) {
                                getView().commitImageCodeSuccess();
                            } else {
                                getView().toast(imageCodeBeanBaseEntry.getMessage());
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

        public void GetPhoneCode(String phone, Context mContext) {
            getView().showLoading(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("phone_num", phone);
            map.put("platform", "android");
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            hashMap.put("data", map);
            RetrofitUtil.getInstance().initRetrofit()
                    .getPhoneCode(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> entry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (entry.isSuccess()) {
                                // The entry's message, not a data field, is what setPhoneCode
                                // receives.
                                getView().setPhoneCode(entry.getMessage());
                            } else {
                                getView().toast(entry.getMessage());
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
         * Submits the phone number together with the code the user entered under the data key. On
         * success, commitPhoneSuccess is called without passing anything from the response;
         * failures toast as in the other requests.
         */
        public void CommitPhoneCode(String phone, String code, Context mContext) {
            getView().showLoading(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("phone_num", phone);
            map.put("code", code);
            map.put("platform", "android");
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            hashMap.put("data", map);
            RetrofitUtil.getInstance().initRetrofit()
                    .commitPhoneForgetPwd(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> entry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if (entry.isSuccess()) {
                                getView().commitPhoneSuccess();
                            } else {
                                getView().toast(entry.getMessage());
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
