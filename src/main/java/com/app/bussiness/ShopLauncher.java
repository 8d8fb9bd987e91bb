/*
 * Launches activities and starts or stops services from a Context or Fragment. It sets an intent's
 * component to an explicit class name. When that class can't be loaded with Class.forName, it
 * points the intent at a fixed loading activity or loading service instead, with the real class
 * name and request code carried as extras. Public entry points check their arguments, and several
 * of them block repeat launches of the same component through the shared static fields sCN and
 * sLastRequestTime. They then hand off to private helpers that make the platform call and report
 * RESULT_OK or RESULT_ERR instead of throwing ActivityNotFoundException.
 */
package com.app.bussiness;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

/**
 * Every member is static, so the throttling fields are shared by all callers in the process.
 */
public final class ShopLauncher {
    
    static final String URL_HEAD = "xingzhi://";
    
    /**
     * 成功
     */
    public static final int RESULT_OK = 1;
    /**
     * 错误
     */
    public static final int RESULT_ERR = 2;
    
    /**
     * Extra key under which a redirected intent carries the class name it was first meant to open.
     */
    public static final String REAL_CLASS_NAME = "realClassName";
    
    /**
     * Extra key for the request code on a redirected activity intent; redirects from the plain
     * startActivity paths store 0.
     */
    public static final String REQUEST_CODE = "reqCode";
    
    /**
     * 1秒的请求时间间隔
     */
    final static long REQ_SLOT_TIME = 1000; 
    
    /**
     * 保存上次请求的intent目标类信息
     */
    static ComponentName sCN = null; 
    
    /**
     * 保存上次请求的时间
     */
    static long sLastRequestTime = -1;
    
    /**
     * Activity that setLoadingIntent redirects to when the target class can't be loaded; it is
     * only used if this class can itself be loaded.
     */
    private static final String LOADING_ACTIVITY = "com.amm.shop.LoadingActivity";
    
    
    /**
     * 检测url是否正确
     *
     * @param url 要检测的路由地址
     * @return
     */
   final static boolean checkUrlValid(String url) {
        // Only null and the empty string are rejected; any other text, even plain whitespace,
        // passes.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return true;
    }
    
    /**
     * 得到界面的转跳intent
     *
     * @param url
     * @return
     */
    final static Intent parseUrl(String url) {
        if (!checkUrlValid(url)) {
            return null;
        }
        
        if (!url.startsWith(URL_HEAD)) {
            return null;
        }
        
        return null;
    }
    
    /**
     * 路由
     * @param url
     * @return
     */
    public final static int start(String url) {
        return RESULT_OK;
    }
    
    /**
     * 界面转跳::转跳界面，将参数放在intent里面
     * @param context   宿主上下文
     * @param intent    intent对象，带有intent参数
     * @return
     */
    public final static int startActivity(Context context, Intent intent) {
        
        // A null context or intent is rejected before the throttling fields are touched, so such a
        // call can't block a later launch.
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        // The timestamp is updated on every call that gets this far, including rejected ones. For
        // example, launches of component A at 5000, 5400 and 6200 ms give offsets of 400 and 800.
        // Both are under REQ_SLOT_TIME, so the second and third calls return RESULT_ERR. A launch
        // of another component in between also resets the clock.
        long currentRequestTime = System.currentTimeMillis();
        long offsetTime = currentRequestTime - sLastRequestTime;
        sLastRequestTime = currentRequestTime;
        
        // An intent without an explicit component skips the duplicate check. Storing its null in
        // sCN below also means the next call has nothing to be compared with.
        ComponentName componentName = intent.getComponent();
        if (sCN != null && componentName != null) {
            if (sCN.equals(componentName)) {
                sCN = componentName;
                if (offsetTime < REQ_SLOT_TIME) {
                    return RESULT_ERR;
                }
            }
        }
        
        sCN = componentName;
        
        // An empty caller label is passed here. Because it isn't null, the route text still gets
        // an empty bracket pair for it.
        return startActivitySafely(context, "", intent);
    }
    
