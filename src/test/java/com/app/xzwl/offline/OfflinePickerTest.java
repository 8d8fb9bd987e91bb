/*
 * Tests AudioDownLoadActivity, the lesson picker opened from the course player's download button,
 * against the stub server's course. openPicker waits until the player's lesson list has an
 * adapter, because it loads asynchronously, and then builds the picker from the intent the
 * download button starts. The picker's list mixes headings and lessons; here position 1 is a
 * section heading and positions 2 and 3 are its lessons. Choosing lessons saves DownInfo rows in
 * START state and posts a cache record to the server. Lessons already finished are shown as done
 * and skipped.
 */
package com.app.xzwl.offline;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xzwl.R;
import com.app.xzwl.audio.AudioPlayActiviy;
import com.app.xzwl.audio.PlayerTestBase;
import com.app.xzwl.audio.download.AudioDownLoadActivity;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflinePickerTest extends PlayerTestBase {

    /** The lesson picker, opened by the course player's download button. */
    private AudioDownLoadActivity openPicker() throws Exception {
        logIn("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActiviy.class)
                .putExtra("class_id", "class-1").putExtra("course_cid", "course-acc-base");
        AudioPlayActiviy player = Robolectric.buildActivity(AudioPlayActiviy.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter() != null);
        player.findViewById(R.id.player_download).performClick();
        return Robolectric.buildActivity(AudioDownLoadActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
    }

    private static View row(AudioDownLoadActivity picker, int position) {
        // Idling before the lookup lets each check tap be processed and the rows rebound before
        // the next one is found.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) picker.findViewById(R.id.rv_download_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the main looper runs (ButterKnife takes taps again only after that). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(AudioDownLoadActivity picker, int position) {
        return ((TextView) row(picker, position).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void chosenLessonsAreRecordedAndSavedAsDownloadRows() throws Exception {
        AudioDownLoadActivity picker = openPicker();
        // Ten items, headings included.
        assertEquals(10, ((RecyclerView) picker.findViewById(R.id.rv_download_list)).getAdapter().getItemCount());
        assertEquals("1. 会计的概念", name(picker, 2));
        row(picker, 2).findViewById(R.id.ivCheck).performClick();
        row(picker, 3).findViewById(R.id.ivCheck).performClick();
        tap(picker.findViewById(R.id.tv_go_download));

        assertEquals("已加入到下载列表", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        List<DownInfo> rows = DbDownUtil.getInstance().queryDownAll();
        assertEquals(2, rows.size());
        assertEquals("acc-1-1-1", rows.get(0).getVid());
        assertEquals("1. 会计的概念", rows.get(0).getLabel());
        assertEquals("初级会计实务", rows.get(0).getCname());
        // The saved download URL is the server base plus media/lesson/<vid>.wav.
        assertEquals(server.baseUrl() + "media/lesson/acc-1-1-2.wav", rows.get(1).getUrl());
        assertEquals(DownState.START, rows.get(1).getState());
        // The cache record reaches the server asynchronously; node_id joins the chosen vids with
        // commas in list order.
        waitFor(() -> server.area("offline").getAsJsonArray("cache_records").size() == 1);
        JsonObject record = server.area("offline").getAsJsonArray("cache_records").get(0).getAsJsonObject();
        assertEquals("course-acc-base", record.get("cid").getAsString());
        assertEquals("acc-1-1-1,acc-1-1-2", record.get("node_id").getAsString());
    }

    @Test
    public void aChapterAndOneOfItsLessonsSaveOneRowPerLesson() throws Exception {
        AudioDownLoadActivity picker = openPicker();
        assertEquals("第一节 会计概念与目标", name(picker, 1));
        row(picker, 1).findViewById(R.id.ivCheck).performClick();
        // The heading tap and the lesson tap together save exactly two lesson rows, ending with
        // acc-1-1-2.
        row(picker, 2).findViewById(R.id.ivCheck).performClick();
        tap(picker.findViewById(R.id.tv_go_download));
        List<DownInfo> rows = DbDownUtil.getInstance().queryDownAll();
        assertEquals(2, rows.size());
        assertEquals("acc-1-1-2", rows.get(1).getVid());
    }

    @Test
    public void finishedLessonIsMarkedAndSkippedWhileTheLessonsAfterItAreSaved() throws Exception {
        // Stores acc-1-1-1 as already finished with id 5 before the picker opens.
        DownInfo done = new DownInfo("x");
        done.setId(5);
        done.setVid("acc-1-1-1");
        done.setCid("course-acc-base");
        done.setState(DownState.FINISH);
        DbDownUtil.getInstance().save(done);
        AudioDownLoadActivity picker = openPicker();
        ImageView check = row(picker, 2).findViewById(R.id.ivCheck);
        // getCreatedFromResId shows the check mark was drawn from the finished icon.
        assertEquals(R.mipmap.icon_download_finish, shadowOf(check.getDrawable()).getCreatedFromResId());

        tap(picker.findViewById(R.id.tv_go_download));
        // With nothing chosen, the picker shows a toast and stays open.
        assertEquals("请选择下载视频", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        row(picker, 2).findViewById(R.id.ivCheck).performClick();
        row(picker, 3).findViewById(R.id.ivCheck).performClick();
        // The tapped finished lesson is skipped, so the table holds the old row plus one new row
        // for acc-1-1-2, whose id 6 follows the existing 5.
        tap(picker.findViewById(R.id.tv_go_download));
        List<DownInfo> rows = DbDownUtil.getInstance().queryDownAll();
        assertEquals(2, rows.size());
        assertEquals("acc-1-1-2", rows.get(1).getVid());
        assertEquals(6, rows.get(1).getId());
    }
}
