/*
 * Drives HomeLiveListActivity under Robolectric against the test server from AppTestBase: a
 * student opens a class's live list, then the tests click its course and month pickers, its tabs,
 * its rows and its load-more footer. Every test starts through open, which returns only once rows
 * are shown. The helpers rows, row, footer and names first lay out the RecyclerView at a fixed
 * large size, so each adapter position has a bound view holder before it is read. pick drives the
 * wheel picker dialog with synthetic touches and uses find to walk its view tree, and sticky
 * EventBus events posted by row taps are cleared after each test.
 */
package com.app.xzwl.homepage.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bussiness.ShopLauncher;
import com.app.bussiness.changecity.view.WheelView;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.event.AgoralIsTalkFailEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's live list, as the home class card opens it. */
public class HomeLiveListActivityTest extends AppTestBase {
    /**
     * The activity under test, set by open; every helper reads its views from this field, so open
     * must run before any of them.
     */
    private HomeLiveListActivity list;

    /**
     * Logs in student 10001 and builds the list for the given class id through setup (create,
     * start, resume). It waits until names is non-empty, which needs both the has-live section
     * visible and the first page bound.
     */
    private void open(String classId) throws Exception {
        logIn("10001");
        setStatic(ShopLauncher.class, "sCN", null); // the launcher refuses the same screen twice in a row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeLiveListActivity.class);
        intent.putExtra("class_id", classId);
        list = Robolectric.buildActivity(HomeLiveListActivity.class, intent).setup().get();
        waitFor(() -> names().size() > 0);
    }

    @Test
    public void classCourseFilterAndRows() throws Exception {
        open("lp1001");
        assertEquals("2027初级会计【全程精品班】", text(R.id.tv_class_name));
        // The month label defaults to the device's current month, formatted the same way, so the
        // expected value follows the clock.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(R.id.tv_live_time));
        // Before any filter, lp1001's seeded data gives four rows on the live tab.
        assertEquals(4, names().size());

        // course picker: the third entry (after 全部 and 初级会计实务) is 经济法基础
        list.findViewById(R.id.ll_select_project).performClick();
        // Wheel index 2 picks the third course; only one of the four lives belongs to it.
        pick(2);
        waitFor(() -> names().size() == 1);
        assertEquals("经济法基础", text(R.id.tv_project_name));
        assertTrue(names().get(0).startsWith("经济法基础"));

        // back to all courses; the live row opens the room after the access check
        list.findViewById(R.id.ll_select_project).performClick();
        pick(0);
        waitFor(() -> names().size() == 4);
        // Row 0 is the live that is on now; its tap goes through the server's access check before
        // LiveRoomActivity is started.
        row(0).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("ch_live-101", room.getStringExtra("channelid"));
        assertEquals("NoOpenCourse", room.getStringExtra("TAG"));
        assertEquals("lp1001", room.getStringExtra("liveProductId"));
        // The end time put in the intent must lie in the future for a live that is still running.
        assertTrue(room.getLongExtra("endExcessTime", 0) > System.currentTimeMillis());
        // The message-enable request may land after the intent is started, so the test waits for
        // it rather than asserting at once.
        waitFor(() -> server.calls().contains("POST check/msg/enable"));

        // the replay tab: a finished live opens its replay and is recorded as studied
        list.findViewById(R.id.tv_project_video).performClick();
        // The replay tab holds two finished lives, and the second of them is the one tapped below.
        waitFor(() -> names().size() == 2 && names().get(1).contains("第2讲"));
        row(1).performClick();
        Intent replay = shadowOf(list).getNextStartedActivity();
        assertEquals("com.app.xzwl.mine.activity.AudioMinePlayActivity", replay.getComponent().getClassName());
        assertEquals("/lms/media/live-105.mp4", replay.getStringExtra("video_url"));
        // Starting a replay records one study on the server; the studies array goes from empty to
        // a single entry.
        waitFor(() -> server.area("live").getAsJsonArray("studies").size() == 1);
    }

    @Test
    public void dateFilterShowsThatMonth() throws Exception {
        open("lp1001");
        // The expected label is the month that falls 35 days before the server's clock, which the
        // first wheel entry is expected to hold.
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(new Date(server.now() - 35L * 24 * 3600 * 1000));
        list.findViewById(R.id.tv_select_time).performClick();
        // That month has no lives, so the live tab shows the empty state, while its replay tab
        // holds one finished live.
        pick(0);
        waitFor(() -> list.findViewById(R.id.ll_no_live_list).getVisibility() == View.VISIBLE);
        assertEquals(lastMonth, text(R.id.tv_live_time));
        list.findViewById(R.id.tv_project_video).performClick();
        waitFor(() -> names().size() == 1);
        assertTrue(names().get(0).contains("第1讲"));
    }

    @Test
    public void rowRulesByStatusLockAndAccess() throws Exception {
        open("lp1001");
        // Row 1 has not started yet: the tap only shows a toast and starts nothing.
        row(1).performClick();
        assertEquals("课程尚未开始，请耐心等待", ShadowToast.getTextOfLatestToast());
        // Row 3 opens the warm-up dialog, which is closed with its cancel icon before the next
        // step.
        row(3).performClick();
        Dialog warm = ShadowDialog.getLatestDialog();
        assertTrue(warm.isShowing());
        assertNotNull(warm.findViewById(R.id.ll_warm));
        warm.findViewById(R.id.iv_cancel).performClick();

        // a student no longer in the class is refused with the server's message
        server.area("live").getAsJsonObject("members").add("10001", new JsonArray());
        row(0).performClick();
        waitFor(() -> "您不是该班级的学员，请联系班主任".equals(ShadowToast.getTextOfLatestToast()));
        // Refused access leaves no activity started.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void mutedStudentGetsTheTalkFailEvent() throws Exception {
        // With 10001 listed as muted in live-101 before the list opens, tapping the live row posts
        // a sticky AgoralIsTalkFailEvent.
        JsonArray muted = new JsonArray();
        muted.add("10001");
        server.area("live").getAsJsonObject("muted").add("live-101", muted);
        open("lp1001");
        row(0).performClick();
        waitFor(() -> EventBus.getDefault().getStickyEvent(AgoralIsTalkFailEvent.class) != null);
    }

