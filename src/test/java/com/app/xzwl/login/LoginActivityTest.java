/*
 * Checks the account-and-password login screen: its links to the phone login, forgotten-password
 * and register screens, the delete button and the password toggle. It also covers a good and a bad
 * log-in, and that both response observers pass an exception thrown in their success handler to
 * onFailure. Each test starts from the fresh profile store that LoginTestBase's @Before leaves, so
 * any login state seen here comes from that test's own steps.
 */
package com.app.xzwl.login;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseStringEntry;
import com.app.bussiness.base.mvp.BaseStringObserver;
import com.app.bussiness.base.mvp.BaseObserver;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserDataBean;
import com.app.xzwl.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with account and password. */
public class LoginActivityTest extends LoginTestBase {

    @Test
    public void rightPasswordLogsInAndOpensMain() throws Exception {
        LoginActivity activity = start(LoginActivity.class, null);
        // Each tap queues a start on the shadow, and waitForStart pops it. The next link is
        // therefore checked against an empty queue, not one still holding the previous screen.
        tap(activity, R.id.tv_phone_login);
        waitForStart(activity, PhoneLoginActivity.class);
        tap(activity, R.id.tv_forget_pwd);
        waitForStart(activity, ForgetActivity.class);
        tap(activity, R.id.tv_title_next);
        waitForStart(activity, RegisterActivity.class);
        View login = activity.findViewById(R.id.btn_login);
        View delete = activity.findViewById(R.id.ll_delete_account);
        EditText pwd = activity.findViewById(R.id.et_input_pwd);
        // One character in the account field is enough to show the delete button. With the
        // password still empty the login button stays disabled; it is enabled only once both
        // fields hold text, as checked below.
        type(activity, R.id.et_input_account, "x");
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertFalse(login.isEnabled());
        tap(activity, R.id.ll_delete_account);
        assertEquals("", ((EditText) activity.findViewById(R.id.et_input_account)).getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        type(activity, R.id.et_input_account, "student01");
        type(activity, R.id.et_input_pwd, "abc12345");
        assertTrue(login.isEnabled());
        // The same view toggles both ways: the first tap removes the PasswordTransformationMethod
        // so the text shows, and the second tap puts it back.
        tap(activity, R.id.ll_pwd_show);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(activity, R.id.ll_pwd_show);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        tap(activity, R.id.btn_login);
        waitForMain(activity);
        assertTrue(LoginHelper.getInstance().isLogin());
        assertEquals("10001", DataUserCenter.getInstance().getOriginalData().uid);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // wrong999 reaches the server and gets back its error message. The screen stays open,
        // starts nothing, and the user remains logged out.
        LoginActivity activity = logIn("student01", "wrong999");
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(LoginHelper.getInstance().isLogin());
    }

    @Test
    public void failingSuccessHandlerReachesOnFailure() {
        // There are two slots so each observer's failure is recorded separately. assertSame then
        // proves that the very exception thrown in onSuccees, not a wrapper, arrived at onFailure.
        final Throwable[] failed = new Throwable[2];
        final IllegalStateException thrown = new IllegalStateException("unexpected data");
        // Both observers get null as the constructor argument and have onNext called directly, so
        // no request or screen is involved, only the observer's own handling of the value.
        new BaseObserver<UserDataBean>(null) {
            @Override
            protected void onSuccees(BaseEntry<UserDataBean> value) {
                throw thrown;
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                failed[0] = e;
            }
        }.onNext(new BaseEntry<UserDataBean>());
        new BaseStringObserver<String>(null) {
            @Override
            protected void onSuccees(BaseStringEntry value) {
                throw thrown;
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                failed[1] = e;
            }
        }.onNext(new BaseStringEntry());
        assertSame(thrown, failed[0]);
        assertSame(thrown, failed[1]);
    }
}
