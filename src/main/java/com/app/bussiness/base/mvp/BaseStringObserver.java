/*
 * Reports a request's lifecycle to subclasses: onSubscribe triggers onRequestStart, each
 * BaseStringEntry goes to onSuccees, and errors are sorted into network or other failures for
 * onFailure. onRequestEnd runs on error and on completion, so when onSuccees throws it runs once
 * from the forwarded onError and again if the stream then completes. The type parameter T is used
 * by no member.
 */
package com.app.bussiness.base.mvp;

import android.accounts.NetworkErrorException;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * Observer for BaseStringEntry values that splits failures into network errors and other errors.
 */
public abstract class BaseStringObserver<T> implements Observer<BaseStringEntry> {
    protected Context mContext;

    public BaseStringObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(BaseStringEntry value) {
        // An exception from onSuccees is handed to onError, so onFailure reports it.
        try {
            onSuccees(value);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Runs before onFailure, so end-of-request handling happens even when onFailure throws.
        onRequestEnd();
        try {
            // Connect, timeout, network and unknown-host exceptions pass true; any other type,
            // e.g. a NullPointerException thrown by onSuccees, passes false.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            // Exceptions from onFailure are only printed, never rethrown to the stream.
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        onRequestEnd();
    }

    protected abstract void onSuccees(BaseStringEntry value) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    protected void onRequestStart() {
    }

    protected void onRequestEnd() {
    }
}
