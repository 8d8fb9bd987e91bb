/*
 * Drives the start screen against the test server: it posts app/check/version, may show an update
 * dialog, and then starts the login or the main screen. Update offers come from system properties
 * named on BDAutoUpdateSDK, and each test's properties are cleared afterwards. Robolectric records
 * started activities instead of running them, so nextStarted polls for the next one.
 */
package com.app.xzwl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check, the update dialogs, then login or main screen. */
public class StartActivityTest extends AppTestBase {

    @After
    public void clearUpdate() {
        // Without clearing these, a version offered here would make later tests show a dialog.
        System.clearProperty(BDAutoUpdateSDK.VERSION_SETTING);
        System.clearProperty(BDAutoUpdateSDK.CHANGELOG_SETTING);
        System.clearProperty(BDAutoUpdateSDK.PACKAGE_SETTING);
    }

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private String nextStarted(StartActivity activity) throws Exception {
        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local variable.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // An intent without a component, such as the install ACTION_VIEW, is named by its action
        // instead.
        return next[0].getComponent() == null ? next[0].getAction() : next[0].getComponent().getClassName();
    }

    private AlertDialog waitForDialog() throws Exception {
        // The dialog must be showing, not only created.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loggedOutGoesToLogin() throws Exception {
        StartActivity activity = start();
        assertEquals("com.app.xzwl.login.LoginActivity", nextStarted(activity));
        // The version check goes out even when no update is offered.
        assertTrue(server.calls().contains("POST app/check/version"));
    }

    @Test
    public void storedTokenGoesToMainWithFourTabs() throws Exception {
        logIn("10001");
        StartActivity activity = start();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        waitFor(() -> server.calls().contains("GET student/getonebyuid"));
        // Robolectric does not run the started main activity, so a fresh one is built to count the
        // pager's four tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    @Test
    public void optionalUpdateShowsVersionAndCancelGoesOn() throws Exception {
        System.setProperty(BDAutoUpdateSDK.VERSION_SETTING, "2.1.0");
        System.setProperty(BDAutoUpdateSDK.CHANGELOG_SETTING, "<p>新功能</p>");
        StartActivity activity = start();
        AlertDialog dialog = waitForDialog();
        // The version is shown with a V prefix, so 2.1.0 appears as V2.1.0.
        assertEquals("V2.1.0", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        View cancel = dialog.findViewById(R.id.tv_not_update);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals("com.app.xzwl.login.LoginActivity", nextStarted(activity));
    }

    @Test
    public void backOnTheOptionalUpdateGoesOn() throws Exception {
        System.setProperty(BDAutoUpdateSDK.VERSION_SETTING, "2.1.0");
        StartActivity activity = start();
        pressBack(waitForDialog());
        assertEquals("com.app.xzwl.login.LoginActivity", nextStarted(activity));
    }

    private static void pressBack(AlertDialog dialog) {
        // Both the down and the up event are sent, as a real key press delivers both.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void forcedUpdateHasNoCancelAndKeepsBack() throws Exception {
        // With the server's min_version set to the offered 2.0.0, the dialog is expected to be the
        // forced one.
        server.area("account").getAsJsonObject("app").addProperty("min_version", "2.0.0");
        System.setProperty(BDAutoUpdateSDK.VERSION_SETTING, "2.0.0");
        StartActivity activity = start();
        AlertDialog dialog = waitForDialog();
        assertEquals("发现新版本：V2.0.0", ((TextView) dialog.findViewById(R.id.tv_find_latest_v)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_not_update).getVisibility());
        pressBack(dialog);
        // Back leaves the forced dialog up, and nothing is started.
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsThenInstallsAndAFetchedPackageIsOfferedForInstall() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[50000]);
        out.close();
        System.setProperty(BDAutoUpdateSDK.VERSION_SETTING, "2.1.0");
        System.setProperty(BDAutoUpdateSDK.PACKAGE_SETTING, apk.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity activity = start();
        waitForDialog().findViewById(R.id.tv_update_right_now).performClick();
        // Tapping update leads to an ACTION_VIEW intent, which is the install step.
        assertEquals(Intent.ACTION_VIEW, nextStarted(activity));

        // A second start finds the package already fetched and offers 立即安装 (install now) instead;
        // cancel still moves on to login.
        StartActivity again = start();
        AlertDialog dialog = waitForDialog();
        assertEquals("立即安装", ((TextView) dialog.findViewById(R.id.tv_update_right_now)).getText().toString());
        dialog.findViewById(R.id.tv_not_update).performClick();
        assertEquals("com.app.xzwl.login.LoginActivity", nextStarted(again));
    }

    @Test
    public void serverDownToastsAndGoesOn() throws Exception {
        // Stopping the server first makes the version check fail, which shows a toast and still
        // moves on to login.
        server.stop();
        StartActivity activity = start();
        assertEquals("com.app.xzwl.login.LoginActivity", nextStarted(activity));
        assertEquals("网络开小差了！！", ShadowToast.getTextOfLatestToast());
    }
}
