/*
 * Walks through registration: the agreement link, the SMS code, the hand-off to ResetPwdActivity
 * with source register, and a log-in with the new password. It then checks the password screen's
 * refusals in the order the screen applies them.
 */
package com.app.xzwl.login;

import android.content.Intent;
import android.widget.TextView;

import com.app.xzwl.R;
import com.app.xzwl.mine.activity.UserAgreeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register with phone and SMS code, set the password, log in with it; the agreement. */
public class RegisterActivityTest extends LoginTestBase {

    @Test
    public void registerSetPasswordThenLogInWithIt() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        tap(register, R.id.tv_xingzhi_agree);
        // The agreement screen is built from the intent the register screen queued, so it opens
        // exactly as that tap started it.
        UserAgreeActivity agreement = start(UserAgreeActivity.class, waitForStart(register, UserAgreeActivity.class));
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agree_content)).getText().length() > 50);

        tap(register, R.id.tv_get_code);
        waitForToast("请输入手机号");
        String code = getSmsCode(register, "13900000007");
        type(register, R.id.et_input_code, code);
        tap(register, R.id.btn_register);
        Intent next = waitForStart(register, ResetPwdActivity.class);
        assertEquals("register", next.getStringExtra("pwd_source"));

        setPassword(next, "设置密码", "abc123");
        waitForMain(logIn("13900000007", "abc123"));
    }

    @Test
    public void passwordRules() throws Exception {
        // The extras mimic a register hand-off, but no SMS code was verified. Even a valid
        // matching pair therefore ends at the phone-verification toast.
        ResetPwdActivity reset = start(ResetPwdActivity.class, new Intent()
                .putExtra("login_phone", "13900000007").putExtra("pwd_source", "register"));
        tap(reset, R.id.btn_register_login);
        waitForToast("请输入密码");
        // abc12 is five characters long. The toast for the missing second entry comes before the
        // length check, and the length check comes before the match check.
        type(reset, R.id.et_input_pwd, "abc12");
        tap(reset, R.id.btn_register_login);
        waitForToast("请再次输入密码");
        submitPasswords(reset, "abc12", "abc12");
        waitForToast("密码必须大于6位");
        submitPasswords(reset, "abc123", "abc124");
        waitForToast("两次输入的密码不一致");
        submitPasswords(reset, "abc123", "abc123");
        waitForToast("请先验证手机号");
    }
}
