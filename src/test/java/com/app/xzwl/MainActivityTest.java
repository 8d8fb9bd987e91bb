/*
 * Opens the main screen for a logged-in user and checks which pager tab shows in three cases:
 * after the TAG extra at creation, after a new intent with another TAG, and after a tap on the
 * mine tab.
 */
package com.app.xzwl;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's four tabs, switched by a tap or by the TAG extra. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void tagExtrasAndTapsSwitchTabs() throws Exception {
        logIn("10001");
        Intent intent = new Intent().putExtra("TAG", "goCourse");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(MainActivity.TAB_COURSE, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_tab_course).isSelected());

        // newIntent delivers the extra to the running activity without recreating it.
        controller.newIntent(new Intent().putExtra("TAG", "goOpenCourse"));
        assertEquals(MainActivity.TAB_OPEN, pager.getCurrentItem());

        main.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(MainActivity.TAB_MINE, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        // The mine tab fetches the student record, and the test waits for that request before
        // destroying the activity.
        waitFor(() -> server.calls().contains("GET student/getonebyuid"));
        controller.destroy();
    }
}
