/*
 * Defines the view callbacks and presenter for a learning-record screen. The presenter fetches
 * either an all-products list or one product's study record over Retrofit, running each request on
 * the io scheduler and delivering the result on the Android main thread. A response with status
 * "400002" triggers RefreshToken, and the shared flagInterface field tells RefreshToken's callback
 * which of the two requests to send again once the new login data is stored. Other failures are
 * reported through toast, and the study-record path also calls loadFailed.
 */
package com.app.xzwl.mine.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.xzwl.mine.bean.LearnRecordALlBean;
import com.app.xzwl.mine.bean.LearnRecordBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public interface LearnRecordContract {
    /**
     * The presenter calls these on the main thread. showLoading(true) comes before each fetch and
     * showLoading(false) when its response or error arrives; RefreshToken itself never touches the
     * loading state.
     */
    interface LearnRecordView extends BaseView {
        void setLearnRecord(LearnRecordBean data);
        void setLiveProjectAll(LearnRecordALlBean data);
        void showLoading(boolean isShow);
        void toast(String msg);
        void fail();
        void loadFailed();
    }

    class LearnRecordPresenter extends BasePresenter<LearnRecordView> {
        /**
         * Holds the request to replay after a token refresh: 1 for GetLiveProductALl, 2 for
         * GetStudyRecord. It is written just before RefreshToken is called and read in the refresh
         * callback, so only one pending replay target is held at a time.
         */
        private int flagInterface=1;

        /**
         * Loads the all-products data and hands it to setLiveProjectAll; the Context goes to
         * BaseObserver and is reused if the call is replayed after a refresh.
         */
        public void GetLiveProductALl(Context mContext){
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit()
                    .getLiveProductALl()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<LearnRecordALlBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<LearnRecordALlBean> productEntry) throws Exception {
                            // The view may have been detached while the request was in flight;
                            // returning here skips every branch below, including the token
                            // refresh.
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if(productEntry.isSuccess()){
                                getView().setLiveProjectAll(productEntry.getData());
                            }else if(productEntry.getStatus().equals("400002")){//token过期处理
                                // This request takes no product id, so an empty string is passed
                                // through RefreshToken.
                                flagInterface=1;
                                RefreshToken("",mContext);
                            }else{
                                getView().toast(productEntry.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                // Network errors get a fixed message; any other error shows the
                                // exception's own message.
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
         * 获取学习记录
         * @param product_id 产品id
         */

        public void GetStudyRecord(final String product_id, final Context mContext){
            getView().showLoading(true);
            // product_id is final so the same value serves both this request and a later replay
            // through RefreshToken.
            RetrofitUtil.getInstance().initRetrofit()
                    .getStudyRecord(product_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<LearnRecordBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<LearnRecordBean> recordEntry) throws Exception {
                            if (getView() == null) return;
                            getView().showLoading(false);
                            if(recordEntry.isSuccess()){
                                getView().setLearnRecord(recordEntry.getData());
                            }else if(recordEntry.getStatus().equals("400002")){//token过期处理
                                // product_id is carried through RefreshToken so that the same
                                // record is requested again after the refresh.
                                flagInterface=2;
                                RefreshToken(product_id,mContext);
                            }else{
                                getView().toast(recordEntry.getMessage());
                                // loadFailed marks a failed study-record load, while fail is raised
                                // only for a rejected token refresh.
                                getView().loadFailed();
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
                            // loadFailed also fires on transport errors, after the loading indicator is
                            // hidden.
                            if (getView() != null) getView().loadFailed();
                        }
                    });

        }


        /**
         * Sends the stored refresh ticket and the platform "android", nested under a "data" key as
         * {data: {refresh_token, platform}}. On success with data, the callback stores the
         * refreshed login data and repeats the request chosen by flagInterface; product_id is only
         * used for the study-record replay.
         */
        public void RefreshToken(final String product_id, final Context mContext){
            HashMap<String, String> tempParams = new HashMap<>();
            tempParams.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            tempParams.put("platform", "android");
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", tempParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .refreshToken(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> usreBeanEntry) throws Exception {
                            if (usreBeanEntry.isSuccess()) {
                                // A successful response without data stores nothing and repeats
                                // nothing, so the screen stays as the first response left it, with
                                // loading already hidden.
                                if(usreBeanEntry.getData()!=null){
                                    LoginHelper.getInstance().setRefreshedLoginData(usreBeanEntry.getData());
                                    // The replay follows setRefreshedLoginData, so the repeated request
                                    // goes out after the new login data is stored.
                                    if(flagInterface==1){
                                        GetLiveProductALl(mContext);
                                    }else if(flagInterface==2){
                                        GetStudyRecord(product_id,mContext);
                                    }

                                }

                            }else{
                                getView().toast(usreBeanEntry.getMessage());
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
