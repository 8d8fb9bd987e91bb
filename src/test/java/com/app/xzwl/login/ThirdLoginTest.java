/*
 * Exercises QQ and WeChat log-in on the login and register screens, and their binding on
 * MainActivity's mine tab, against the stub server's bound users. QQ answers are steered by the
 * tencent.openid and tencent.access_token system properties, while stored credentials are written
 * through LoginHelper. WeChat answers arrive either by calling WXEntryActivity.onResp or by
 * sending MainActivity a new intent. The helpers log a user in, open the mine tab, and log out
 * again while keeping the third-party credentials.
 */
package com.app.xzwl.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.stubserver.StubServer;
import com.app.xzwl.MainActivity;
import com.app.xzwl.R;
import com.app.xzwl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QQ and WeChat log-in, without and with stored credentials; binding them on the mine tab. */
public class ThirdLoginTest extends LoginTestBase {

    /**
     * Clears the QQ properties after each test so a later test does not sign in with them.
     */
    @After
    public void signOutOfQQ() {
        System.clearProperty("tencent.openid");
        System.clearProperty("tencent.access_token");
    }

    /** The main screen of a logged-in user, on the mine tab once the profile shows. */
    private ActivityController<MainActivity> mineTab(String uid) throws Exception {
        logIn(uid);
        // Returns the controller, not just the activity, so tests can later deliver a new intent
        // to this same open screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_tab_mine).performClick();
        // The QQ row reading 未绑定 marks the profile as shown; the users logged in here start
        // without a QQ binding.
        waitFor(() -> "未绑定".equals(boundText(controller, R.id.tv_my_qq)));
        return controller;
    }

    /** Logs out (the third-party credentials stay stored) and logs in again with that button. */
    private void logOutAndLogInWith(int button, String account) throws Exception {
        // Only the login data is cleared; the stored QQ or WeChat credentials remain, so the
        // button alone should sign the account back in.
        LoginHelper.getInstance().clearLoginData();
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, button);
        waitForMain(login);
        assertEquals(account, LoginHelper.getInstance().getLoginData().account);
    }

    private static String boundText(ActivityController<MainActivity> controller, int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void withoutCredentialsNothingLogsIn() throws Exception {
        LoginActivity activity = start(LoginActivity.class, null);
        tap(activity, R.id.iv_qq_login);
        waitForToast("返回为空onError");
        tap(activity, R.id.iv_weixin_login);
        waitForToast("该账号未绑定，请先用手机号登录后绑定");
        assertFalse(activity.isFinishing());
        assertFalse(LoginHelper.getInstance().isLogin());
    }

    @Test
    public void qqAnswerWithoutResponseOnlyToasts() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Calls each screen's QQ listener directly with null. Both screens only toast the text
        // null, and neither finishes.
        login.loginListener.onComplete(null);
        assertEquals("null", ShadowToast.getTextOfLatestToast());
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, null);
        phone.loginListener.onComplete(null);
        assertEquals("null", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing() || phone.isFinishing());
    }

    @Test
    public void storedCredentialsLogInTheBoundUser() throws Exception {
        // No tencent properties are set in this test, so the QQ tap can only succeed from these
        // stored values.
        LoginHelper.getInstance().saveQQAccessId("QQOPENID10003");
        LoginHelper.getInstance().saveQQTokenSp("QQTOKEN10003");
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.iv_qq_login);
        waitForMain(login);
        assertEquals("10003", DataUserCenter.getInstance().getOriginalData().uid);

        LoginHelper.getInstance().saveWechatopenId("WXOPENID10003");
        LoginHelper.getInstance().saveWechatToken("WXTOKEN10003");
        // The WeChat button on the register screen uses the stored WeChat credentials and likewise
        // ends in MainActivity.
        RegisterActivity register = start(RegisterActivity.class, null);
        tap(register, R.id.iv_weixin_login);
        waitForMain(register);
    }

    @Test
    public void qqSignInLogsInTheBoundUserAndBindsAnother() throws Exception {
        // The QQ sign-in answers with this openid, which the stub server has bound to the account
        // student02.
        System.setProperty("tencent.openid", "QQOPENID10003");
        System.setProperty("tencent.access_token", "QQTOKEN10003");
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.iv_qq_login);
        waitForMain(login);
        assertEquals("student02", LoginHelper.getInstance().getLoginData().account);

        // This openid is bound to nobody. Logging in as 10001 and tapping the QQ row binds it, and
        // the server then stores qq_bind 1 and the new token.
        System.setProperty("tencent.openid", "QQOPENID-NEW");
        System.setProperty("tencent.access_token", "QQTOKEN-NEW");
        ActivityController<MainActivity> main = mineTab("10001");
        tap(main.get(), R.id.rl_my_qq);
        waitFor(() -> "已绑定".equals(boundText(main, R.id.tv_my_qq)));
        assertEquals("1", StubServer.str(server.userByUid("10001"), "qq_bind"));
        assertEquals("QQTOKEN-NEW", StubServer.str(server.userByUid("10001"), "qq_token"));

        // The properties still hold the new openid, so a QQ log-in after logging out now lands on
        // student01.
        logOutAndLogInWith(R.id.iv_qq_login, "student01");
    }

    @Test
    public void weChatAnswerBindsAndThenLogsIn() throws Exception {
        ActivityController<MainActivity> main = mineTab("10001");
        SendAuth.Resp resp = new SendAuth.Resp();
        // A cancelled answer starts nothing. An OK answer with an openid and a code then starts
        // MainActivity.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertNull(shadowOf(entry).getNextStartedActivity());

        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = "WXOPENID-NEW";
        resp.code = "WXCODE-NEW";
        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        Intent answer = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), answer.getComponent().getClassName());
        main.newIntent(answer); // MainActivity is singleTask: the answer reaches the screen that is open
        waitFor(() -> "已绑定".equals(boundText(main, R.id.tv_my_weixin)));
        // Finishing the bind leaves the pager on the mine tab.
        assertEquals(MainActivity.TAB_MINE, ((ViewPager) main.get().findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals("WXOPENID-NEW", StubServer.str(server.userByUid("10001"), "wx_openid"));

        logOutAndLogInWith(R.id.iv_weixin_login, "student01");
    }

    @Test
    public void weChatAnswerAfterARefusedTokenRefreshLogsOut() throws Exception {
        ActivityController<MainActivity> main = mineTab("10001");
        // With an unknown refresh token and the access tokens expired, the bind cannot go through.
        // The screen finishes, opens LoginActivity and logs the user out, and wx_bind stays 0.
        LoginHelper.getInstance().saveRefreshTokenSp("unknown");
        server.expireTokens("10001");
        main.newIntent(new Intent().putExtra("open_id", "WXOPENID-NEW").putExtra("token", "WXCODE-NEW"));
        waitFor(() -> main.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginHelper.getInstance().isLogin());
        assertEquals("0", StubServer.str(server.userByUid("10001"), "wx_bind"));
    }
}