    @After
    public void dropTalkEvents() {
        // Sticky events stay on the default bus across tests; without this, a later test would
        // find an old talk event already there.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Adds eight lives like the seeded third one (not yet started): lp1001's first list has two pages. */
    private JsonArray addLives() {
        // The copies start 190 to 197 minutes ahead, so, like index 2, they are still to come.
        // That gives twelve rows: ten on the first page and two on the second.
        JsonArray lives = server.area("live").getAsJsonArray("lives");
        for (int i = 0; i < 8; i++) {
            JsonObject extra = lives.get(2).getAsJsonObject().deepCopy();
            extra.addProperty("guid", "live-extra-" + i);
            extra.addProperty("start_offset_min", 190 + i);
            lives.add(extra);
        }
        return lives;
    }

    @Test
    public void pagesLoadMoreAndEmptyReplays() throws Exception {
        addLives();
        open("lp1001");
        // The first page holds ten of the twelve rows; a footer tap loads the remaining two, and
        // the footer then reads all loaded.
        assertEquals(10, names().size());
        footer().performClick();
        waitFor(() -> names().size() == 12);
        assertEquals("已经加载完毕", footer().getText().toString());

        // the next class (lp1002) has no replays: the empty state
        list.findViewById(R.id.iv_refresh_class).performClick();
        waitFor(() -> text(R.id.tv_class_name).equals("2027中级会计【特惠基础班】") && names().size() == 1);
        list.findViewById(R.id.tv_project_video).performClick();
        waitFor(() -> list.findViewById(R.id.ll_no_live_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.ll_has_live).getVisibility());
    }

    @Test
    public void anEmptyNextPageEndsTheLoadMore() throws Exception {
        JsonArray lives = addLives();
        open("lp1001");
        // Trimming the server to eight lives after ten rows are shown makes the page after the
        // tenth row empty, so the footer tap adds nothing and must still end the load-more.
        while (lives.size() > 8) {
            lives.remove(8);
        }
        footer().performClick();
        waitFor(() -> "已经加载完毕".equals(footer().getText().toString()));
    }

    @Test
    public void aLockedLiveRowTakesNoTapFromARecycledLiveRow() throws Exception {
        // Moving live 3 ten minutes into the past changes the rows of lp1001 at open time.
        server.area("live").getAsJsonArray("lives").get(3).getAsJsonObject().addProperty("start_offset_min", -10);
        open("lp1001");
        // The holder bound to the 第3讲 live row is rebound to the 阶段考核 row. A click listener left
        // over from the first binding would make performClick return true.
        RecyclerView.ViewHolder holder = rows().findViewHolderForAdapterPosition(names().indexOf("初级会计实务 第3讲 会计凭证"));
        rows().getAdapter().bindViewHolder(holder, names().indexOf("初级会计实务 阶段考核"));
        assertFalse(holder.itemView.findViewById(R.id.tv_live_status).performClick());
    }

    @Test
    public void aFailedReplayRecordHidesTheLoadingAndTells() throws Exception {
        open("lp1001");
        list.findViewById(R.id.tv_project_video).performClick();
        waitFor(() -> names().size() == 2);
        // With the server stopped, recording the replay's study fails: the toast must show and the
        // loading dialog must be dismissed.
        server.stop();
        row(1).performClick();
        waitFor(() -> "网络开小差了！！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Drags the open picker's wheel to a position, then confirms. */
    private void pick(int position) {
        // Relies on the picker being the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        WheelView wheel = find(root, WheelView.class, null);
        float y = 200;
        // The finger moves up by one item height per step forward. For example, from item 0 to
        // position 2 with a 60 px item height, it goes from 200 to 80.
        float to = y - (position - wheel.getCurrentItem()) * wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // A midpoint move, then the target held until 3000 ms before the release, so the motion
        // ends at rest on the target instead of flinging past it.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, (y + to) / 2, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 100, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, 100, to, 0));
        assertEquals(position, wheel.getCurrentItem());
        // The confirm button is found by its text, since the dialog's views have no ids known
        // here.
        find(root, TextView.class, "确定").performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private RecyclerView rows() {
        RecyclerView rv = list.findViewById(R.id.rvClassList);
        // A 20000 px exact height gives every row and the footer space to be laid out, so
        // findViewHolderForAdapterPosition returns a holder for each position. On a screen-sized
        // height, off-screen positions would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private View row(int position) {
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView footer() {
        RecyclerView rv = rows();
        // The footer is always the last adapter position, after the rows.
        return (TextView) rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    /** The names of the rows shown (the footer has none). */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // A hidden has-live section (empty state or not yet loaded) yields no names, which keeps
        // open and the waits polling.
        if (list.findViewById(R.id.ll_has_live).getVisibility() != View.VISIBLE) {
            return names;
        }
        RecyclerView rv = rows();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            // The footer view has no tv_project_name, so it is skipped.
            TextView name = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_project_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }
}
