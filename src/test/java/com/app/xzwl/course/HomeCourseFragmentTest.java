/*
 * Drives the course tab's HomeCourseFragment against the shared test server. Each test seeds
 * server areas ("live", "course", "player") and logs a student in. It then hosts the fragment in a
 * bare FragmentActivity and waits for the RecyclerView's adapter to reach a given item count
 * before laying rows out and clicking them. played repeats the course player's record and snap
 * calls, so the resume data the list shows comes from the same server state the player would
 * leave. Seeding and logIn must come before open, because the list loads once the fragment is
 * added.
 */
package com.app.xzwl.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.service.ApiService;
import com.app.xzwl.util.RetrofitUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeCourseFragmentTest extends AppTestBase {
    private FragmentActivity host;
    private RecyclerView list;

    /** The fragment in a plain activity, as MainActivity's pager holds it. */
    public static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // is brought up to the resumed state with it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow rather than commit, so the fragment's view exists when host returns and
        // callers can call findViewById at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The course player's calls, as it makes them. */
    private static void played(String cid, String nodeId, String learnTime) {
        // The body nests the fields under "data". The same map is reused for both calls, so
        // learn_time, added after the record call, goes only with the snap call.
        HashMap<String, HashMap<String, String>> body = new HashMap<>();
        body.put("data", new HashMap<>());
        body.get("data").put("cid", cid);
        body.get("data").put("node_id", nodeId);
        // Every played lesson belongs to this one class, which the first test later expects back
        // as the player's class_id extra.
        body.get("data").put("class_id", "class-acc-2024");
        ApiService api = RetrofitUtil.getInstance().initRetrofit();
        // blockingFirst waits for the server's reply, so each record is stored before the next
        // call and before the fragment opens.
        assertTrue(api.postStudentRecord(body).blockingFirst().isSuccess());
        body.get("data").put("learn_time", learnTime);
        assertTrue(api.postStudentSnap(body).blockingFirst().isSuccess());
    }

    /** The live classes of LiveRoutes' state. */
    private void liveClasses() {
        // One live class; its guid lp-1001 is what a tap on the live row must pass as class_id.
        server.area("live").add("classes", JsonParser.parseString(
                "[{\"guid\":\"lp-1001\",\"name\":\"会计学专业\",\"type\":\"2\",\"desc_info\":\"周二直播\"}]"));
        // members maps uid 10001 to that live class, so only this student gets the live row.
        server.area("live").add("members", JsonParser.parseString("{\"10001\":[\"lp-1001\"]}"));
    }

    private void open(String uid) throws Exception {
        logIn(uid);
        host = host(new HomeCourseFragment());
        list = host.findViewById(R.id.rvClassList);
    }

    /**
     * Under Robolectric a RecyclerView lays out no children until measured and laid out. A 5000 px
     * tall layout holds every row, so findViewByPosition finds them. It runs again on each lookup
     * because expanding or collapsing a row changes the heights.
     */
    private View row(int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void liveClassesThenCoursesFirstExpandedAndCourseResumesItsLastLesson() throws Exception {
        liveClasses();
        logIn("10001");
        // An empty records object, so only the three lessons played below exist for the resume.
        server.area("player").add("records", new JsonObject());
        played("course-acc-base", "acc-1-1-1", "300");
        played("course-acc-base", "acc-1-1-2", "240");
        // The last lesson played, acc-1-2 at 110, is what the course row must resume ("110.0"
        // below).
        played("course-acc-base", "acc-1-2", "110");
        open("10001");
        // Three rows: the live class first, then two course classes.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("会计学专业【全程精品班】", text(row(0), R.id.tv_class_name));
        assertEquals("周二直播", text(row(0), R.id.tv_class_desc));
        assertEquals("直播课", text(row(0), R.id.tv_course_type));
        row(0).findViewById(R.id.ll_layout).performClick();
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.homepage.live.HomeLiveListActivity", live.getComponent().getClassName());
        assertEquals("lp-1001", live.getStringExtra("class_id"));

        // The first course class starts expanded: its layout holds the header plus a second child
        // with the course list.
        LinearLayout first = row(1).findViewById(R.id.ll_layout);
        assertEquals("2024初级会计职称", text(row(1), R.id.tv_class_name));
        assertEquals(2, first.getChildCount());
        LinearLayout courses = (LinearLayout) first.getChildAt(1);
        assertEquals("初级会计实务", text(courses.getChildAt(0), R.id.tv_course_name));
        courses.getChildAt(0).findViewById(R.id.rl_layout).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals("com.app.xzwl.audio.AudioPlayActiviy", play.getComponent().getClassName());
        assertEquals("class-acc-2024", play.getStringExtra("class_id"));
        assertEquals("course-acc-base", play.getStringExtra("course_cid"));
        assertEquals("acc-1-2", play.getStringExtra("last_id"));
        assertEquals(server.baseUrl() + "media/lesson/acc-1-2.wav", play.getStringExtra("video_url"));
        assertEquals("110.0", play.getStringExtra("last"));
        assertEquals("38", play.getStringExtra("ratio_total"));

        // another class opens and the first one closes
        row(2).findViewById(R.id.ll_layout).performClick();
        assertEquals(1, ((LinearLayout) row(1).findViewById(R.id.ll_layout)).getChildCount());
        assertEquals(2, ((LinearLayout) row(2).findViewById(R.id.ll_layout)).getChildCount());
        assertEquals(1, ((LinearLayout) row(0).findViewById(R.id.ll_layout)).getChildCount());
    }

    @Test
    public void rowsBoundAgainShowTheirOwnCourses() throws Exception {
        liveClasses();
        open("10001");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // a change rebinds the rows: the open one stays open
        list.getAdapter().notifyDataSetChanged();
        assertEquals(2, ((LinearLayout) row(1).findViewById(R.id.ll_layout)).getChildCount());
        // its holder recycled for the live class leaves the courses behind
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(1));
        // Binding the expanded row's holder to position 0, the live class, must drop the course
        // list it was carrying. A holder reused for a row of another kind would otherwise still
        // show the other class's courses.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(1, ((LinearLayout) holder.itemView.findViewById(R.id.ll_layout)).getChildCount());
    }

    @Test
    public void loneCourseRowTogglesOnTap() throws Exception {
        // Student 10001 now has only the English class, and the empty members below remove the
        // live row, leaving one row.
        server.area("course").getAsJsonObject("students").add("10001",
                JsonParser.parseString("{\"classes\":[\"class-eng-2024\"]}"));
        server.area("live").add("members", new JsonObject());
        open("10001");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Expanded at first; each tap on the row flips it, 2 → 1 → 2 children.
        assertEquals(2, ((LinearLayout) row(0).findViewById(R.id.ll_layout)).getChildCount());
        row(0).findViewById(R.id.ll_layout).performClick();
        assertEquals(1, ((LinearLayout) row(0).findViewById(R.id.ll_layout)).getChildCount());
        row(0).findViewById(R.id.ll_layout).performClick();
        assertEquals(2, ((LinearLayout) row(0).findViewById(R.id.ll_layout)).getChildCount());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheListLoadedWithoutLoggingOut() throws Exception {
        logIn("10001");
        // The server now refuses the student's current token. The fragment must refresh it and
        // retry the permission call, so that call is seen twice.
        server.expireTokens("10001");
        host = host(new HomeCourseFragment());
        list = host.findViewById(R.id.rvClassList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(server.calls().contains("POST student/refresh/token"));
        assertEquals(2, server.calls().stream().filter("GET student/class/getPermission_new_app"::equals).count());
        // No activity started means the refused call did not send the user to a login screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(LoginHelper.getInstance().isLogin());
    }

    @Test
    public void noClassesShowsTheEmptyStateUntilARefreshFindsOne() throws Exception {
        server.area("live").add("members", new JsonObject());
        // Student 10002 has no classes and no live row, so no adapter is set and the empty view
        // shows.
        open("10002");
        View empty = host.findViewById(R.id.ll_empty_list);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(list.getAdapter());

        server.area("course").getAsJsonObject("students").add("10002",
                JsonParser.parseString("{\"classes\":[\"class-eng-2024\"]}"));
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipeLayout);
        // The SwipeRefreshLayout's private listener is read by reflection and called directly.
        // This runs the fragment's reload without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Once a class arrives, the empty view is hidden again.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("2024大学英语四级", text(row(0), R.id.tv_class_name));
    }
}
