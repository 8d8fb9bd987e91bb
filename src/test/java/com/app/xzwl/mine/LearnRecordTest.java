/*
 * Checks the learning-record screen for two users: 10001, whose products have records, and 10002,
 * who has no product. It covers the header counts and rate, a row's attended time, switching
 * product by tapping the class name, the empty states, and rate formatting under a German default
 * locale.
 */
package com.app.xzwl.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.xzwl.R;
import com.app.xzwl.mine.activity.HomeLearnRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class LearnRecordTest extends MineTestBase {

    @Test
    public void recordPerProductAndSwitching() throws Exception {
        logInWithProfile("10001");
        HomeLearnRecordActivity activity = Robolectric.buildActivity(HomeLearnRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_record_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("初级会计实务【特惠基础班】", text(activity, R.id.tv_class_name));
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out the list by hand makes RecyclerView create its children, so the
        // header and a row can be read through getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        View header = list.getChildAt(0);
        // Child 0 holds the header fields and child 1 the first record row.
        assertEquals("2", ((TextView) header.findViewById(R.id.tv_absent_num)).getText().toString());
        assertEquals("67%", ((TextView) header.findViewById(R.id.tv_absent_rate)).getText().toString());
        assertEquals("出席时长：110分钟", ((TextView) list.getChildAt(1).findViewById(R.id.tv_absent_time)).getText().toString());

        // Tapping the class name switches to the other product, which has no records. The empty
        // view shows, and the rate of 0% is read from the activity rather than from the list.
        activity.findViewById(R.id.rl_class_name).performClick();
        waitFor(() -> "经济法基础【全程精品班】".equals(text(activity, R.id.tv_class_name)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_no_list).getVisibility());
        assertEquals("0%", text(activity, R.id.tv_absent_rate));
    }

    @Test
    public void ratesShowInACommaDecimalLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY the percentage carries a no-break space before the sign. The
        // previous default is restored in finally so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            logInWithProfile("10001");
            HomeLearnRecordActivity activity = Robolectric.buildActivity(HomeLearnRecordActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_record_list);
            waitFor(() -> list.getAdapter() != null);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 3000);
            assertEquals("67\u00a0%", ((TextView) list.getChildAt(0).findViewById(R.id.tv_absent_rate)).getText().toString());

            activity.findViewById(R.id.rl_class_name).performClick();
            waitFor(() -> activity.findViewById(R.id.l_no_list).getVisibility() == View.VISIBLE);
            assertEquals("0\u00a0%", text(activity, R.id.tv_absent_rate));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void noProductShowsTheEmptyState() throws Exception {
        // User 10002 has no product, so the whole-screen empty view shows and the list container
        // is gone.
        logInWithProfile("10002");
        HomeLearnRecordActivity activity = Robolectric.buildActivity(HomeLearnRecordActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.ll_no_all).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_all_list).getVisibility());
    }
}
