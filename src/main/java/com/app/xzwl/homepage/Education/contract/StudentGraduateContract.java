/*
 * Pairs the view callbacks with a presenter that loads one page of graduate classes, following the
 * same flow as StudentEducationContract. GetClassList posts only the page under a "data" key.
 * Status 400002 triggers RefreshToken, which saves the new login data and requests the same page
 * again. Requests run on the io scheduler and deliver results on the Android main thread.
 */
package com.app.xzwl.homepage.Education.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.xzwl.homepage.Education.bean.StudentGraduateBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Unlike StudentEducationContract, the contract interface itself also extends BaseView.
 */
public interface StudentGraduateContract extends BaseView{

    interface StudentView extends BaseView{

        void showLoading(boolean show);

        void fail();

        void setFlowView(StudentGraduateBean bean, int pageNo);

        void toast(String message);

    }

    class StudentPresenter extends BasePresenter<StudentView> {

        /**
         * Requires an attached view, since getView() is called here and in onSuccees without a
         * null check.
         */
        public void GetClassList(Context mContext,final int page){
            getView().showLoading(true);
            HashMap<String, String> dataParams = new HashMap<>();
            dataParams.put("page", page + "");
            // For page 2 the body is {"data": {"page": "2"}}, with no education entry.
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", dataParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .getGraduateAll(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<StudentGraduateBean>(mContext) {

                @Override
                protected void onSuccees(BaseEntry<StudentGraduateBean> bean) throws Exception {
                    // The spinner is hidden before any branch, so it also stops on the token
                    // refresh path. GetClassList shows it again when it retries.
                    getView().showLoading(false);
                    if (bean.isSuccess()){
                        // Only the data is checked for null, so a null classlist still reaches
                        // setFlowView.
                        if (bean.getData() != null) {
                            // Passes the requested page, not the pageNo inside the response.
                            getView().setFlowView(bean.getData(), page);
                        }
                    } else if (bean.getStatus().equals("400002")) {
                        // refresh the token, then load the page again
                        RefreshToken(page, mContext);
                    }else{
                        getView().toast(bean.getMessage());
                    }




                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    // Only the failure handler checks for a missing view before hiding the spinner
                    // and showing the error.
                    if (getView()!=null){
                        getView().showLoading(false);
                        getView().toast(e.getMessage());
                    }
                }
            });

        }

        /**
         * Sends the stored refresh ticket with platform "android"; page and mContext are carried
         * only for the retry.
         */
        public void RefreshToken(int page, Context mContext) {
            HashMap<String, String> dataParams = new HashMap<>();
            dataParams.put("refresh_token", LoginHelper.getInstance().getRefreshTicketSp());
            dataParams.put("platform", "android");
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", dataParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .refreshToken(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserDataBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserDataBean> userDataBeanBaseEntry) throws Exception {
                            if (userDataBeanBaseEntry.isSuccess()){
                                // A successful refresh with null data ends here, without a retry
                                // or a message.
                                if (userDataBeanBaseEntry.getData() != null) {
                                    LoginHelper.getInstance().setRefreshedLoginData(userDataBeanBaseEntry.getData());
                                    GetClassList(mContext, page);
                                }
                            }else{
                                // A rejected refresh shows the server message and calls fail(); no
                                // retry follows.
                                getView().toast( userDataBeanBaseEntry.getMessage());
                                getView().fail();
                            }
                        }
                        // A failed refresh call does nothing: no message, no fail() and no retry.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });
        }
    }
}
