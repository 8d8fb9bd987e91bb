/*
 * Takes ModifyPhoneActivity through its checks for the two empty phone fields, a wrong old number,
 * the SMS code request, a wrong code and then the right one, checking the phone number the stub
 * server stores. The issued code is read from the server's "mine" area under "codes", keyed by
 * uid, so the test can type it in.
 */
package com.app.xzwl.mine;

import android.widget.EditText;

import com.app.stubserver.StubServer;
import com.app.xzwl.R;
import com.app.xzwl.mine.activity.ModifyPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ModifyPhoneTest extends MineTestBase {
    private ModifyPhoneActivity activity;

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void click(int id) {
        click(activity, id);
    }

    @Test
    public void phoneIsChangedWithTheSmsCode() throws Exception {
        logInWithProfile("10001");
        activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        click(R.id.tv_get_code);
        assertEquals("请输入原手机号", toast());
        type(R.id.et_input_old_phone, "13800000002");
        click(R.id.tv_get_code);
        assertEquals("请输入新手机号", toast());
        type(R.id.et_input_new_phone, "13900000002");
        click(R.id.tv_get_code);
        waitFor(() -> "原手机号不正确".equals(toast()));

        type(R.id.et_input_old_phone, "13800000001");
        click(R.id.tv_get_code);
        // The code entry appears on the server asynchronously; the button label leaving its
        // initial text shows the countdown started.
        waitFor(() -> server.area("mine").getAsJsonObject("codes").has("10001"));
        waitFor(() -> !"获取验证码".equals(text(activity, R.id.tv_get_code)));
        String code = StubServer.str(server.area("mine").getAsJsonObject("codes").getAsJsonObject("10001"), "code");

        click(R.id.tv_modify_phone);
        assertEquals("验证码", toast());
        // Builds a wrong code by flipping the sixth character, for example "123450" becomes
        // "123451" and "123451" becomes "123450"; this assumes the code has at least six
        // characters.
        type(R.id.et_input_code, code.substring(0, 5) + (code.charAt(5) == '0' ? "1" : "0"));
        click(R.id.tv_modify_phone);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("13800000001", user("10001", "phone_num"));

        type(R.id.et_input_code, code);
        click(R.id.tv_modify_phone);
        waitFor(activity::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("13900000002", user("10001", "phone_num"));
        // A successful change removes the uid's code entry, so the same code cannot be used again.
        assertFalse(server.area("mine").getAsJsonObject("codes").has("10001"));
    }
}
