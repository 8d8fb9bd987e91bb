package com.app.xzwl;

import android.os.Looper;

import com.app.bussiness.ShopLauncher;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.stubserver.StubServer;
import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.util.RetrofitUtil;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh in-process stand-in server on 127.0.0.1 (a free
 * port), reached through the app's setting xzwl.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/seed")).start(0);
        System.setProperty(RetrofitUtil.SERVER_SETTING, server.baseUrl());
        // The app's singletons outlive one test's application object: point them at this one.
        setStatic(LoginHelper.class, "mLoginHelper", null);
        DataUserCenter.getInstance().init(RuntimeEnvironment.getApplication());
        // Tap and launch guards are static and kept in real time: an earlier test's tap or launch
        // must not swallow this test's.
        setStatic(ShopLauncher.class, "sCN", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopServer() {
        System.clearProperty(RetrofitUtil.SERVER_SETTING);
        server.stop();
    }

    /** Stores the tokens of a seeded user as a log-in does. */
    protected void logIn(String uid) {
        UserDataBean data = new Gson().fromJson(server.issueTokens(server.userByUid(uid)), UserDataBean.class);
        LoginHelper.getInstance().setLoginData(data);
    }

    /** Runs the main looper until the condition holds (server answers come from other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
