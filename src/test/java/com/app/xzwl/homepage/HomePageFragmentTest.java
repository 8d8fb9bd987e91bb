/*
 * Runs MainActivity, whose first tab is HomePageFragment, against the test server and its
 * adjustable clock. The tests check what the home feed's cards show and which activities their
 * taps start. openHome logs in, builds the activity, finds the HomePageFragment's view and waits
 * until scrollview_content is visible. Each controller is kept in hosts so closeHosts can tear it
 * down after the test. The tests change server state (records, classes, clock, tokens) and then
 * reload the feed, either with pull or by posting RefreshLeanRecordEvent on the default EventBus.
 * secondsToOpenLive measures from server.now() to the seeded open live, so clock shifts can place
 * the live at a chosen distance.
 */
package com.app.xzwl.homepage;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bussiness.view.BannerView;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.MainActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.audio.event.RefreshLeanRecordEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageFragmentTest extends AppTestBase {
    private MainActivity host;
    private final List<ActivityController<MainActivity>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        for (ActivityController<MainActivity> c : hosts) {
            // Each activity built during a test, including both of firstRunGuideIsShownOnlyOnce's,
            // is taken through pause, stop and destroy.
            c.pause().stop().destroy();
        }
    }

    /** The main screen as the app opens it once logged in; its first tab is the home tab. */
    private View openHome(String uid) throws Exception {
        logIn(uid);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        hosts.add(controller);
        host = controller.get();
        View root = null;
        // Keeps the view of the HomePageFragment found among the attached fragments. If there is
        // none, root stays null.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            root = f instanceof HomePageFragment ? f.getView() : root;
        }
        // An effectively final copy, so the lambda can use it.
        View home = root;
        waitFor(() -> home.findViewById(R.id.scrollview_content).getVisibility() == View.VISIBLE);
        return root;
    }

    private static String text(View root, int parent, int id) {
        return ((TextView) root.findViewById(parent).findViewById(id)).getText().toString();
    }

    /** What the course player's lesson record call leaves in its state: the course's lesson, now. */
    private void playerRecords(String cid, String classId, String lesson) {
        // The record is stamped with the server's current time, so it counts as the newest lesson
        // record when the feed reloads.
        JsonObject record = new JsonObject();
        record.addProperty("last_id", lesson);
        record.addProperty("class_id", classId);
        record.addProperty("time", server.now());
        record.add("learn", new JsonObject());
        // Stored under student 10001, keyed by the course cid, so writing a cid again replaces
        // that course's record.
        server.area("player").getAsJsonObject("records").getAsJsonObject("10001").add(cid, record);
    }

    private static void pull(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // The drag moves from y 100 to 450 in 50 px steps, eight MOVE events, rather than one
        // jump.
        for (int y = 100; y <= 450; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    /** Seconds from the server's clock to the seeded open live's start. */
    private long secondsToOpenLive() throws Exception {
        JsonObject live = server.area("home").getAsJsonArray("open_lives").get(0).getAsJsonObject();
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(live.get("startTime").getAsString()).getTime();
        // Integer division truncates. A start 90000 s ahead gives 90000 / 1000... that is,
        // 90000000 ms / 1000 = 90000 s.
        return (start - server.now()) / 1000;
    }

    @Test
    public void feedShowsBannersRecordAndLivesAndReloads() throws Exception {
        View root = openHome("10001");
        BannerView cover = root.findViewById(R.id.homeCoverFlowView).findViewById(R.id.vp_view_pager);
        assertEquals(3, cover.getAdapter().getCount());
        assertEquals("2024初级会计职称", text(root, R.id.HomeClassView, R.id.tv_class_project));
        assertEquals("讲师：王老师", text(root, R.id.HomeLiveView, R.id.tv_techer_name));
        assertEquals("零基础如何备考初级会计", text(root, R.id.HomeOpenView, R.id.tv_class_name));
        long seconds = secondsToOpenLive();
        // Days are shown as whole days plus one. For example, 90000 s gives 90000 / 86400 = 1, so
        // "2".
        assertEquals(String.valueOf(seconds / 86400 + 1), text(root, R.id.HomeOpenView, R.id.tv_live_time_surplus));

        // the about banner (set half a second later): its type-3 page opens the about-us video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BannerView about = root.findViewById(R.id.HomeInfoView).findViewById(R.id.vp_view_pager);
        assertEquals(2, about.getAdapter().getCount());
        about.getChildAt(0).performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.audio.AboutUsVodActivity", video.getComponent().getClassName());
        // The about-us video's extra is the server's absolute address for the lesson file.
        assertEquals(server.absolute("media/lesson/about-us.wav"), video.getStringExtra("target_us"));

        // the class live card opens its live list
        root.findViewById(R.id.HomeLiveView).findViewById(R.id.tv_go_study).performClick();
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.homepage.live.HomeLiveListActivity", live.getComponent().getClassName());
        assertEquals("lp1001", live.getStringExtra("class_id"));

        // the player changes the record: a pull reloads it, and so does the player's event
        playerRecords("course-eng-listen", "class-eng-2024", "");
        pull(root.findViewById(R.id.swipeLayout));
        waitFor(() -> text(root, R.id.HomeClassView, R.id.tv_class_project).equals("2024大学英语四级"));
        // One second later, so the accounting record below is strictly newer than the English one.
        server.advanceClock(1000);
        playerRecords("course-acc-law", "class-acc-2024", "law-1-1-2");
        // The player's event alone, without a pull, must reload the card back to the accounting
        // class.
        EventBus.getDefault().post(new RefreshLeanRecordEvent());
        waitFor(() -> text(root, R.id.HomeClassView, R.id.tv_class_project).equals("2024初级会计职称"));
    }

    @Test
    public void bannerShowsItsServedImage() throws Exception {
        View root = openHome("10001");
        BannerView cover = root.findViewById(R.id.homeCoverFlowView).findViewById(R.id.vp_view_pager);
        ImageView image = cover.getChildAt(0).findViewById(R.id.iv_image);
        // The image loads asynchronously. The wait ends once a drawable is set, and the server log
        // then shows the image was fetched.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(server.calls().contains("GET images/red.png"));
    }

    @Test
    public void topBarResumesTheLastLessonAndOpensDownloads() throws Exception {
        View root = openHome("10001");
        root.findViewById(R.id.iv_home_history).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.audio.AudioPlayActiviy", play.getComponent().getClassName());
        assertEquals("class-acc-2024", play.getStringExtra("class_id"));
        assertEquals("course-acc-base", play.getStringExtra("course_cid"));
        assertEquals(server.baseUrl() + "media/lesson/acc-2-1-1.wav", play.getStringExtra("video_url"));
        assertEquals("90", play.getStringExtra("last_pos"));
        root.findViewById(R.id.iv_home_download).performClick();
        assertEquals("com.app.xzwl.mine.activity.DownLoadListActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutALessonHistoryToastsAndTheCardTellsWhy() throws Exception {
        View root = openHome("10002");
        // Student 10002 has no lesson record, so the class card is hidden and the history button
        // only shows a toast.
        assertEquals(View.GONE, root.findViewById(R.id.HomeClassView).getVisibility());
        root.findViewById(R.id.iv_home_history).performClick();
        assertEquals("暂无学习记录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // a class but no lesson yet (type 1): the card leads to the course tab
        JsonObject student = new JsonObject();
        JsonArray classes = new JsonArray();
        classes.add("class-eng-2024");
        student.add("classes", classes);
        server.area("course").getAsJsonObject("students").add("10002", student);
        EventBus.getDefault().post(new RefreshLeanRecordEvent());
        waitFor(() -> root.findViewById(R.id.ll_no_course).getVisibility() == View.VISIBLE);
        // Toasts are cleared, so the check below sees a toast raised by this second click and not
        // the earlier one.
        ShadowToast.reset();
        root.findViewById(R.id.iv_home_history).performClick();
        assertEquals("暂无学习记录", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.ll_no_course).performClick();
        // The no-course card restarts the main screen with TAG "goCourse", which leads to the
        // course tab.
        assertEquals("goCourse", shadowOf(host).getNextStartedActivity().getStringExtra("TAG"));
    }

    @Test
    public void openLiveCountsDownUnderADayThenOpensTheLiveRoom() throws Exception {
        // The clock is set 2 h 1 min 30 s (7290 s) before the start. That is under a day, so the
        // countdown shows: 7290 s = 2 h + 90 s, read as hour 2 and minute 1.
        server.advanceClock((secondsToOpenLive() - 2 * 3600 - 90) * 1000);
        View root = openHome("10001");
        View open = root.findViewById(R.id.HomeOpenView);
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_live_time).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.ll_live_time_surplus).getVisibility());
        assertEquals("2", text(root, R.id.HomeOpenView, R.id.tv_live_time_hour_unit));
        assertEquals("1", text(root, R.id.HomeOpenView, R.id.tv_live_time_min_unit));

        // once the live is on, the card opens its room
        server.advanceClock((2 * 3600 + 90 + 60) * 1000);
        EventBus.getDefault().post(new RefreshLeanRecordEvent());
        waitFor(() -> open.findViewById(R.id.tv_go_live).getVisibility() == View.VISIBLE);

        open.findViewById(R.id.tv_go_live).performClick();
        // The room starts only after the check/msg/enable call returns, so the test waits for that
        // call before reading the next intent.
        waitFor(() -> server.calls().contains("POST check/msg/enable"));
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.homepage.live.LiveRoomActivity", room.getComponent().getClassName());
        assertEquals("public_pl2001", room.getStringExtra("channelid"));
        assertEquals("零基础如何备考初级会计", room.getStringExtra("cname"));
    }

    @Test
    public void aDayCountIsNotEndedByAnEarlierCountdown() throws Exception {
        // Two seconds before the start, the card shows the under-a-day countdown.
        server.advanceClock((secondsToOpenLive() - 2) * 1000);
        View root = openHome("10001");
        View open = root.findViewById(R.id.HomeOpenView);
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_live_time).getVisibility());
        // the live moved three days on: the day count replaces the countdown, which has 2 s left
        server.advanceClock(-3L * 86400 * 1000);
        EventBus.getDefault().post(new RefreshLeanRecordEvent());
        waitFor(() -> open.findViewById(R.id.ll_live_time_surplus).getVisibility() == View.VISIBLE);
        // A real 3.5 s sleep outlasts the 2 s the first countdown had left. Idling then runs
        // anything it posted to the main looper, and the day count must still be the one shown.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_live_time_surplus).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_go_live).getVisibility());
    }

    @Test
    public void anExpiredTokenOnReloadStillReloadsTheBanners() throws Exception {
        View root = openHome("10001");
        JsonArray banners = server.area("home").getAsJsonArray("wheel_h");
        // A copy of the first cover banner makes four. The count reaches 4 only if the reload
        // after the refused token gets the banners again.
        banners.add(banners.get(0).deepCopy());
        server.expireTokens("10001");
        // a slow refresh: the learn record chained on the refused banner is refused before it returns
        server.open("POST", "student/refresh/token", call -> {
            Thread.sleep(500);
            // After the delay, the reply is the server's own refresh for the refresh_token sent.
            return server.refresh(call.param("refresh_token"));
        });
        pull(root.findViewById(R.id.swipeLayout));
        waitFor(() -> ((BannerView) root.findViewById(R.id.homeCoverFlowView).findViewById(R.id.vp_view_pager))
                .getAdapter().getCount() == 4);
    }

    @Test
    public void firstRunGuideIsShownOnlyOnce() throws Exception {
        View root = openHome("10001");
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_tip).getVisibility());
        root.findViewById(R.id.rl_tip).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_tip1).getVisibility());
        root.findViewById(R.id.tv_I_know).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.rl_tip1).getVisibility());
        assertTrue(!MyApp.SP.getBoolean("ISFIRSTRUN", true));

        View again = openHome("10001");
        // A second main screen reads that stored flag and shows no guide.
        assertEquals(View.GONE, again.findViewById(R.id.rl_tip).getVisibility());
    }
}
