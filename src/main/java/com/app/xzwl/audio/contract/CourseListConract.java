/*
 * Pairs an MVP presenter with its view contract for a course directory screen: the presenter loads
 * a course list and posts study and playback-snapshot records through RetrofitUtil, running each
 * request on an io thread and delivering results on the Android main thread. Any of the three
 * requests that comes back with status 400002 calls RefreshToken, which posts the stored refresh
 * value, saves the returned login data and then replays the request that asked for it. The
 * presenter field flagInterface is the shared state linking a request to its replay, and results
 * reach the screen only through the CourseView callbacks.
 */
package com.app.xzwl.audio.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.audio.bean.CourseListBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface CourseListConract {

    /**
     * Every callback is observed on the main thread, so reads and writes of flagInterface happen
     * there one at a time.
     */
    class CoursePresenter extends BasePresenter<CourseView> {

        /**
         * Starts at 1 and is overwritten by whichever request last received status 400002; each
         * refresh reads it once, when it starts.
         */
        private int flagInterface = 1;

        /**
         * Shows the loading indicator before subscribing, and both callbacks hide it again unless
         * the view is gone. mCid and classid go unchanged to getCourseDirectory and are kept final
         * so a token refresh can resend them.
         */
        public void CourseList(final String mCid, final String classid, final Context context) {

            getView().showLoading(true);

            RetrofitUtil.getInstance().initRetrofit().getCourseDirectory(mCid, classid).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<CourseListBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<CourseListBean> entry) throws Exception {

                            // Loading is hidden on every server response. The course list is only
                            // set when the body carries data. A reply after the view was
                            // detached is dropped, as a failure is.
                            if (getView() == null) return;
                            getView().showLoading(false);

                            if (entry.isSuccess()) {
                                if (entry.getData() != null) {
                                    getView().setCourseList(entry.getData());
                                }
                            } else {
                                // Status 400002 starts a refresh instead of showing the message;
                                // any other failure status is shown as a toast and the list on
                                // screen is left as it was.
                                if (entry.getStatus().equals("400002")){
                                    // Must be set before RefreshToken, because RefreshToken
                                    // reads it to pick which request to replay: 1
                                    // CourseList, 2 StuentRecord, 3 SnapRecord.
                                    flagInterface = 1;
                                    // The empty node strings and 0.0f fill RefreshToken slots that
                                    // this request does not use.
                                    RefreshToken(mCid,classid,"","",0.0f,context);
                                }else {
                                    getView().toast(entry.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() == null)
                                return;
                            getView().showLoading(false);
                            // isNetWorkError picks a fixed network message; other errors toast the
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
         * Posts a study record whose body is a map with the single key data, holding cid, node_id,
         * node_name and class_id. Unlike CourseList it shows no loading state, and on success it
         * only calls recordSuccess.
         */
        public void StuentRecord(final String cid, final String node_id, final String node_name, final String class_id, final Context context) {
            HashMap<String, String> data = new HashMap<>();
            data.put("cid", cid);
            data.put("node_id", node_id);
            data.put("node_name", node_name);
            data.put("class_id", class_id);
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            maps.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().postStudentRecord(maps).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> entry) throws Exception {

                            if (entry.isSuccess()) {
                                getView().recordSuccess();
                            } else {
                                // The arguments are passed in RefreshToken's order (cid, classid,
                                // nodeid, nodename) so the replay can rebuild StuentRecord's order.
                                if (entry.getStatus().equals("400002")){
                                    flagInterface = 2;
                                    RefreshToken(cid,class_id,node_id,node_name,0.0f,context);
                                }else {
                                    getView().toast(entry.getMessage());
                                }
                            }
                        }

                        // Failures that reach this callback are neither shown nor retried; the
                        // same holds for SnapRecord and RefreshToken.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        }
                    });
        }

        /**
         * 播放快照记录
         */
        public void SnapRecord(final String cid, final String node_id, final float learn_time, final Context context) {
            // The body has the same data wrapper as the study record, with cid, node_id and a
            // learn_time string.
            HashMap<String, String> data = new HashMap<>();
            data.put("cid", cid);
            data.put("node_id", node_id);
            // Math.round turns the float into whole units before it is sent as text: 12.5f becomes
            // 13 and 12.4f becomes 12.
            int time = Math.round(learn_time);
            data.put("learn_time", time + "");
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            maps.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().postStudentSnap(maps).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> entry) throws Exception {
                            // A successful reply needs no action, so only failure statuses are
                            // handled.
                            if (!entry.isSuccess()) {
                                if (entry.getStatus().equals("400002")){
                                    flagInterface = 3;
                                    // node_id travels in RefreshToken's classid slot and the
                                    // unrounded learn_time is passed on, so the replay for flag 3
                                    // resubmits the same values and rounds them again.
                                    RefreshToken(cid,node_id,"","",learn_time,context);
                                }else {
                                    getView().toast(entry.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });
        }


        //刷新token接口
        public void RefreshToken(final String cid, final String classid, final String nodeid, final String nodename, final float learnTime, final Context context){
            // Copying the flag fixes which request this refresh replays even if another request
            // changes flagInterface before the reply arrives; for example, a snapshot sets 3 and
            // starts its refresh, a course list then sets 1, and the first refresh still replays
            // SnapRecord.
            final int flag = flagInterface;
            HashMap<String, String> data = new HashMap<>();
            // The stored refresh value from LoginHelper is sent with a fixed platform tag, under
            // the same data wrapper as the other requests.
            data.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            data.put("platform", "android");
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            maps.put("data", data);

            RetrofitUtil.getInstance().initRetrofit().refreshToken(maps).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> entry) throws Exception {
                            if (entry.isSuccess()){
                                // A successful reply without data saves nothing, replays nothing
                                // and tells the view nothing.
                                if (entry.getData() != null){
                                    LoginHelper.getInstance().setRefreshedLoginData(entry.getData());
                                    // The flag as this call set it chooses the replay. Arguments
                                    // come back in the order the caller packed them.
                                    if (flag == 1){
                                        CourseList(cid,classid,context);
                                    }else if (flag == 2){
                                        StuentRecord(cid,nodeid,nodename,classid,context);
                                    }else if (flag == 3){
                                        SnapRecord(cid,classid,learnTime,context);
                                    }

                                }
                            }else{
                                // A refused refresh toasts the message and calls fail, and the
                                // original request is not retried.
                                getView().toast(entry.getMessage());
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
     * Screen callbacks the presenter drives: showLoading only from CourseList, setCourseList for a
     * successful list with data, recordSuccess after a successful study record, and fail only when
     * a token refresh is refused.
     */
    interface CourseView extends BaseView {

        void showLoading(boolean show);

        void toast(String message);

        void setCourseList(CourseListBean courseList);

        void recordSuccess();

        void fail();
    }
}
