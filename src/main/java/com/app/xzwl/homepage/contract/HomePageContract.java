/*
 * Defines the home page presenter and the view callbacks it drives. GetWheelInfo loads the banner
 * and then chains GetLearnRecordInfo after success, after a refusal, or after a failure while a
 * view is present; GetLiveInfo chains GetLiveEnable once it has data. A loader that gets status
 * "400002" stores its number in flagInterface and calls RefreshToken, which saves the new login
 * data and runs that loader again. Each request subscribes on the io scheduler and observes on the
 * Android main thread, so every FlowView callback runs on the main thread.
 */
package com.app.xzwl.homepage.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.xzwl.homepage.bean.HomeCoverFlowBean;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.app.xzwl.homepage.bean.HomeOpenLiveBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface HomePageContract {


    /**
     * flagInterface records which request last got status "400002", so RefreshToken can replay it.
     * 1 reruns GetWheelInfo, 2 reruns GetLearnRecordInfo, and any other value reruns GetLiveInfo.
     * Each refresh takes the value as it starts, so the banner and the chained learn record,
     * both refused, are each retried.
     */
    class FlowPresenter extends BasePresenter<FlowView>{

        //  flagInterface：1 首页banner广告位  2 学习记录信息 3 直播间信息
        private int flagInterface =1;

        /**
         * Shows the loading state and then requests the banner data. Both callbacks start the
         * learn record request, so the home page gets a learn record even when no banner can be
         * shown.
         */
        public void GetWheelInfo(Context context) {
            getView().showLoading(true);
            RetrofitUtil.getInstance()
                    .initRetrofit()
                    .getWheelInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HomeCoverFlowBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeCoverFlowBean> t) throws Exception {
                            getView().showLoading(false);
                            // This runs before the status is checked, so it also runs on a
                            // refusal. When a refused banner is replayed after a token refresh,
                            // this line runs again and the learn record is requested a second
                            // time.
                            GetLearnRecordInfo(context);
                            if (t.isSuccess()) {
                                if (t.getData() != null) {
                                    // 设置轮播图
                                    getView().setFlowView(t.getData());
                                }
                            }
                            else {
                                // Only this status starts a token refresh; any other refusal shows
                                // the server message.
                                if(t.getStatus().equals("400002")){
                                    flagInterface = 1;
                                    RefreshToken("",context);
                                }
                                else {
                                    getView().toast(t.getMessage());
                                }
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // When getView() returns null this callback does nothing, so the
                            // chained learn record request is skipped too.
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().failNetError();
                                if (isNetWorkError) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                                GetLearnRecordInfo(context);

                            }
                        }
                    });
        }

        /**
         * Passes non-null data to setLearnRecord; success with null data is ignored with no
         * message. Unlike GetWheelInfo, it chains no further request.
         */
        public void GetLearnRecordInfo(Context context){
            getView().showLoading(true);
            RetrofitUtil.getInstance()
                    .initRetrofit()
                    .getLearnRecordInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HomeLearnRecordBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeLearnRecordBean> t) throws Exception {
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                                if (t.getData() != null) {
                                    // 设置学习记录
                                    getView().setLearnRecord(t.getData());
                                }
                            }
                            else {
                                if(t.getStatus().equals("400002")){
                                    // Setting 2 makes RefreshToken replay this method and not the
                                    // banner.
                                    flagInterface = 2;
                                    RefreshToken("",context);
                                }
                                else {
                                    getView().toast(t.getMessage());
                                }
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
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

        // 获取直播间信息
        public void GetLiveInfo(Context context, String live_id) {
            // live_id is used by both callbacks: it goes to GetLiveEnable once data arrives, and
            // to RefreshToken as guid so that the replay reopens the same room.
            getView().showLoading(true);
            RetrofitUtil.getInstance()
                    .initRetrofit()
                    .getLiveInfo(live_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HomeOpenLiveBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeOpenLiveBean> t) throws Exception {
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                                // The entry report is sent only after setEnterLive has the data.
                                // Success with null data shows the message and reports nothing.
                                if (t.getData() != null) {
                                    getView().setEnterLive(t.getData());
                                    GetLiveEnable(context, live_id);
                                } else
                                    getView().toast(t.getMessage());

                            }
                            else {
                                if (t.getStatus().equals("400002")) {
                                    // Although 3 is set here, RefreshToken replays GetLiveInfo for
                                    // any value other than 1 or 2.
                                    flagInterface = 3;
                                    RefreshToken(live_id, context);
                                } else {
                                    getView().toast(t.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // Unlike the other two loaders, a failure here only toasts and never
                            // calls failNetError.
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

        // 告诉服务器 已进入直播间 更新状态
        public void GetLiveEnable(Context context, String live_id){
            // The request body has the shape {"data": {"live_id": ..., "platform": "android"}},
            // the same outer data wrapper that RefreshToken uses.
            HashMap<String,HashMap<String,String>> objectHashMap = new HashMap<>();
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("live_id",live_id);
            stringHashMap.put("platform","android");
            objectHashMap.put("data",stringHashMap);

            RetrofitUtil.getInstance()
                .initRetrofit()
                .postLiveEnable(objectHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            // No loading state is shown for this report. Only its success flag
                            // reaches the view, through talkSuccess or talkFail, and the response
                            // data is not read.
                            if(t.isSuccess()){
                                getView().talkSuccess();
                            }
                            else {
                                getView().talkFail();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });
        }

        /**
         * guid is read only when the replay goes to GetLiveInfo. The banner and learn record paths
         * pass an empty string, which is never used.
         */
        public void RefreshToken(String guid, Context context){
            // Example: the banner is refused and sets 1, and then the learn record is refused and
            // sets 2 before the first refresh returns. The first refresh still replays
            // GetWheelInfo because it copied 1 here.
            final int flag = flagInterface;
            HashMap<String,HashMap<String,String>> objectHashMap = new HashMap<>();
            HashMap<String, String> dataParams = new HashMap<>();
            // The stored refresh ticket is sent in the same data wrapper, together with the
            // platform.
            dataParams.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            dataParams.put("platform","android");
            objectHashMap.put("data",dataParams);
            RetrofitUtil.getInstance()
                    .initRetrofit()
                    .refreshToken(objectHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (t.isSuccess()) {
                                // Success with null data stores nothing and replays nothing, so
                                // the refused request is left unanswered.
                                if (t.getData() != null) {
                                    // The new login data is saved before the replay starts.
                                    LoginHelper.getInstance().setRefreshedLoginData(t.getData());
                                    if (flag ==1) {
                                        // 接口1
                                        GetWheelInfo(context);
                                    } else if (flag ==2){
                                        // 接口2
                                        GetLearnRecordInfo(context);
                                    }
                                    else {
                                        // 接口3
                                        GetLiveInfo(context, guid);
                                    }
                                }
                            }
                            else {
                                // A refused refresh shows the message and calls fail(), and the
                                // original request is not retried.
                                getView().toast(t.getMessage());
                                getView().fail();
                            }
                        }
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });
        }
    }


    /**
     * The presenter calls showLoading(true) before each of the three loader requests and
     * showLoading(false) in their callbacks; GetLiveEnable and RefreshToken never change the
     * loading state.
     */
    interface FlowView extends BaseView {

        /**
         * Receives the whole bean, so the view chooses which lists to show.
         */
        void setFlowView(HomeCoverFlowBean flowBean);

        void setLearnRecord(HomeLearnRecordBean recordBean);

        void setEnterLive(HomeOpenLiveBean openliveBean);

        void showLoading(final boolean isLoading);

        /**
         * Called on failures of the banner and learn record loads only.
         */
        void failNetError();

        void toast(final String msg);

        /**
         * Called when the live-enable report succeeds.
         */
        void talkSuccess();

        /**
         * Called when the live-enable report returns a non-success status; a transport failure
         * calls neither callback.
         */
        void talkFail();

        /**
         * Called only when RefreshToken gets a refusal.
         */
        void fail();
    }
}
