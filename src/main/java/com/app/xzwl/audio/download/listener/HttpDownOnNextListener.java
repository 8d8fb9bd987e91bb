package com.app.xzwl.audio.download.listener;

/**
 * Callbacks of one download, delivered on the main thread by HttpDownManager.
 */
public abstract class HttpDownOnNextListener<T> {
    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    /**
     * @param readLength  bytes in the save path so far
     * @param countLength the whole file's bytes
     */
    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onPuase() {
    }

    public void onStop() {
    }
}
