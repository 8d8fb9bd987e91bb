/*
 * Defines the view callbacks and presenter for editing the user's profile. Each Modify method
 * posts the whole profile to postUserInfo, taking every field except the edited one from
 * DataUserCenter's original data, while UpdateUserInfo fetches the profile and stores it back into
 * DataUserCenter. Requests run on the io scheduler and report on the Android main thread. A
 * "400002" status on any of these five calls records a number in flagInterface and calls
 * RefreshToken with the edited values; its callback stores the new login data and replays the
 * matching call. GetTokenInfo is a separate fetch whose string result goes to setKey.
 */
package com.app.xzwl.mine.contract;

import android.content.Context;
import android.text.TextUtils;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseStringEntry;
import com.app.bussiness.base.mvp.BaseStringObserver;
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
import java.util.Map;

public interface MineInfoContract {
    /**
     * sexSuccess is the success callback for every profile edit, not only the sex change.
     * updataSuccess follows a successful profile fetch, and fail follows a rejected token refresh.
     */
    interface MineInfoView extends BaseView {
        void setKey(String key);
        void showLoading(boolean isShow);
        void sexSuccess();
        void toast(String msg);
        void updataSuccess();
        void fail();
    }

    class MineInfoPresenter extends BasePresenter<MineInfoView> {
        /**
         * Sets the replay target for RefreshToken: 1 sex, 2 birthday, 3 photo, 4 area, 5 profile
         * fetch. RefreshToken's final else also sends any other value to UpdateUserInfo, and only
         * the last value written before the refresh response is used.
         */
        private int flagInterface=1;

