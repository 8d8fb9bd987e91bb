/*
 * Drives the forgotten-password flow end to end against the stub server. It covers the phone
 * field's delete button, the SMS code, and the hand-off to ResetPwdActivity carrying the source
 * and phone extras. Two log-ins then show the old password refused and the new one accepted.
 */
package com.app.xzwl.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xzwl.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Forgotten password: phone and SMS code, a new password; the old one no longer works. */
public class ForgetActivityTest extends LoginTestBase {

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        ForgetActivity forget = start(ForgetActivity.class, null);
        assertEquals("找回密码", ((TextView) forget.findViewById(R.id.tv_top_title)).getText().toString());
        type(forget, R.id.et_input_phone, "138");
        tap(forget, R.id.iv_delete_account);
        assertEquals("", ((EditText) forget.findViewById(R.id.et_input_phone)).getText().toString());

        String code = getSmsCode(forget, "13800000001");
        type(forget, R.id.et_input_code, code);
        tap(forget, R.id.btn_next);
        Intent next = waitForStart(forget, ResetPwdActivity.class);
        assertEquals("forget", next.getStringExtra("pwd_source"));
        assertEquals("13800000001", next.getStringExtra("login_phone"));

        setPassword(next, "设置新密码", "newpass1");

        // abc12345 is the password LoginActivityTest logs student01 in with. Its refusal here,
        // together with the next log-in, shows that resetting phone 13800000001 replaced
        // student01's password.
        LoginActivity login = logIn("student01", "abc12345");
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        waitForMain(logIn("student01", "newpass1"));
    }
}
