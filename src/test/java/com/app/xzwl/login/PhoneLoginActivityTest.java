/*
 * Covers phone-number login. The steps are: an empty phone refused before any code is sent, a full
 * SMS-code log-in, and the refusals for a wrong picture code, a wrong SMS code and an expired one.
 */
package com.app.xzwl.login;

import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.stubserver.AccountRoutes;
import com.app.xzwl.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Log in with phone, picture code and SMS code; the code rules it rests on. */
public class PhoneLoginActivityTest extends LoginTestBase {

    @Test
    public void smsCodeLogsInAndOpensMainOnce() throws Exception {
        PhoneLoginActivity activity = start(PhoneLoginActivity.class, null);
        tap(activity, R.id.tv_get_code);
        waitForToast("手机号码不能为空");

        String code = getSmsCode(activity, "13800000001");
        type(activity, R.id.et_input_code, code);
        tap(activity, R.id.btn_login);
        waitForMain(activity);
        assertEquals(true, LoginHelper.getInstance().isLogin());
        // The profile can arrive after MainActivity is started, so the test waits for it before
        // reading uid.
        waitFor(() -> DataUserCenter.getInstance().getOriginalData() != null);
        assertEquals("10001", DataUserCenter.getInstance().getOriginalData().uid);
    }

    @Test
    public void wrongPictureCodeAndWrongOrExpiredSmsCodeAreRefused() throws Exception {
        PhoneLoginActivity activity = start(PhoneLoginActivity.class, null);
        type(activity, R.id.et_input_phone, "13800000001");
        // After a wrong picture code the server sends no SMS code for the phone, as the null below
        // shows.
        answerPictureCode(activity, false);
        waitForToast("图形验证码错误");
        assertNull(AccountRoutes.smsCode(server, "13800000001"));

        String code = getSmsCode(activity, "13800000001");
        // Picks a wrong code that cannot equal the real one: 000000, unless the sent code is
        // 000000, in which case 111111.
        type(activity, R.id.et_input_code, code.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.btn_login);
        waitForToast("验证码错误");

        // Moves the stub server's clock one millisecond past SMS_LIFETIME_MS, so the same correct
        // code is now refused as expired rather than as wrong.
        server.advanceClock(AccountRoutes.SMS_LIFETIME_MS + 1);
        type(activity, R.id.et_input_code, code);
        tap(activity, R.id.btn_login);
        waitForToast("验证码已过期，请重新获取");
        assertFalse(activity.isFinishing());
        assertFalse(LoginHelper.getInstance().isLogin());
    }
}
