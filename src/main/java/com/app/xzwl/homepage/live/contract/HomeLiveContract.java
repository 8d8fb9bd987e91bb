/*
 * Defines the view callbacks and the presenter for the live home screen: fetching the top class
 * list, a paged live list, access to a live room, and a recorded-video request. Each request
 * subscribes on the io scheduler, replies on the main thread and hides the view's loading state
 * when done. When a reply carries status "400002", the presenter stores which request failed in
 * flagInterface and calls RefreshToken with that request's arguments. After a successful refresh,
 * the stored login data is updated and the same request is issued again. GetLiveAccess chains into
 * GetLiveEnable on success, whose result reaches the view as talkSuccess or talkFail.
 */
package com.app.xzwl.homepage.live.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.homepage.live.bean.HomeLiveBean;
import com.app.xzwl.homepage.live.bean.HomeLiveTopBean;
import com.app.xzwl.homepage.live.bean.LiveAcessBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface HomeLiveContract {
    /**
     * Implemented by the screen; every callback arrives on the main thread because each request
     * observes on AndroidSchedulers.mainThread().
     */
    interface LiveView extends BaseView {

        void setLiveShow(HomeLiveTopBean resultBean);

        void setLiveRecord(HomeLiveBean liveBean);

        void setEnterLive(LiveAcessBean liveAcessBean);

        /**
         * Called with true before each request except GetLiveEnable and RefreshToken, and with
         * false on its reply or failure.
         */
        void showLoading(boolean isLoading);

        /**
         * Only GetLiveList calls this, on any failure and before the toast.
         */
        void failNetError();
        void toast(String msg);


        /**
         * Called only when a token refresh reply is unsuccessful, after its message is toasted.
         */
        void fail();

        /**
         * talkSuccess and talkFail report the outcome of GetLiveEnable, which runs only after
         * access data has been delivered.
         */
        void talkSuccess();

        void talkFail();
    }


    class LivePresenter extends BasePresenter<LiveView> {
        /**
         * Selects the request that RefreshToken replays: 1 GetLiveTop, 2 GetLiveList, 3
         * GetLiveAccess, 4 GetRecordLive. It is shared by all requests of this presenter and read
         * only when the refresh reply arrives, so a later failing request that sets it first
         * changes what is replayed.
         */
        private int flagInterface = 1;


        /**
         * A view must be attached when this is called, because loading is shown before the request
         * starts.
         */
        public void GetLiveTop(final Context context) {
            getView().showLoading(true);

            RetrofitUtil.getInstance().initRetrofit().getLiveTOP().subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<HomeLiveTopBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeLiveTopBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseEntry.isSuccess()) {
                                // A successful reply with null data only hides loading; nothing
                                // else reaches the view.
                                if (baseEntry.getData() != null) {
                                    getView().setLiveShow(baseEntry.getData());
                                }
                            } else {
                                if (baseEntry.getStatus().equals("400002")) {
                                    flagInterface = 1;
                                    // GetLiveTop takes no parameters, so empty strings and zeros
                                    // fill the slots used by the other requests.
                                    RefreshToken("", "", "", 0, 0, "", "", "", "", context);
                                } else {
                                    getView().toast(baseEntry.getMessage());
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
         * The filters, page and size go straight to getLiveList and are kept so that a token
         * refresh repeats the same page.
         */
        public void GetLiveList(final Context context, String classid, String course_id, String datetime, final int page, int size, String status) {
            getView().showLoading(true);

            RetrofitUtil.getInstance().initRetrofit().getLiveList(classid, course_id, datetime, page, size, status).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<HomeLiveBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeLiveBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseEntry.isSuccess()) {
                                if (baseEntry.getData() != null) {
                                    getView().setLiveRecord(baseEntry.getData());
                                }
                            } else {
                                if (baseEntry.getStatus().equals("400002")) {
                                    flagInterface = 2;
                                    RefreshToken(classid, course_id, datetime, page, size, status, "", "", "", context);
                                } else {
                                    getView().toast(baseEntry.getMessage());
                                }
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                            if (getView() != null) {
                                getView().showLoading(false);
                                // Sent for both network and other errors, so the view learns that
                                // the page load failed whatever the cause.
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

        public void GetLiveAccess(final Context context, final String live_id, final String productId) {
            getView().showLoading(true);

            RetrofitUtil.getInstance().initRetrofit().getLiveAccess(live_id, productId).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<LiveAcessBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<LiveAcessBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            if (baseEntry.isSuccess()) {
                                if (baseEntry.getData() != null) {
                                    getView().setEnterLive(baseEntry.getData());
                                    // Talk is enabled only after the view has the access data, and
                                    // only when data is present; a successful reply with null data
                                    // toasts the server message instead.
                                    GetLiveEnable(context,live_id);
                                } else {
                                    getView().toast(baseEntry.getMessage());
                                }
                            } else {
                                if (baseEntry.getStatus().equals("400002")) {
                                    flagInterface = 3;
                                    // Replaying access needs only live_id and productId; the other
                                    // slots stay empty.
                                    RefreshToken("", "", "", 0, 0, "", live_id, productId, "", context);
                                } else {
                                    getView().toast(baseEntry.getMessage());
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

        public void GetLiveEnable(final Context context, String live_id) {

            // The body is nested under "data", for example {"data": {"live_id": <id>, "platform":
            // "android"}}.
            HashMap dataParams = new HashMap<>();
            dataParams.put("live_id", live_id);
            dataParams.put("platform", "android");
            HashMap<String, HashMap<String, String>> dataMap = new HashMap<>();
            dataMap.put("data", dataParams);

            RetrofitUtil.getInstance().initRetrofit().postLiveEnable(dataMap).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBeanBaseEntry) throws Exception {
                            // No loading toggle here; the outcome goes only to talkSuccess or
                            // talkFail, and status "400002" gets no special handling.
                            if (userDataBeanBaseEntry.isSuccess()) {

                                getView().talkSuccess();

                            } else {

                                getView().talkFail();

                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });

        }
        /**
         * Shows loading and hides it on the reply or a failure, which is told. The response's
         * success flag is not forwarded to the view. RefreshToken replays this request when
         * flagInterface is 4.
         */
        public void GetRecordLive(final Context context, final String live_id, final String productId,String type) {

            getView().showLoading(true);

            RetrofitUtil.getInstance().initRetrofit().getRecordVideo(live_id, productId,type).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseEntry) throws Exception {
                            getView().showLoading(false);
                            baseEntry.isSuccess();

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

        // 刷新 Token 成功后按 flagInterface 重新发起原请求

        public void RefreshToken(final String classid, final String course_id, final String datetime, final int page, final int size,final String status,final String live_id,final String productId,final String type, final Context context) {

            // Sends the stored refresh ticket wrapped the same way as GetLiveEnable: {"data":
            // {"refresh_token": <ticket>, "platform": "android"}}.
            HashMap dataParams = new HashMap<>();
            dataParams.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            dataParams.put("platform", "android");
            HashMap<String, HashMap<String, String>> dataMap = new HashMap<>();
            dataMap.put("data", dataParams);

            RetrofitUtil.getInstance().initRetrofit().refreshToken(dataMap).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBeanBaseEntry) throws Exception {
                            if (userDataBeanBaseEntry.isSuccess()) {
                                if (userDataBeanBaseEntry.getData() != null) {
                                    // The new login data is stored before the replay, so the
                                    // replayed request is issued after the stored login data has
                                    // changed.
                                    LoginHelper.getInstance().setRefreshedLoginData(userDataBeanBaseEntry.getData());
                                    // Only the arguments that the selected request takes are used
                                    // and the rest are ignored. A successful reply with null data
                                    // updates nothing and replays nothing.
                                    if (flagInterface == 1) {
                                        GetLiveTop(context);
                                    } else if (flagInterface == 2) {
                                        GetLiveList(context, classid, course_id, datetime, page, size, status);
                                    } else if (flagInterface == 3) {
                                        GetLiveAccess(context, live_id, productId);
                                    } else if(flagInterface == 4){
                                        GetRecordLive(context,live_id,productId,type);
                                    }
                                }
                            } else {
                                // An unsuccessful refresh ends the chain: the server message is
                                // toasted, then fail() is called and no request is replayed.
                                getView().toast(userDataBeanBaseEntry.getMessage());
                                getView().fail();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });

        }
    }
}