    /**
     * 界面转跳::转跳界面，将参数放在intent里面，界面名称取自己定义的参数
     * @param context   宿主上下文
     * @param intent    intent对象，带有intent参数
     * @return
     */
    public final static int startActivityWithName(Context context, Intent intent, String className) {
        
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        // Not throttled. The className argument, not the intent's component, decides the target
        // and replaces that component. className must be non-null because it goes straight to
        // Class.forName.
        return startActivitySafely(context, null, intent, className);
    }
    
    /**
     * Unthrottled variant in which name only labels the caller in the route text and doesn't
     * change where the intent goes.
     */
    public final static int startActivity(Context context, String name, Intent intent) {
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        return startActivitySafely(context, name, intent);
    }
    
    public final static int startActivityWithName(Context context, Fragment fragmentFrom, Intent intent, String className) {
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        // The fragment's class name serves only as the caller label; a null fragment simply leaves
        // that label out.
        return startActivitySafely(context, fragmentFrom == null ? null : fragmentFrom.getClass().getName(), intent, className);
    }
    
    public final static int startActivity(Context context, Fragment fragmentFrom, Intent intent) {
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        return startActivitySafely(context, fragmentFrom == null ? null : fragmentFrom.getClass().getName(), intent);
    }
    
    public final static int startActivityForResult(Context context, Intent intent, int reqCode) {
        
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        // Results can only be delivered to an Activity, so any other Context fails here, before
        // the throttle check, leaving the shared timing unchanged.
        if (!(context instanceof Activity)) {
            return RESULT_ERR;
        }
        
        long currentRequestTime = System.currentTimeMillis();
        long offsetTime = currentRequestTime - sLastRequestTime;
        sLastRequestTime = currentRequestTime;
        
        ComponentName componentName = intent.getComponent();
        if (sCN != null && componentName != null) {
            if (sCN.equals(componentName)) {
                sCN = componentName;
                if (offsetTime < REQ_SLOT_TIME) {
                    return RESULT_ERR;
                }
            }
        }
        sCN = componentName;
        
        // Without an explicit component there is no class to check, so the intent goes out as it
        // is. Otherwise the component's class goes through the load check, and a redirect keeps
        // reqCode.
        if (sCN == null) {
            return startActivityForResultSafely(context, reqCode, intent, null);
        }
        
        return startActivityForResultSafely(context, reqCode, intent, null, sCN.getClassName());
    }
    
    /**
     * 
     * @param context
     * @param intent
     * @param reqCode
     * @param bundle
     * @return
     */
    public final static int startActivityForResult(Context context, Intent intent, int reqCode, Bundle bundle) {
        
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        if (!(context instanceof Activity)) {
            return RESULT_ERR;
        }
        
        long currentRequestTime = System.currentTimeMillis();
        long offsetTime = currentRequestTime - sLastRequestTime;
        sLastRequestTime = currentRequestTime;
        
        ComponentName componentName = intent.getComponent();
        if (sCN != null && componentName != null) {
            if (sCN.equals(componentName)) {
                sCN = componentName;
                if (offsetTime < REQ_SLOT_TIME) {
                    return RESULT_ERR;
                }
            }
        }
        sCN = componentName;
        
        if (sCN == null) {
            return startActivityForResultSafely(context, reqCode, intent, bundle);
        }
        
        return startActivityForResultSafely(context, reqCode, intent, bundle, componentName.getClassName());
    }
    
    /**
     * 
     * @param fragmentFrom
     * @param context
     * @param intent
     * @param reqCode
     * @param bundle
     * @param className 指定间接启动的目标
     * @return
     */
    public final static int startActivityByFragmentForResult(Fragment fragmentFrom, Context context, Intent intent, int reqCode, Bundle bundle, String className) {
        // The fragment makes the call, so the reply goes to the fragment's own result callback.
        // Unlike the Activity variants, context may be any Context, but className must be
        // non-null.
        if (fragmentFrom == null || context == null || intent == null) {
            return RESULT_ERR;
        }
        
        long currentRequestTime = System.currentTimeMillis();
        long offsetTime = currentRequestTime - sLastRequestTime;
        sLastRequestTime = currentRequestTime;
        
        ComponentName componentName = intent.getComponent();
        if (sCN != null && componentName != null) {
            if (sCN.equals(componentName)) {
                sCN = componentName;
                if (offsetTime < REQ_SLOT_TIME) {
                    return RESULT_ERR;
                }
            }
        }
        
        sCN = componentName;
        
        return startActivityByFragmentForResultSafely(fragmentFrom, context, reqCode, intent, bundle, className);
    }
    
