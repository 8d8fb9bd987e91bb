/*
 * Reports the lessons chosen for caching to the server. RecordCacheInfo joins the chosen nodes'
 * vids and posts them with the course and class ids. On success it tells the view. On status
 * 400002 it calls RefreshToken, which posts the stored refresh ticket. If that succeeds, it saves
 * the new login data and calls RecordCacheInfo again with the same arguments. If the refresh is
 * rejected, the view shows the message and fail() is called. Error callbacks are left empty, so
 * nothing reaches the view on those.
 */
package com.app.xzwl.audio.download.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.audio.bean.CourseBranchNodeBean;
import com.app.xzwl.audio.bean.CourseLeafNodeBean;
import com.app.xzwl.audio.bean.CourseRootNodeBean;
import com.app.xzwl.audio.bean.TreeNode;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public interface AudioDownloadContract {

    class AudioDownloadPresenter extends BasePresenter<AudioDownloadView> {

        /**
         * 录播课缓存日志: the course, its class and the chosen nodes' ids (comma separated).
         */
        public void RecordCacheInfo(final Context context, final String cid, final String classid, final List<TreeNode> list) {
            StringBuilder nodeIds = new StringBuilder();
            for (TreeNode node : list) {
                // A comma goes only before each id after the first: nodes with vids a, b and c
                // give "a,b,c", and an empty list gives an empty string.
                nodeIds.append(nodeIds.length() > 0 ? "," : "").append(vid(node.getValue()));
            }
            HashMap<String, String> data = new HashMap<>();
            data.put("cid", cid);
            data.put("class_id", classid);
            data.put("node_id", nodeIds.toString());
            // The body nests its fields under one "data" key, in the same way as RefreshToken.
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            maps.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().postCacheRecord(maps).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> entry) throws Exception {
                            // The view is checked each time because the reply arrives later, on
                            // the main thread, and the view may have been dropped by then.
                            if (entry.isSuccess()) {
                                if (getView() != null) {
                                    getView().updataSuccess();
                                }
                            } else if (entry.getStatus().equals("400002")) {
                                // Refreshes the login, and on success this same upload is repeated
                                // with the same cid, classid and list.
                                RefreshToken(context, cid, classid, list);
                            } else if (getView() != null) {
                                getView().toast(entry.getMessage());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        }
                    });
        }

        //刷新token接口
        public void RefreshToken(final Context context, final String cid, final String classid, final List<TreeNode> list) {
            HashMap<String, String> data = new HashMap<>();
            data.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            data.put("platform", "android");
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            maps.put("data", data);
            RetrofitUtil.getInstance().initRetrofit().refreshToken(maps).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<UserDataBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> entry) throws Exception {
                            if (entry.isSuccess() && entry.getData() != null) {
                                // The new login data is stored before the retry, which repeats the
                                // upload with the original arguments.
                                LoginHelper.getInstance().setRefreshedLoginData(entry.getData());
                                RecordCacheInfo(context, cid, classid, list);
                            } else if (!entry.isSuccess() && getView() != null) {
                                getView().toast(entry.getMessage());
                                getView().fail();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        }
                    });
        }

        /**
         * Leaf and branch beans are tested first. Any other value is cast to CourseRootNodeBean,
         * so a value of an unrelated type throws ClassCastException.
         */
        private static String vid(Object value) {
            if (value instanceof CourseLeafNodeBean) {
                return ((CourseLeafNodeBean) value).getVid();
            }
            if (value instanceof CourseBranchNodeBean) {
                return ((CourseBranchNodeBean) value).getVid();
            }
            return ((CourseRootNodeBean) value).getVid();
        }
    }

    /**
     * Callbacks the presenter makes on the main thread, each one only while a view is attached.
     */
    interface AudioDownloadView extends BaseView {
        void updataSuccess();

        void toast(String str);

        void showLoading(boolean isShow);

        void fail();
    }
}
