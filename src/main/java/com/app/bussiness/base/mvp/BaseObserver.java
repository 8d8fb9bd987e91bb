package com.app.bussiness.base.mvp;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 统一封装请求状态
 *
 * @param <T>
 */
public abstract class BaseObserver<T> implements Observer<BaseEntry<T>> {

    protected Context mContext;

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(BaseEntry<T> value) {
        // Logs each value's toString in full before it is handed on.
        Log.i("1BaseEntry::",""+value.toString());
        // An exception from onSuccees is handed to onError, so onFailure reports it.
        try {
            onSuccees(value);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A stream ends with either onError or onComplete, so onRequestEnd runs when the request
        // finishes (a second time when onSuccees failed, as onComplete still follows).
        onRequestEnd();
        try {
            // Only these four types and their subclasses are reported as network errors; all other
            // throwables get false.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        onRequestEnd();
    }

    protected abstract void onSuccees(BaseEntry<T> value) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    protected void onRequestStart() {
    }

    protected void onRequestEnd() {
    }
}
