/*
 * Drives the mine tab fragment inside a bare FragmentActivity against the stub server. It covers
 * the profile display, daily sign-in across a simulated day, the row shortcuts, badges, QQ
 * unbinding, cache clearing and logout. Every test except the badge-only one stores `host`, either
 * through open or directly, and the tap helpers read it. Server-side edits such as userByUid
 * changes, advanceClock and route overrides are made before the load or pull-to-refresh that
 * should see them, because the fragment only reflects server state when it fetches.
 */
package com.app.xzwl.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.stubserver.StubServer;
import com.app.xzwl.R;
import com.app.xzwl.login.LoginActivity;
import com.app.xzwl.mine.activity.AboutUsActivity;
import com.app.xzwl.mine.activity.MineBadgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends MineTestBase {
    /**
     * Activity holding the fragment under test; reassigned by each test that opens the tab, and
     * read by click and pullToRefresh.
     */
    private FragmentActivity host;

    /**
     * Logs in before the activity is built, so the fragment finds the stored profile when it is
     * created; commitNow runs the transaction synchronously, so its views can be found right after
     * this returns.
     */
    private void open(String uid) throws Exception {
        logInWithProfile(uid);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMineFragment()).commitNow();
    }

    private void click(int id) {
        click(host, id);
    }

    private void pullToRefresh() throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // which runs the fragment's reload without a swipe gesture; a renamed field throws
        // NoSuchFieldException, and a layout with no listener set fails on the null cast result.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.swipeLayout))).onRefresh();
    }

    @Test
    public void profileRefreshAndDailySignIn() throws Exception {
        open("10001");
        // The profile arrives asynchronously, so the test waits for the sign-in button's label
        // before reading the other fields.
        waitFor(() -> "签到".equals(text(host, R.id.tv_go_sign)));
        assertEquals("张小明", text(host, R.id.tv_my_name));
        assertEquals("13800000001", text(host, R.id.tv_my_phone));
        assertEquals("未绑定", text(host, R.id.tv_my_qq));

        click(R.id.tv_go_sign);
        waitFor(() -> "已签到1天".equals(text(host, R.id.tv_sign_days)));
        assertEquals("已签到", text(host, R.id.tv_go_sign));
        // A second tap on the already-signed button; the day count still reading 1 after the
        // refresh below shows it added no sign-in.
        click(R.id.tv_go_sign);
        // The name is changed only on the server, so seeing it on screen proves the
        // pull-to-refresh fetched the profile again.
        server.userByUid("10001").addProperty("name", "小明同学");
        pullToRefresh();
        waitFor(() -> "小明同学".equals(text(host, R.id.tv_my_name)));
        assertEquals("已签到1天", text(host, R.id.tv_sign_days));

        // Moves the server clock one day ahead (24 * 60 * 60 * 1000 = 86,400,000 ms), after which
        // a refresh re-enables signing and the next sign-in makes the count 2.
        server.advanceClock(24 * 60 * 60 * 1000L);
        pullToRefresh();
        waitFor(() -> "签到".equals(text(host, R.id.tv_go_sign)));
        assertTrue(host.findViewById(R.id.tv_go_sign).isClickable());
        click(R.id.tv_go_sign);
        waitFor(() -> "已签到2天".equals(text(host, R.id.tv_sign_days)));

        // Each pair is a row's view id name and the simple name of the activity it must start;
        // getIdentifier resolves the id by name at run time, and getNextStartedActivity consumes
        // the queued intent, so each assertion sees only its own click.
        String[][] rows = {{"rl_my_photo", "MineInfoActivity"}, {"rl_feedback", "UserFeedBackActivity"},
                {"rl_my_phone", "ModifyPhoneActivity"}, {"rl_live_learn_record", "HomeLearnRecordActivity"}};
        for (String[] row : rows) {
            click(host.getResources().getIdentifier(row[0], "id", host.getPackageName()));
            assertEquals("com.app.xzwl.mine.activity." + row[1], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        click(R.id.rl_mine_provity);
        Intent badges = shadowOf(host).getNextStartedActivity();
        assertEquals(MineBadgeActivity.class.getName(), badges.getComponent().getClassName());
        // The badge screen is built from the captured intent so it gets the same extras the tab
        // sent, and its progress text is checked against the seeded user.
        MineBadgeActivity badge = Robolectric.buildActivity(MineBadgeActivity.class, badges).setup().get();
        assertEquals("已达成1/10", text(badge, R.id.tv_learn_progress_count));
    }

    @Test
    public void badgeDialogWithoutLevels() throws Exception {
        // Built with no login and no intent, the badge grids still open their description dialogs;
        // populateItems is needed because Robolectric does not lay out GridView children, and
        // performItemClick needs them.
        MineBadgeActivity badge = Robolectric.buildActivity(MineBadgeActivity.class).setup().get();
        GridView grid = badge.findViewById(R.id.gv_action_effect);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        assertEquals("初来乍到", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_action_desc)).getText().toString());
        GridView insist = badge.findViewById(R.id.gv_insist_effect);
        shadowOf(insist).populateItems();
        shadowOf(insist).performItemClick(0);
        assertEquals("参与直播3次", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_action_desc)).getText().toString());
    }

    @Test
    public void badgeAndSignInRowsWithoutAStoredProfileDoNothing() throws Exception {
        // Logs in but removes both the in-memory profile and the on-disk UserData cache, and the
        // route makes the profile fetch fail, so the fragment has no profile from any source.
        logIn("10001");
        DataUserCenter.getInstance().clearData();
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "UserData").delete();
        server.route("GET", "student/getonebyuid", call -> {
            throw new StubServer.ApiError("服务器繁忙");
        });
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMineFragment()).commitNow();
        // Waiting for the failure toast ensures the fetch has finished before the rows are tapped.
        waitFor(() -> "服务器繁忙".equals(toast()));

        click(R.id.rl_mine_provity);
        click(R.id.tv_go_sign);
        // With no profile, neither the badges row nor the sign-in button starts an activity or
        // calls the attendance endpoint.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(server.calls().contains("GET student/attendance/add"));
    }

    @Test
    public void qqUnbindNeedsThePassword() throws Exception {
        // The server flag is set before open, so the first profile load already shows QQ as bound.
        server.userByUid("10001").addProperty("qq_bind", "1");
        open("10001");
        LoginHelper.getInstance().saveQQAccessId("openid-1");
        waitFor(() -> "已绑定".equals(text(host, R.id.tv_my_qq)));

        click(R.id.rl_my_qq);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the password field empty, the check happens on the device, so the toast is asserted
        // at once without waitFor.
        dialog.findViewById(R.id.tv_confirm_unbind).performClick();
        assertEquals("请输入密码", toast());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("wrong-pwd");
        dialog.findViewById(R.id.tv_confirm_unbind).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        // A rejected password leaves the server's bind flag unchanged.
        assertEquals("1", user("10001", "qq_bind"));

        click(R.id.rl_my_qq);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("abc12345");
        dialog.findViewById(R.id.tv_confirm_unbind).performClick();
        waitFor(() -> "未绑定".equals(text(host, R.id.tv_my_qq)));
        assertEquals("0", user("10001", "qq_bind"));
        // A successful unbind clears both the server flag and the locally stored QQ access id,
        // which is set to an empty string.
        assertEquals("", LoginHelper.getInstance().getQQAccessIdSp());

        // Under Robolectric no WeChat client is installed, so the WeChat row only shows a toast;
        // tapping QQ once it is unbound goes down the bind path and ends in its error toast.
        click(R.id.rl_my_weixin);
        assertEquals("您还未安装微信客户端,请先下载微信客户端", toast());
        click(R.id.rl_my_qq);
        waitFor(() -> "返回为空onError".equals(toast()));
    }

    @Test
    public void clearCacheAboutUsAndLogOut() throws Exception {
        // 2048 zero bytes in the cache directory make the displayed cache size non-zero before
        // clearing, so the check that it reads 0.0KB afterwards means something.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        open("10001");
        assertFalse("0.0KB".equals(text(host, R.id.tv_cache)));
        click(R.id.rl_clear_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        assertEquals("0.0KB", text(host, R.id.tv_cache));
        assertEquals("清除缓存成功", toast());
        assertFalse(cached.exists());

        click(R.id.rl_about_us);
        Intent about = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(text(Robolectric.buildActivity(AboutUsActivity.class, about).setup().get(), R.id.tv_version).contains("V"));

        // In this logout dialog the view with id tv_dialog_cancel is the one that logs out; the
        // assertions show the login state cleared and LoginActivity started.
        click(R.id.tv_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(LoginHelper.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
