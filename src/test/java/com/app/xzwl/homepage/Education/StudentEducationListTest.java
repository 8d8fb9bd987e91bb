/*
 * Checks the three student list screens (education, graduate, qualification) against the test
 * server. Each test waits for the RecyclerView's adapter to reach an item count, then scrolls or
 * pulls. It then checks the footer text and how many list calls the server logged.
 * openFromHomeLabel reaches a screen as a user would: it clicks MainActivity's label, captures the
 * started intent and builds that activity from it. pull fakes a downward drag on the list's frame
 * to start a refresh.
 */
package com.app.xzwl.homepage.Education;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.bussiness.ShopLauncher;
import com.app.bussiness.view.BannerView;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentEducationListTest extends AppTestBase {

    /** Opens the list the way the home tab's label does. */
    private Activity openFromHomeLabel(int label) throws Exception {
        setStatic(ShopLauncher.class, "sCN", null);
        logIn("10001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(label).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The main screen is torn down once its intent is captured, so only the list activity
        // stays running.
        controller.pause().stop().destroy();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Building from the captured intent hands its extras to the list screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvClassList);
    }

    private long calls(String call) {
        // Counts exact matches of a "METHOD path" entry in the server's call log.
        return server.calls().stream().filter(call::equals).count();
    }

    private static String footer(RecyclerView rv) {
        // The footer is the last adapter position. It is only found when laid out, so callers
        // scroll to the end first.
        return ((TextView) rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView rv) {
        // 100000 px goes far past any content, so the list stops at its end and binds the
        // load-more footer.
        rv.scrollBy(0, 100000);
    }

    private static void pull(Activity activity) {
        // One timestamp serves as both down and event time. The finger moves 350 px down, from y
        // 50 to 400, in a single step.
        long t = SystemClock.uptimeMillis();
        View frame = activity.findViewById(R.id.test_recycler_view_frame);
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void educationListShowsBannerAndLoadsPagesUntilTheLast() throws Exception {
        Activity activity = openFromHomeLabel(R.id.ll_undergraduate);
        RecyclerView rv = list(activity);
        // header banner + 10 rows + the load-more footer
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 12);
        BannerView banner = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.vp_view_pager);
        assertEquals(1, banner.getAdapter().getCount());

        // Reaching the end loads page two, which adds two rows (12 → 14) and makes the second list
        // call.
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        assertEquals(2, calls("POST student/searchEducation/all_app"));
        // Once the last page is in, further scrolls only show the finished text and make no third
        // call.
        scrollToEnd(rv);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("已经加载完毕", footer(rv));
        scrollToEnd(rv);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, calls("POST student/searchEducation/all_app"));

        // the first row opens the waiting dialog, later rows tell the shop is not open yet
        rv.scrollToPosition(0);
        shadowOf(activity.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("商场正在建设中", ShadowToast.getTextOfLatestToast());

        // pull to refresh starts again at page 1
        pull(activity);
        // A pull must make a third call and rebuild the list to its first page: 12 items again.
        waitFor(() -> calls("POST student/searchEducation/all_app") == 3 && rv.getAdapter() != null
                && rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aSinglePageListHasNoMoreToLoad() throws Exception {
        logIn("10001");
        Activity activity = Robolectric.buildActivity(StudentGraduateActivity.class).setup().get();
        RecyclerView rv = list(activity);
        // Eight items: the banner, six rows and the footer. Reaching the end makes no second call.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 8);
        scrollToEnd(rv);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("已经加载完毕", footer(rv));
        assertEquals(1, calls("POST student/searchPostgraduate/all_app"));
    }

    @Test
    public void aScrollHandledAfterARefreshClearedTheList() throws Exception {
        logIn("10001");
        Activity activity = Robolectric.buildActivity(StudentQualifationActivity.class).setup().get();
        RecyclerView rv = list(activity);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        // its scroll messages wait until the pull has dropped the rows
        rv.scrollBy(0, 100);
        rv.scrollBy(0, -100);
        pull(activity);
        // Only the reload is checked here. An exception thrown by the queued scroll handling
        // against the emptied list would fail the test first.
        waitFor(() -> calls("GET student/FCclass/all_app") == 2 && rv.getAdapter() != null);
    }

    @Test
    public void anEmptyListShowsOnlyTheBannerAndRefreshes() throws Exception {
        // Every list is emptied, so each screen should show the banner alone, with no footer.
        for (String list : new String[]{"education", "graduate", "qualification"}) {
            server.area("home").getAsJsonObject(list).add("classes", new JsonArray());
        }
        logIn("10001");
        for (Class<? extends Activity> type : Arrays.asList(StudentEducationActivity.class, StudentGraduateActivity.class)) {
            RecyclerView other = list(Robolectric.buildActivity(type).setup().get());
            waitFor(() -> other.getAdapter() != null && other.getAdapter().getItemCount() == 1);
        }
        Activity activity = Robolectric.buildActivity(StudentQualifationActivity.class).setup().get();
        RecyclerView rv = list(activity);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // A pull on a list holding only the banner must still call the server again.
        pull(activity);
        waitFor(() -> calls("GET student/FCclass/all_app") == 2 && rv.getAdapter() != null
                && rv.getAdapter().getItemCount() == 1);
    }
}
