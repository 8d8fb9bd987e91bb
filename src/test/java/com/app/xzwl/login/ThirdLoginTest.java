package com.app.xzwl.login;

import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J6: QQ and WeChat log-in, without and with stored credentials. */
public class ThirdLoginTest extends LoginTestBase {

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
    public void storedCredentialsLogInTheBoundUser() throws Exception {
        LoginHelper.getInstance().saveQQAccessId("QQOPENID10003");
        LoginHelper.getInstance().saveQQTokenSp("QQTOKEN10003");
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.iv_qq_login);
        waitForMain(login);
        assertEquals("10003", DataUserCenter.getInstance().getOriginalData().uid);

        LoginHelper.getInstance().saveWechatopenId("WXOPENID10003");
        LoginHelper.getInstance().saveWechatToken("WXTOKEN10003");
        RegisterActivity register = start(RegisterActivity.class, null);
        tap(register, R.id.iv_weixin_login);
        waitForMain(register);
    }
}