    /**
     * 
     * @param context
     * @param intent
     * @param reqCode
     * @param bundle
     * @param className 指定间接启动的目标
     * @return
     */
    public final static int startActivityWithNameForResult(Context context, Intent intent, int reqCode, Bundle bundle, String className) {
        
        if (context == null || intent == null) {
            return RESULT_ERR;
        }
        
        if (!(context instanceof Activity)) {
            return RESULT_ERR;
        }
        
        long currentRequestTime = System.currentTimeMillis();
        long offsetTime = currentRequestTime - sLastRequestTime;
        sLastRequestTime = currentRequestTime;
        
        // Throttling is keyed on the intent's own component, while className chooses the real
        // target. So two calls with the same className but different or missing components are not
        // treated as repeats.
        ComponentName componentName = intent.getComponent();
        if (sCN != null && componentName != null) {
            if (sCN.equals(componentName)) {
                sCN = componentName;
                if (offsetTime < REQ_SLOT_TIME) {
                    return RESULT_ERR;
                }
            }
        }
        sCN = componentName;
        
        return startActivityForResultSafely(context, reqCode, intent, bundle, className);
    }
    
    private static void setLoadingIntent(Context context, int reqCode, Intent intent, String className) {
        try {
            // The loading activity must itself be loadable. If it isn't, the exception is
            // swallowed and the intent keeps whatever component it already had.
            Class.forName(LOADING_ACTIVITY);
            intent.setComponent(new ComponentName(context, LOADING_ACTIVITY));
            intent.putExtra(REAL_CLASS_NAME, className);
            intent.putExtra(REQUEST_CODE, reqCode);
        } catch (Exception e) {
        }
    }
    
    private final static int startActivitySafely(Context context, String fragment, Intent intent, String className) {
        try {
            // A null className makes Class.forName throw NullPointerException, which isn't caught
            // here.
            Class.forName(className);
            intent.setComponent(new ComponentName(context, className));
        } catch (ClassNotFoundException e) {
            // 目标进程未加载的情况
            setLoadingIntent(context, 0, intent, className);
        }
        return startActivitySafely(context, fragment, intent);
    }
    
    private final static int startActivitySafely(Context context, String fragmentName, Intent intent) {
        // Re-checks whatever component the intent now has, so intents passed in directly get the
        // same redirect. After a redirect the component is the loadable loading activity, so the
        // intent is not redirected twice.
        if (intent.getComponent() != null) {
            String targetClass = intent.getComponent().getClassName();
            try {
                Class.forName(targetClass);
            } catch (ClassNotFoundException e) {
                // 目标进程未加载的情况
                setLoadingIntent(context, 0, intent, targetClass);
            }
        }
        // RESULT_ERR remains only when the platform throws ActivityNotFoundException; any other
        // exception propagates to the caller.
        int methodResult = RESULT_ERR;
        try {
            context.startActivity(intent);
            methodResult = RESULT_OK;
        } catch (android.content.ActivityNotFoundException e) {}
        
        recordLauncherRoute(context, fragmentName, intent, methodResult);
        return methodResult;
    }
    
    private final static int startActivityForResultSafely(Context context, int reqCode, Intent intent, Bundle bundle, String className) {
        // 先判断目标是否存在
        try {
            // Same load check as the plain path, except that the caller's reqCode, not 0, is
            // stored on a redirected intent.
            Class.forName(className);
            intent.setComponent(new ComponentName(context, className));
        } catch (ClassNotFoundException e) {
            // 目标进程未加载的情况
            setLoadingIntent(context, reqCode, intent, className);
        }

        return startActivityForResultSafely(context, reqCode, intent, bundle);
    }
    
