/*
 * Plays course lessons in AudioPlayActiviy against the test server, as user 10001 on class
 * class-acc-2024 and course course-acc-base. Each test opens the player through open or
 * openFromCourseTab, both of which end in play, and close tears it down. Progress is read from the
 * server's player area through record and learnt, and lesson rows are read through find, row and
 * icon. tick fires the 10 s progress timer at will.
 */
package com.app.xzwl.audio;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.login.LoginHelper;
import com.app.stubserver.StubServer;
import com.app.xzwl.R;
import com.app.xzwl.audio.bean.CourseListBean;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.audio.event.RefreshLeanRecordEvent;
import com.app.xzwl.audio.view.BasePlayerView;
import com.app.xzwl.course.HomeCourseFragment;
import com.app.xzwl.course.HomeCourseFragmentTest;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.app.xzwl.util.RetrofitUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayActiviyTest extends PlayerTestBase {
    private ActivityController<AudioPlayActiviy> controller;
    private AudioPlayActiviy activity;
    private BasePlayerView player;
    /**
     * Counts RefreshLeanRecordEvent posts while the test is registered on EventBus.
     */
    private int recordEvents;

    @Subscribe
    public void onEvent(RefreshLeanRecordEvent event) {
        recordEvents++;
    }

    private String url(String id) {
        // The server's media URL for a lesson id: acc-2-1-1 gives
        // ".../media/lesson/acc-2-1-1.wav".
        return server.baseUrl() + "media/lesson/" + id + ".wav";
    }

    /** Opens the player as the course tab does, and waits for the lesson to play. */
    private void open(String lastId, String last) throws Exception {
        logIn("10001");
        // An empty lastId sends an empty URL as well, so the player chooses the first lesson
        // itself; last is passed in two places.
        LauncherFacade.Home.launchAudioActivity(RuntimeEnvironment.getApplication(), "class-acc-2024", "course-acc-base",
                lastId.isEmpty() ? "" : url(lastId), "初级会计实务", lastId, "", last, last);
        play(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the player from the course tab: the class 2024初级会计职称, its course 初级会计实务. */
    private void openFromCourseTab() throws Exception {
        logIn("10001");
        FragmentActivity tab = HomeCourseFragmentTest.host(new HomeCourseFragment());
        RecyclerView classes = tab.findViewById(R.id.rvClassList);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() > 0);
        // Measuring and laying out the RecyclerView makes it create its rows; without this,
        // getChildCount is 0.
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 5000);
        for (int i = 0; i < classes.getChildCount(); i++) {
            View row = classes.getChildAt(i);
            if ("2024初级会计职称".equals(((TextView) row.findViewById(R.id.tv_class_name)).getText().toString())) {
                // Inside the class row, the second child of ll_layout holds the course rows, and
                // the first course's rl_layout is tapped.
                LinearLayout courses = (LinearLayout) ((LinearLayout) row.findViewById(R.id.ll_layout)).getChildAt(1);
                courses.getChildAt(0).findViewById(R.id.rl_layout).performClick();
            }
        }
        play(shadowOf(tab).getNextStartedActivity());
    }

    private void play(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(AudioPlayActiviy.class, intent).setup();
        activity = controller.get();
        player = activity.findViewById(R.id.superVodPlayerView);
        waitFor(() -> player.getPlayState() == 1);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // Runs the activity through pause, stop and destroy, so none of it keeps running into
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    private JsonObject record() {
        // The server keeps learning records under records, then the user id, then the course id.
        return server.area("player").getAsJsonObject("records").getAsJsonObject("10001").getAsJsonObject("course-acc-base");
    }

    /**
     * Whether the server holds about these seconds for the lesson: Robolectric moves the clock 15 ms
     * on for each frame it schedules, so the player may be a second or two further on.
     */
    private boolean learnt(String id, int seconds) {
        // A lesson with no record gives an empty string, which counts as not learnt.
        String at = StubServer.str(record().getAsJsonObject("learn"), id);
        // For example, a stored 31 against 30 differs by 1 and passes, while 33 fails.
        return !at.isEmpty() && Math.abs(Integer.parseInt(at) - seconds) <= 2;
    }

    /** The lesson row showing this text, or null. */
    private TextView find(String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Laying out a 1080 by 5000 area creates the rows before the search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name.getText().toString().equals(text)) {
                return name;
            }
        }
        return null;
    }

    private TextView row(String text) {
        TextView row = find(text);
        assertNotNull("no row " + text, row);
        return row;
    }

    /** The progress icon of the lesson row showing this text. */
    private int icon(String text) {
        Drawable icon = ((ImageView) ((View) row(text).getParent()).findViewById(R.id.ivNode1)).getDrawable();
        // 0 marks a row whose icon has no drawable.
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    /** What the 10 s timer does. */
    private void tick() {
        ((Handler) ReflectionHelpers.getField(activity, "mHandler")).sendEmptyMessage(0);
        // Idling the main looper runs the queued message now, so the test does not wait real time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long calls(String call) {
        // Counts exact matches, such as each "POST student/course/snap" call.
        return server.calls().stream().filter(call::equals).count();
    }

    @Test
    public void resumesTheLastLessonThenPlaysAndRecordsTheTappedOneAndItsProgress() throws Exception {
        // The test registers before opening, so the record event from the first play is counted.
        EventBus.getDefault().register(this);
        openFromCourseTab();
        assertEquals(url("acc-2-1-1"), playing());
        // The last lesson resumes at 90 s, within a 1 s margin.
        assertEquals(90f, player.playTime(), 1);
        assertTrue(row("1. 库存现金").isSelected());
        assertFalse(row("2. 银行存款").isSelected());
        // Opening the lesson posts exactly one record event.
        waitFor(() -> recordEvents == 1);

        row("2. 银行存款").performClick();
        // The tap is recorded as last_id on the server before the new URL is checked.
        waitFor(() -> "acc-2-1-2".equals(StubServer.str(record(), "last_id")));
        assertEquals(url("acc-2-1-2"), playing());
        assertTrue(row("2. 银行存款").isSelected());
        assertFalse(row("1. 库存现金").isSelected());

        waitFor(() -> player.getPlayState() == 1);
        // Moving the clock on 30 s plays 30 s of the lesson, and the tick then sends that
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tick();
        waitFor(() -> learnt("acc-2-1-2", 30));
        // Reads back, through the app's own service, the home learn record, which must show the
        // tapped lesson at about 30 s.
        HomeLearnRecordBean home = RetrofitUtil.getInstance().initRetrofit().getLearnRecordInfo().blockingFirst().getData();
        assertEquals("acc-2-1-2", home.videoInfo.last_id);
        assertEquals(30, Integer.parseInt(home.videoInfo.last_pos), 2);

        activity.findViewById(R.id.player_download).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.xzwl.audio.download.AudioDownLoadActivity", download.getComponent().getClassName());
        // The download screen receives the course catalog, with three entries, and the class id.
        assertEquals(3, ((CourseListBean) download.getSerializableExtra("courseList")).catalog.size());
        assertEquals("class-acc-2024", download.getStringExtra("classid"));

        // fullscreen, then back twice: to the window, then out
        activity.findViewById(R.id.player_fullscreen).performClick();
        // The fullscreen button moves the play mode from 1 to 2; the first back returns it to 1
        // without finishing the activity.
        assertEquals(2, player.getPlayMode());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, player.getPlayMode());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALastLessonTheFirstOnePlaysAndSnapshotsGoOutOnlyWhilePlaying() throws Exception {
        // With no last lesson, the first lesson acc-1-1-1 plays, is selected and is stored as
        // last_id.
        open("", "");
        assertEquals(url("acc-1-1-1"), playing());
        assertTrue(row("1. 会计的概念").isSelected());
        waitFor(() -> "acc-1-1-1".equals(StubServer.str(record(), "last_id")));
        assertNull(find("第一节 货币资金"));
        // Tapping a chapter row shows its sections, and tapping it again hides them.
        row("第二章 资产").performClick();
        row("第一节 货币资金");
        row("第二章 资产").performClick();
        assertNull(find("第一节 货币资金"));

        activity.findViewById(R.id.player_play).performClick();
        // The play button pauses playback, to state 2; a tick while paused is expected to send no
        // snapshot.
        assertEquals(2, player.getPlayState());
        tick();
        activity.findViewById(R.id.player_play).performClick();
        tick();
        waitFor(() -> calls("POST student/course/snap") == 1);
        // The wait after the first snapshot gives a second one time to arrive; exactly one call
        // shows the paused tick sent nothing.
        Thread.sleep(200);
        assertEquals(1, calls("POST student/course/snap"));
    }

    @Test
    public void aFinishedDownloadPlaysFromItsFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "acc-2-1-1.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[44 + 8000 * 120]);
        }
        // The file is saved as a finished download of acc-2-1-1 for this course, so the player
        // plays its path instead of the URL.
        DownInfo info = new DownInfo(url("acc-2-1-1"));
        info.setVid("acc-2-1-1");
        info.setCid("course-acc-base");
        info.setSavePath(file.getPath());
        info.setState(DownState.FINISH);
        DbDownUtil.getInstance().save(info);
        open("acc-2-1-1", "90");
        assertEquals(file.getPath(), playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        tick();
        // Started at 90 s and played for 15 s, the stored position should be 105, within 2.
        waitFor(() -> learnt("acc-2-1-1", 105));
    }

    @Test
    public void progressIconsInACommaDecimalLocaleAndPastALessonsLength() throws Exception {
        Locale locale = Locale.getDefault();
        // In the German locale decimal numbers are formatted with a comma, and the icons must
        // still come out right.
        Locale.setDefault(Locale.GERMANY);
        try {
            // acc-1-2 gets 250 s and acc-3 gets 30 s, and the third catalog entry gets a length of
            // 0. This checks the icons past a lesson's length and for a zero length.
            record().getAsJsonObject("learn").addProperty("acc-1-2", "250");
            record().getAsJsonObject("learn").addProperty("acc-3", "30");
            server.area("player").getAsJsonObject("courses").getAsJsonObject("course-acc-base")
                    .getAsJsonArray("catalog").get(2).getAsJsonObject().addProperty("len", "0");
            open("acc-2-1-1", "90");
            row("第一章 会计概述").performClick();
            assertEquals(R.mipmap.icon_play1, icon("1. 库存现金"));
            assertEquals(R.mipmap.icon_play5, icon("第二节 会计职能"));
            assertEquals(R.mipmap.icon_play5, icon("综合练习讲评"));
        } finally {
            // The locale is restored in finally, so a failure leaves no German locale for later
            // tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRecordAndSnapshotSentAgain() throws Exception {
        open("acc-2-1-1", "90");
        // Expiring the tokens before the tap forces a refresh; last_id still updating shows the
        // call was sent again with the new token.
        server.expireTokens("10001");
        row("2. 银行存款").performClick();
        waitFor(() -> "acc-2-1-2".equals(StubServer.str(record(), "last_id")));
        waitFor(() -> player.getPlayState() == 1);

        server.expireTokens("10001");
        tick();
        // Progress still reaches the server after the second expiry; with one refresh for the tap
        // and one for the tick, at least 2 refresh calls are expected.
        waitFor(() -> learnt("acc-2-1-2", 0));
        // the real 10 s timer may send one more snapshot while the test waits
        assertTrue(calls("POST student/refresh/token") >= 2);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedTokenRefreshLogsOutToTheLoginScreen() throws Exception {
        logIn("10001");
        // An unknown refresh token makes the server refuse the refresh.
        LoginHelper.getInstance().saveRefreshTokenSp("unknown");
        server.expireTokens("10001");
        LauncherFacade.Home.launchAudioActivity(RuntimeEnvironment.getApplication(), "class-acc-2024", "course-acc-base",
                "", "初级会计实务", "", "", "", "");
        controller = Robolectric.buildActivity(AudioPlayActiviy.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        activity = controller.get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.app.xzwl.login.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The refused refresh logs the user out, with the 请重新登录 toast and the login screen.
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.getInstance().isLogin());
    }
}
