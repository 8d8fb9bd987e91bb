/*
 * Checks DownLoadListActivity, which groups saved DownInfo rows into one row per course, opens a
 * course's detail, and removes courses either through its manage mode or through
 * RefreshDownListInfo events. open clears ShopLauncher's static sCN, launches through
 * LauncherFacade and builds the list from the intent captured on the application, then idles the
 * main looper so the rows load. row idles again before looking up a holder, so rows changed by an
 * earlier step are bound before they are read.
 */
package com.app.xzwl.offline;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.ShopLauncher;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.event.RefreshDownListInfo;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.mine.activity.DownLoadInfoActivity;
import com.app.xzwl.mine.activity.DownLoadListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineListTest extends OfflineTestBase {

    private DownLoadListActivity open() throws Exception {
        setStatic(ShopLauncher.class, "sCN", null);
        LauncherFacade.Mine.launchDownListActivity(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(DownLoadListActivity list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) list.findViewById(R.id.rv_downlist)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(DownLoadListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_downlist)).getAdapter().getItemCount();
    }

    @Test
    public void oneRowPerCourseOpensItsDetailAndManageModeDeletesRowsAndFiles() throws Exception {
        save(0, "acc-3", "course-acc-base", "初级会计实务");
        DownInfo law = save(1, "law-1-1-1", "course-acc-law", "经济法基础");
        save(2, "acc-1-2", "course-acc-base", "初级会计实务");
        // Gives the law lesson a file on disk, so its deletion can be checked at the end.
        Files.write(new File(law.getSavePath()).toPath(), new byte[10]);
        DownLoadListActivity list = open();
        // Three saved lessons across two course ids give two rows; the law course, saved second,
        // is at position 1.
        assertEquals(2, rows(list));
        assertEquals("经济法基础", ((TextView) row(list, 1).findViewById(R.id.tv_project_name)).getText().toString());

        row(list, 0).findViewById(R.id.item_layout).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DownLoadInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("初级会计实务", detail.getStringExtra("cname"));
        assertEquals("course-acc-base", detail.getStringExtra("course_cid"));

        list.findViewById(R.id.tv_title_next).performClick(); // 管理
        // Selects only the law course, so the delete must keep both base lessons in the database
        // and remove the law file.
        row(list, 1).findViewById(R.id.iv_select).performClick();
        list.findViewById(R.id.tv_select_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();

        assertEquals(1, rows(list));
        List<DownInfo> left = DbDownUtil.getInstance().queryDownAll();
        assertEquals(2, left.size());
        assertEquals("course-acc-base", left.get(0).getCid());
        assertEquals("course-acc-base", left.get(1).getCid());
        assertFalse(new File(law.getSavePath()).exists());
    }

    @Test
    public void courseEmptiedInItsDetailLeavesTheListAndTheRestStillSelect() throws Exception {
        save(0, "acc-3", "course-acc-base", "初级会计实务");
        save(1, "law-1-1-1", "course-acc-law", "经济法基础");
        DownLoadListActivity list = open();
        list.findViewById(R.id.tv_title_next).performClick(); // 管理
        // The event that DownLoadInfoActivity posts when a course is emptied removes that row even
        // while manage mode is on.
        EventBus.getDefault().post(new RefreshDownListInfo("course-acc-base"));
        assertEquals(1, rows(list));

        row(list, 0).findViewById(R.id.iv_select).performClick();
        // Selecting the remaining row still enables delete after the list shrank under manage
        // mode.
        assertTrue(list.findViewById(R.id.tv_select_delete).isEnabled());

        EventBus.getDefault().post(new RefreshDownListInfo("course-acc-law"));
        // Removing the last course shows the empty-list view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_list).getVisibility());
    }
}
