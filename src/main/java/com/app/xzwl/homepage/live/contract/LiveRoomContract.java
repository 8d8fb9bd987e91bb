/*
 * Sends one report for a live room, carrying a type, the live id and the product id, through
 * postHeartBeatMessage and ignores the reply. LiveRoomView adds nothing to BaseView, and the
 * presenter calls no view method, so no loading state or error reaches the screen.
 */
package com.app.xzwl.homepage.live.contract;

import android.content.Context;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.base.mvp.BasePresenter;
import com.app.bussiness.base.mvp.BaseView;
import com.app.http.bean.BaseBean;
import com.app.xzwl.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public interface LiveRoomContract {
    interface LiveRoomView extends BaseView {

    }

    class LivePresenter extends BasePresenter<LiveRoomView> {


        /**
         * Unlike the bodies in HomeLiveContract, this map is flat with no "data" wrapper, and
         * productId is sent under the key "liveProductId".
         */
        public void GetLiveMessage(final Context context, String type ,String liveId,String productId) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("type", type);
            dataMap.put("liveId", liveId);
            dataMap.put("liveProductId", productId);
            RetrofitUtil.getInstance().initRetrofit().postHeartBeatMessage(dataMap).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<BaseBean>(context) {
                        @Override
                        protected void onSuccees(BaseEntry<BaseBean> baseEntry) throws Exception {
                            baseEntry.isSuccess();

                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    });

        }



    }
}
