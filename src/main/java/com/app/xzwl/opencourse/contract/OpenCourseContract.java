/*
 * Ties the open-course screen to its network calls. OpenCoursePresenter sends each Retrofit
 * request on the io scheduler and handles the result on the Android main thread, then passes data
 * or messages to OpenCourseView. A "400002" status starts RefreshToken, and the shared
 * flagInterface field records which request to repeat once the refresh succeeds: 1 for the course
 * list, 2 for the recorded video, any other value for live info. A successful GetLiveInfo with
 * data chains into GetLiveEnable for the same live id.
 */
package com.app.xzwl.opencourse.contract;

import android.annotation.SuppressLint;
import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.homepage.bean.HomeOpenLiveBean;
import com.app.xzwl.opencourse.bean.HomeOpenBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface OpenCourseContract {
    /**
     * Callbacks the presenter makes from its observers, so they arrive on the main thread.
     */
    interface OpenCourseView extends BaseView {
        void showLoading(boolean active);

        void failNetError();

        void toast(String msg);

        void fail();

        /**
         * Called before GetLiveEnable starts, so it comes ahead of talkSuccess or talkFail for the
         * same live id.
         */
        void setEnterLive(HomeOpenLiveBean data);

        void talkSuccess();

        void talkFail();

        void openCourseList(HomeOpenBean body);
    }

    public class OpenCoursePresenter extends BasePresenter<OpenCourseView> {
        /**
         * One field for all requests, so whichever call last received "400002" decides what
         * RefreshToken repeats; it starts at 1.
         */
        private int flagInterface = 1;

        public OpenCoursePresenter() {
        }

        //开课课程列表
        @SuppressLint("CheckResult")
        public void OpenCourseListInfo(Context context) {
            // The loading indicator is turned off again on both the success and failure paths
            // below.
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit()
                    .getOpenCourseList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HomeOpenBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeOpenBean> t) throws Exception {
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                                getView().openCourseList(t.getData());
                            } else if(t.getStatus().equals("400002")) {
                                flagInterface = 1;
                                RefreshToken("","","","",context);
                            } else{
                                getView().toast(t.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWork) throws Exception {
                            // Only the failure path checks for a detached view before calling it.
                            if (getView() != null) {
                                getView().showLoading(false);
                                // failNetError is signalled for every failure, followed by a fixed
                                // network message when isNetWork is true, otherwise by the
                                // exception's message.
                                getView().failNetError();
                                if (isNetWork) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }

        //播放回放视频
        @SuppressLint("CheckResult")
        public void GetRecordLive(Context context, String live_id, String product_id, String type) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().getRecordVideo(live_id, product_id, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> t) throws Exception {
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                            } else if(t.getStatus().equals("400002")) {
                                flagInterface = 2;
                                // live_id, product_id and type are passed through so the refresh
                                // can repeat this call with the same arguments.
                                RefreshToken("", live_id,product_id,type,context);
                            }else {
                                getView().toast(t.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWork) throws Exception {
                            // A failure here only hides the loading indicator; no message is
                            // shown.
                            if (getView() != null) {
                                getView().showLoading(false);
                            }
                        }
                    });
        }

        //进入直播初始化
        @SuppressLint("CheckResult")
        public void GetLiveInfo(Context context, String live_id) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit().getLiveInfo(live_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HomeOpenLiveBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<HomeOpenLiveBean> t) throws Exception {
                            getView().showLoading(false);
                            if (t.isSuccess()) {
                                // A success without data is reported only by toasting the server
                                // message, and GetLiveEnable is not called.
                                if (t.getData() != null) {
                                    getView().setEnterLive(t.getData());
                                    GetLiveEnable(context,live_id);
                                } else {
                                    getView().toast(t.getMessage());
                                }
                            } else if(t.getStatus().equals("400002")) {
                                flagInterface = 3;
                                // The live id goes in the guid slot because RefreshToken's last
                                // branch calls GetLiveInfo with guid.
                                RefreshToken(live_id, "","","",context);
                            }else{
                                getView().toast(t.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWork) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                if (isNetWork) {
                                    getView().toast("网络开小差了！！");
                                } else {
                                    getView().toast(e.getMessage());
                                }
                            }
                        }
                    });
        }

        //查询直播是否可用
        @SuppressLint("CheckResult")
        public void GetLiveEnable(Context context, String liveId) {
            // The request body has the shape {"data": {"live_id": liveId, "platform": "android"}}.
            HashMap<String, String> map = new HashMap<>();
            map.put("live_id", liveId);
            map.put("platform", "android");
            HashMap<String, HashMap<String, String>> hashmap = new HashMap<>();
            hashmap.put("data", map);
            RetrofitUtil.getInstance().initRetrofit().postLiveEnable(hashmap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            // Any non-success status, "400002" included, goes to talkFail; this
                            // request never touches the loading indicator or starts a refresh.
                            if (t.isSuccess()) {
                               getView().talkSuccess();
                            }else{
                                getView().talkFail();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWork) throws Exception {
                        }
                    });
        }

        //            refreshTicket或refreshToken票据刷新接口
        @SuppressLint("CheckResult")
        public void RefreshToken(String guid, String live_id, String product_id, String type, Context context) {
            HashMap<String, String> map = new HashMap<>();
            // The refresh ticket stored by LoginHelper is sent in the same {"data": {...}}
            // envelope used by GetLiveEnable.
            map.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            map.put("platform", "android");
            HashMap<String, HashMap<String, String>> hashmap = new HashMap<>();
            hashmap.put("data", map);
            RetrofitUtil.getInstance().initRetrofit().refreshToken(hashmap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> t) throws Exception {
                            if (t.isSuccess()) {
                                if (t.getData() != null) {
                                    // The refreshed login data is stored first, and then the
                                    // request named by flagInterface is repeated with the
                                    // arguments this method received.
                                    LoginHelper.getInstance().setRefreshedLoginData(t.getData());
                                    // Each repeated call can itself get "400002" and start another
                                    // refresh; the flag is set again on that path.
                                    if(flagInterface == 1){
                                        OpenCourseListInfo(context);
                                    } else if(flagInterface == 2){
                                        GetRecordLive(context,live_id,product_id,type);
                                    }else {
                                        GetLiveInfo(context,guid);
                                    }
                                }
                            } else {
                                // A refused refresh shows the server message and then calls fail()
                                // so the view can react.
                                getView().toast(t.getMessage());
                                getView().fail();
                            }
                        }

                        // Transport errors during the refresh reach no view callback, so any
                        // loading indicator from the first request stays as it was.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWork) throws Exception {

                        }
                    });
        }

    }
}
