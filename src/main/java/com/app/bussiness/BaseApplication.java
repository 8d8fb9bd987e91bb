/*
 * Holds the process-wide application object, and gives callers a shared toast and an ordered
 * record of live activities. The constructor publishes the instance for getInstance. onCreate
 * builds the toast before handing over to the subclass's initApp. Every toast overload builds a
 * FlexibleToast.Builder and passes it to toast, which moves the call onto the main thread when
 * needed.
 */
package com.app.bussiness;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.app.widget.FlexibleToast;

import java.util.ArrayList;

public abstract class BaseApplication extends Application {

    /**
     * Created while the application object is constructed, so it is bound to the main thread's
     * looper, which toast relies on to reach the main thread.
     */
    private final Handler mAppHandler = new Handler();
    public static BaseApplication myApp;
    private ArrayList<Activity> mActivities = new ArrayList<Activity>();
    /**
     * Set in the constructor, so getInstance already returns the object before onCreate runs,
     * while myApp stays null until onCreate.
     */
    private static BaseApplication sSelf = null;
    public static final int TIMEOUT = 30;
    private FlexibleToast mAppToast;

    public BaseApplication() {
        super();
        this.sSelf = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before initApp so that subclass setup code can already show toasts.
        mAppToast = new FlexibleToast(getApplicationContext());
        myApp = this;
        initApp();
    }

    protected abstract void initApp();

    protected abstract void uninitApp();

    public static BaseApplication getInstance() {
        return sSelf;
    }

    public void toastCancel() {
        if (mAppToast != null) mAppToast.toastCancel();
    }

    public Handler getAppHandler() {
        return mAppHandler;
    }

    public void toast(final FlexibleToast.Builder builder) {
        // Off the main thread the builder is posted to the app handler and shown later on the main
        // thread. On the main thread it is shown at once, and it is skipped if the toast has not
        // been built yet.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getAppHandler().post(new Runnable() {

                @Override
                public void run() {
                    mAppToast.toastShow(builder);

                }
            });
        } else {
            if (mAppToast != null) mAppToast.toastShow(builder);
        }
    }

    public void toastShort(String msg) {
        toast(new FlexibleToast.Builder(this).setFirstText(msg).setGravity(Gravity.CENTER)
            .setDuration(Toast.LENGTH_SHORT));
    }

    public void toastShort(String msg, int gravity) {
        toast(new FlexibleToast.Builder(this).setFirstText(msg).setGravity(gravity)
            .setDuration(Toast.LENGTH_SHORT));
    }

    public void toastShort(int res) {
        toast(new FlexibleToast.Builder(this).setFirstText(getString(res))
            .setGravity(Gravity.CENTER).setDuration(Toast.LENGTH_SHORT));
    }

    public void toastShort(int res, int gravity) {
        toast(new FlexibleToast.Builder(this).setFirstText(getString(res)).setGravity(gravity)
            .setDuration(Toast.LENGTH_SHORT));
    }

    /**
     * Unlike the other overloads, this one catches any exception thrown while building or queuing
     * the toast and only prints its stack trace.
     */
    public void toastLong(String msg) {
        try {
            toast(new FlexibleToast.Builder(this).setFirstText(msg)
                    .setGravity(Gravity.CENTER).setDuration(Toast.LENGTH_LONG));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void toastLong(String msg, int gravity) {
        toast(new FlexibleToast.Builder(this).setFirstText(msg).setGravity(gravity)
            .setDuration(Toast.LENGTH_LONG));
    }

    public void toastLong(int res) {
        toast(new FlexibleToast.Builder(this).setFirstText(getString(res))
            .setGravity(Gravity.CENTER).setDuration(Toast.LENGTH_LONG));
    }

    public void toastLong(int res, int gravity) {
        toast(new FlexibleToast.Builder(this).setFirstText(getString(res)).setGravity(gravity)
            .setDuration(Toast.LENGTH_LONG));
    }

    /**
     * Activities are appended, so the most recently held one counts as the top. The same activity
     * can be held twice, and releaseActivity then removes only one entry.
     */
    public void holdActivity(Activity act) {
        mActivities.add(act);
    }

    public void releaseActivity(Activity act) {
        mActivities.remove(act);
    }

    public Activity getTopActivity() {
        // Returns null when no activity is held, otherwise the last one held and not yet released.
        if (mActivities.size() == 0) return null;
        return mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // Works on a copy and clears the record first, so a releaseActivity call made while
        // activities finish changes only the emptied list, not the one being iterated. Null
        // entries are skipped.
        ArrayList<Activity> activities = new ArrayList<Activity>();
        activities.addAll(mActivities);
        mActivities.clear();

        for (Activity a : activities) {
            if (a != null) a.finish();
        }
        activities.clear();
    }
}
