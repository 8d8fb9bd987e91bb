/*
 * Drives the open-course tab against the stub server. Each test first empties home.open_lives and
 * adds lives timed relative to server.now() with openLive. show() then logs in, hosts
 * HomeOpenFragment and waits for the list to hold the expected number of rows. row() forces a
 * layout so a row can be found by position. The tests click state labels, then check the Intent
 * the host starts and the calls the server records.
 */
package com.app.xzwl.opencourse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.audio.view.BasePlayerView;
import com.app.xzwl.course.HomeCourseFragmentTest;
import com.app.xzwl.mine.activity.AudioMinePlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeOpenFragmentTest extends AppTestBase {
    /**
     * One minute in milliseconds; openLive takes its offset and length in minutes.
     */
    private static final long MIN = 60 * 1000L;
    private FragmentActivity host;
    private RecyclerView list;

    /** An open live of HomeRoutes' state, starting `from` minutes from the server's now. */
    private void openLive(String guid, String title, long from, long minutes, String videoLink) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JsonObject live = new JsonObject();
        live.addProperty("guid", guid);
        live.addProperty("title", title);
        live.addProperty("subTitle", "公开课");
        // Times are set off the stub server's clock, which decides the status. With from = -20 and
        // minutes = 90, the live began 20 minutes ago and ends in 70, so it counts as live (status
        // 3).
        live.addProperty("startTime", f.format(new Date(server.now() + from * MIN)));
        live.addProperty("endTime", f.format(new Date(server.now() + (from + minutes) * MIN)));
        live.addProperty("channel_id", "ch_" + guid);
        live.addProperty("videoLink", videoLink);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("name", "赵老师");
        teacher.addProperty("imgUrl", "");
        live.add("publicClassTecDictList", new JsonArray());
        live.getAsJsonArray("publicClassTecDictList").add(teacher);
        // Appends to the list the stub serves; callers clear it first so only their own lives
        // appear.
        server.area("home").getAsJsonArray("open_lives").add(live);
    }

    /** The tab in its host, once it shows this many rows. */
    private void show(int rows) throws Exception {
        logIn("10001");
        host = HomeCourseFragmentTest.host(new HomeOpenFragment());
        list = host.findViewById(R.id.rvClassList);
        // The list loads asynchronously, so the wait ends only once the adapter exists and holds
        // exactly the expected count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private View row(int i) {
        // Measuring and laying out into a 1080 by 8000 box makes the layout manager bind the rows;
        // findViewByPosition returns null for a row that is not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private TextView state(int i) {
        return row(i).findViewById(R.id.tv_state);
    }

    @Test
    public void openLivesByStateAndAFinishedOnePlaysItsReplay() throws Exception {
        server.area("home").add("open_lives", new JsonArray());
        openLive("o1", "税法入门", 2880, 60, "");
        openLive("o2", "会计入门第一课", -20, 90, "");
        openLive("o3", "四级写作", 15, 60, "");
        openLive("o4", "经济法串讲", -4320, 120, "media/o4.mp4");
        openLive("o5", "财务报表速读", -1440, 60, "");
        show(5);

        // The order follows live/public. Unfinished lives come first, by start ascending: o2
        // (-20), o3 (+15), o1 (+2880). Ended ones follow, by start descending: o5 (-1440, no
        // video, status 4), then o4 (-4320, with video, status 5).
        assertEquals("会计入门第一课", ((TextView) row(0).findViewById(R.id.tv_course_name)).getText().toString());
        // A live row shows the tv_state1 button in place of the tv_state label.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_state1).getVisibility());
        assertEquals(View.GONE, state(0).getVisibility());
        // o3 starts in 15 minutes, inside the 30-minute window, so it reads as about to start.
        assertEquals("即将开始", state(1).getText().toString());
        assertEquals("尚未开始", state(2).getText().toString());
        assertEquals("回放准备", state(3).getText().toString());
        assertEquals("直播回放", state(4).getText().toString());
        assertEquals("赵老师", ((TextView) row(4).findViewById(R.id.tv_teacher_name)).getText().toString());

        // the replay: its study is recorded and the replay player opens with the video and title
        String url = server.baseUrl() + "media/o4.mp4";
        // Gives the replay URL a 60-second length and no preparation delay, so the shadow media
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        state(4).performClick();
        Intent replay = shadowOf(host).getNextStartedActivity();
        assertEquals(AudioMinePlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(url, replay.getStringExtra("video_url"));
        assertEquals("经济法串讲", replay.getStringExtra("project_name"));
        // Clicking the replay also posts a study record, which the stub keeps in live.studies.
        waitFor(() -> server.area("live").getAsJsonArray("studies").toString().contains("\"o4\""));

        AudioMinePlayActivity player = Robolectric.buildActivity(AudioMinePlayActivity.class, replay).setup().get();
        BasePlayerView view = player.findViewById(R.id.superVodPlayerView);
        waitFor(() -> view.getPlayState() == 1);
        assertEquals("经济法串讲", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void aRowShownAfterARefreshThatFoundNoLivesStillOpens() throws Exception {
        server.area("home").add("open_lives", new JsonArray());
        openLive("o4", "经济法串讲", -4320, 120, "media/o4.mp4");
        show(1);

        // Emptied before the refresh, so the second load returns no lives while the first row
        // stays on screen.
        server.area("home").add("open_lives", new JsonArray());
        // SwipeRefreshLayout keeps its listener in a private field; calling it directly runs the
        // same refresh a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.swipeLayout))).onRefresh();
        // Two GETs of live/public mean both the first load and the refresh have been served.
        waitFor(() -> server.calls().stream().filter("GET live/public"::equals).count() == 2);
        state(0).performClick();
        assertEquals("经济法串讲", shadowOf(host).getNextStartedActivity().getStringExtra("project_name"));
    }

    @Test
    public void aLiveOneOpensItsRoom() throws Exception {
        server.area("home").add("open_lives", new JsonArray());
        openLive("o2", "会计入门第一课", -20, 90, "");
        show(1);
        row(0).findViewById(R.id.tv_state1).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.homepage.live.LiveRoomActivity", room.getComponent().getClassName());
        assertEquals("OpenCourse", room.getStringExtra("TAG"));
        assertEquals("会计入门第一课", room.getStringExtra("cname"));
        assertEquals("ch_o2", room.getStringExtra("channelid"));
        // Waits for check/msg/enable from the room opening, after which live/public/info must also
        // have been called.
        waitFor(() -> server.calls().contains("POST check/msg/enable"));
        assertTrue(server.calls().contains("GET live/public/info"));
    }
}