    private final static int startActivityByFragmentForResultSafely(Fragment fragmentFrom, Context context, int reqCode, Intent intent, Bundle bundle, String className) {
        // 先判断目标是否存在
        try {
            Class.forName(className);
            intent.setComponent(new ComponentName(context, className));
        } catch (ClassNotFoundException e) {
            // 目标进程未加载的情况
            setLoadingIntent(context, reqCode, intent, className);
        }
        int methodResult = RESULT_ERR;
        try {
            // With a null fragment nothing is started and RESULT_ERR is returned.
            if (fragmentFrom != null) {
                fragmentFrom.startActivityForResult(intent, reqCode, bundle);
                methodResult = RESULT_OK;
            }
        } catch (android.content.ActivityNotFoundException e) {}
        return methodResult;
    }
    
    private final static int startActivityForResultSafely(Context context, int reqCode, Intent intent, Bundle bundle) {

        int methodResult = RESULT_ERR;
        try {
            // A context that isn't an Activity gets RESULT_ERR without any launch.
            if (context instanceof Activity) {
                if (bundle == null) {
                    ((Activity) context).startActivityForResult(intent, reqCode);
                } else {
                    // Passing an options bundle needs the three-argument overload added in API 16.
                    // On older releases the bundle is dropped and the launch goes ahead without
                    // it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        ((Activity) context).startActivityForResult(intent, reqCode, bundle);
                    } else {
                        ((Activity) context).startActivityForResult(intent, reqCode);
                    }
                }
                methodResult = RESULT_OK;
            }
        } catch (android.content.ActivityNotFoundException e) {}
        return methodResult;
    }
    
    /**
     * 记录路由情况
     */
    private final static void recordLauncherRoute(Context context, String fragmentName, Intent intent, int result) {
        String component = null;

        // Builds route text shaped like [MainActivity]:[HomeFragment]->[DetailActivity], using
        // full class names. Each part is left out when its source is missing, for example the host
        // part for a context that isn't a FragmentActivity.
        StringBuffer sb = new StringBuffer();

        if (context instanceof FragmentActivity) {
            sb.append("[" + ((FragmentActivity) context).getClass().getName() + "]");
        }

        if (fragmentName != null) {
            sb.append(":[" + fragmentName + "]");
        }

        if (intent.getComponent() != null) {
            component = intent.getComponent().getClassName();
            if (component != null) {
                sb.append("->[");
                sb.append( component + "]");
            }
        }

        sb.toString();
    }
    
    /**
     * 开启服务
     * @param context
     * @param intent
     */
    public static void startService(Context context, ShopConfig.InService inService, Intent intent) {
        // A null intent is replaced with an empty one, so callers may pass only the service
        // descriptor; inService itself must be non-null.
        if (intent == null) {
            intent = new Intent();
        }
        // If the service class cannot be loaded, only the loading service is started, with the
        // real class name, as startActivitySafely does for an activity.
        try {
            String className = inService.getServiceClassName();
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            intent.setComponent(new ComponentName(context, "com.jiuyan.infashion.LoadingService"));
            intent.putExtra(REAL_CLASS_NAME, inService.getServiceClassName());
            context.startService(intent);
            return;
        }
        intent.setComponent(new ComponentName(context, inService.getServiceClassName()));
        context.startService(intent);
    }
    
    /**
     * 停止服务
     * @param context
     * @param intent
     */
    public static void stopService(Context context, ShopConfig.InService inService, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        try {
            String className = inService.getServiceClassName();
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            intent.setComponent(new ComponentName(context, "com.jiuyan.infashion.LoadingService"));
            intent.putExtra(REAL_CLASS_NAME, inService.getServiceClassName());
            // Nothing is started here (the loading service would start the real class); the
            // named service is stopped below either way.
        }
        intent.setComponent(new ComponentName(context, inService.getServiceClassName()));
        context.stopService(intent);
    }
}
