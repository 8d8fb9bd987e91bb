package com.app.xzwl.mine;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.UserInfoBean;
import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.AppTestBase;
import com.google.gson.Gson;


import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Logs a seeded user in with the profile cached on the phone, as the mine tab leaves it. */
public abstract class MineTestBase extends AppTestBase {

    protected void logInWithProfile(String uid) throws Exception {
        logIn(uid);
        DataUserCenter.getInstance().setData(new Gson().fromJson(server.userByUid(uid), UserInfoBean.class));
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
    }

    /** A tap once the main looper has run (ButterKnife takes one tap per looper turn, app-wide). */
    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String user(String uid, String field) {
        return com.app.stubserver.StubServer.str(server.userByUid(uid), field);
    }
}