        /*
          获取上传用的TOKEN
         */
        public void GetTokenInfo(Context mContext) {
            // The response goes straight to setKey with no status check, so no token-expiry
            // handling applies to this request.
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit()
                    .getQNToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseStringObserver(mContext) {
                        @Override
                        protected void onSuccees(BaseStringEntry info) throws Exception {
                            getView().showLoading(false);
                            getView().setKey(info.getData());
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }

        /*
          修改性别
         */
        public void ModifySex(final String sex, final Context mContext) {
            // Starts a full profile post in which only sex comes from the argument.
            getView().showLoading(true);
            HashMap<String, String> tempParams = new HashMap<>();
            tempParams.put("sex", sex);
            // Every other field is copied from the stored original profile so that the post
            // carries the full record; getOriginalData is dereferenced directly here.
            UserInfoBean originalData = DataUserCenter.getInstance().getOriginalData();
            tempParams.put("name", originalData.name);
            tempParams.put("birthday", originalData.birthday);
            tempParams.put("sign", originalData.sign);
            // The avatar key is cut out of the stored image URL: the query is dropped at the first
            // "?", then the text between the first and second "com/" is kept, so
            // "…com/avatar/a.png?v=2" gives "avatar/a.png". A non-empty URL without "com/" makes
            // index 1 throw ArrayIndexOutOfBoundsException, and an empty or null URL sends no key
            // at all.
            if(!TextUtils.isEmpty(originalData.img_url)){
                tempParams.put("key", originalData.img_url.split("\\?")[0].split("com/")[1]);
            }

            tempParams.put("phone_num", originalData.phone_num);
            tempParams.put("address", originalData.address);
            tempParams.put("address_code", originalData.address_code);
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", tempParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .postUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> info) throws Exception {
                            getView().showLoading(false);
                            if(info.isSuccess()){
                                getView().toast(info.getMessage());
                                getView().sexSuccess();
                            }else if(info.getStatus().equals("400002")){//token过期处理
                                flagInterface=1;
                                // Only sex is filled in; the other replay arguments are empty
                                // because RefreshToken's callback reads only the one matching
                                // flagInterface.
                                RefreshToken(sex,"","","","",mContext);
                            }else{
                                getView().toast(info.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }

        /*
          修改生日
         */
        public void ModifyBrith(final String birth,final Context mContext) {
            // This is the same full-profile post as ModifySex, with birthday taken from the
            // argument; success is also reported through sexSuccess.
            getView().showLoading(true);
            HashMap<String, String> tempParams = new HashMap<>();
            tempParams.put("birthday", birth);
            UserInfoBean originalData = DataUserCenter.getInstance().getOriginalData();
            tempParams.put("name", originalData.name);
            tempParams.put("sex", originalData.sex);
            tempParams.put("sign", originalData.sign);
            if(!TextUtils.isEmpty(originalData.img_url)){
                tempParams.put("key", originalData.img_url.split("\\?")[0].split("com/")[1]);
            }
            tempParams.put("phone_num", originalData.phone_num);
            tempParams.put("address", originalData.address);
            tempParams.put("address_code", originalData.address_code);
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", tempParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .postUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> info) throws Exception {
                            getView().showLoading(false);
                            if(info.isSuccess()){
                                getView().toast(info.getMessage());
                                getView().sexSuccess();
                            }else if(info.getStatus().equals("400002")){//token过期处理
                                flagInterface=2;
                                // birth sits in RefreshToken's second argument, which is the one
                                // read for flag 2.
                                RefreshToken("",birth,"","","",mContext);
                            }else{
                                getView().toast(info.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }


        /**
         * 修改头像
         */
        public void ModifyPhoto(final String photo, final Context mContext) {
            // The photo argument is sent unchanged as key, with no URL trimming; every other field
            // comes from the original profile.
            getView().showLoading(true);
            HashMap<String, String> tempParams = new HashMap<>();
            tempParams.put("key", photo);
            UserInfoBean originalData = DataUserCenter.getInstance().getOriginalData();
            tempParams.put("name", originalData.name);
            tempParams.put("sex", originalData.sex);
            tempParams.put("sign", originalData.sign);
            tempParams.put("birthday", originalData.birthday);
            tempParams.put("phone_num", originalData.phone_num);
            tempParams.put("address", originalData.address);
            tempParams.put("address_code", originalData.address_code);
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", tempParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .postUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> info) throws Exception {
                            getView().showLoading(false);
                            if(info.isSuccess()){
                                getView().toast(info.getMessage());
                                getView().sexSuccess();
                            }else if(info.getStatus().equals("400002")){//token过期处理
                                flagInterface=3;
                                // photo sits in the third argument, which is read for flag 3.
                                RefreshToken("","",photo,"","",mContext);
                            }else{
                                getView().toast(info.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }


        /**
         * 修改地址
         */
        public void ModifyArea(final String city,final String cityCode, final Context mContext) {
            // address and address_code both come from the arguments; the rest, including the key
            // trimmed from the image URL, come from the original profile.
            getView().showLoading(true);
            HashMap<String, String> tempParams = new HashMap<>();
            tempParams.put("address", city);
            tempParams.put("address_code", cityCode);
            UserInfoBean originalData = DataUserCenter.getInstance().getOriginalData();
            tempParams.put("name", originalData.name);
            tempParams.put("sex", originalData.sex);
            tempParams.put("sign", originalData.sign);
            tempParams.put("birthday", originalData.birthday);
            if(!TextUtils.isEmpty(originalData.img_url)){
                tempParams.put("key", originalData.img_url.split("\\?")[0].split("com/")[1]);
            }
            tempParams.put("phone_num", originalData.phone_num);
            HashMap<String, HashMap<String, String>> params = new HashMap<>();
            params.put("data", tempParams);
            RetrofitUtil.getInstance().initRetrofit()
                    .postUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> info) throws Exception {
                            getView().showLoading(false);
                            if(info.isSuccess()){
                                getView().toast(info.getMessage());
                                getView().sexSuccess();
                            } else  if(info.getStatus().equals("400002")){//token过期处理
                                flagInterface=4;
                                // city and cityCode fill the fourth and fifth arguments so that a
                                // replay after the refresh posts the same area.
                                RefreshToken("","","",city,cityCode,mContext);
                            }else{
                                getView().toast(info.getMessage());
                            }



                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }


        /**
         * Fetches the current profile. On success with data, it replaces DataUserCenter's data
         * before calling updataSuccess, so the view can read the new values inside that callback.
         * A successful response with no data only hides the loading indicator.
         */
        public void UpdateUserInfo(final Context mContext) {
            getView().showLoading(true);
            RetrofitUtil.getInstance().initRetrofit()
                    .updateUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<UserInfoBean>(mContext) {
                        @Override
                        protected void onSuccees(BaseEntry<UserInfoBean> info) throws Exception {
                            getView().showLoading(false);
                            if(info.isSuccess()){
                               if(info.getData()!=null){
                                   DataUserCenter.getInstance().setData(info.getData());
                                   getView().updataSuccess();
                               }
                            } else  if(info.getStatus().equals("400002")){//token过期处理
                                flagInterface=5;
                                // There are no edited values to carry, so every argument is empty;
                                // flag 5 reaches the final else in RefreshToken.
                                RefreshToken("","","","","",mContext);
                            }else{
                                getView().toast(info.getMessage());
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            if (getView() != null) {
                                getView().showLoading(false);
                                getView().toast(e.getMessage());
                            }
                        }
                    });
        }

        /**
         * Builds the same refresh request as the learning-record presenter: the stored refresh
         * ticket and platform "android" under a "data" key. The five value parameters only carry
         * values for the replay, and flagInterface decides which of them is used. Loading is
         * neither shown nor hidden here, but the replayed call shows it again.
         */
        public void RefreshToken(final String sex,final String birth,final String photo,final String city,final String cityCode, final Context mContext){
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
                                 // A success without data stops here, with nothing stored and no
                                 // replay.
                                 if(usreBeanEntry.getData()!=null){
                                     LoginHelper.getInstance().setRefreshedLoginData(usreBeanEntry.getData());
                                     if(flagInterface==1){
                                         ModifySex(sex,mContext);
                                     }else if(flagInterface==2){
                                         ModifyBrith(birth,mContext);
                                     }else if(flagInterface==3){
                                         ModifyPhoto(photo,mContext);
                                     }else if(flagInterface==4){
                                         ModifyArea(city,cityCode,mContext);
                                     }else{
                                         UpdateUserInfo(mContext);
                                     }
                                 }

                            }else{
                                 // A rejected refresh shows the server message and calls fail; the
                                 // original request is not retried.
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
