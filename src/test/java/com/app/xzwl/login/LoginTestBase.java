package com.app.xzwl.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bussiness.login.DataUserCenter;
import com.app.stubserver.AccountRoutes;
import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.MainActivity;
import com.app.xzwl.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the account screens as a user takes them. */
abstract class LoginTestBase extends AppTestBase {

    @Before
    public void freshInstall() throws Exception {
        // No profile from an earlier test: a fresh install has none.
        new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "UserData").delete();
        setStatic(DataUserCenter.class, "sInstance", null);
        DataUserCenter.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) throws Exception {
        // ButterKnife lets the next click through only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Runs the looper until a toast with this text shows. */
    void waitForToast(String text) throws Exception {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast() + ", calls: " + server.calls());
        }
    }

    /** Taps "get code" and answers the picture code; returns the SMS code the server sent. */
    String getSmsCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.et_input_phone, phone);
        answerPictureCode(activity, true);
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        waitFor(() -> !getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        return AccountRoutes.smsCode(server, phone);
    }

    /** Taps "get code", waits for the picture, types its code (or a wrong one) and confirms. */
    void answerPictureCode(Activity activity, boolean right) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity, R.id.tv_get_code);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_image_code) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) dialog.findViewById(R.id.iv_image_code)).getDrawable() != null);
        String code = AccountRoutes.pictureCode(server);
        ((EditText) dialog.findViewById(R.id.et_input_image_code)).setText(right ? code : "x" + code);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Opens the login screen and taps "log in" with this account and password. */
    LoginActivity logIn(String account, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_input_account, account);
        type(login, R.id.et_input_pwd, password);
        tap(login, R.id.btn_login);
        return login;
    }

    /** Opens the set-password screen of this intent, checks its title and submits the password. */
    void setPassword(Intent intent, String title, String password) throws Exception {
        ResetPwdActivity reset = start(ResetPwdActivity.class, intent);
        assertEquals(title, ((TextView) reset.findViewById(R.id.tv_top_title)).getText().toString());
        submitPasswords(reset, password, password);
        waitForMain(reset);
    }

    static void submitPasswords(ResetPwdActivity reset, String password, String again) throws Exception {
        type(reset, R.id.et_input_pwd, password);
        type(reset, R.id.et_input_pwd_again, again);
        tap(reset, R.id.btn_register_login);
    }

    /** Waits until the screen starts one of this type; returns its intent. */
    Intent waitForStart(Activity activity, Class<? extends Activity> type) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the screen starts MainActivity and finishes; checks it starts it only once. */
    void waitForMain(Activity activity) throws Exception {
        waitFor(() -> activity.isFinishing());
        waitForStart(activity, MainActivity.class);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
