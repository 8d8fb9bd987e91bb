/*
 * Opens DownLoadInfoActivity for one course id over DownInfo rows saved through OfflineTestBase.
 * It checks that the course's lessons download one after another, that a paused lesson resumes
 * from its stored offset, that recycled rows show only their current lesson, and that finished
 * lessons play. It also checks that a failure is not retried and that deleting every lesson
 * empties the course. served fetches the same bytes from the stub server so they can be compared
 * with the file written at a lesson's save path. The onEmptied subscriber records
 * RefreshDownListInfo course ids, and it is registered on EventBus only around the delete steps.
 */
package com.app.xzwl.offline;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.stubserver.StubServer;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.event.RefreshDownListInfo;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.mine.activity.AudioMinePlayActivity;
import com.app.xzwl.mine.activity.DownLoadInfoActivity;
import com.app.xzwl.mine.adapter.DownLoadInfoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineDetailTest extends OfflineTestBase {

    private DownLoadInfoActivity open(String cid) {
        Intent intent = new Intent().putExtra("cname", "高等数学").putExtra("course_cid", cid);
        return Robolectric.buildActivity(DownLoadInfoActivity.class, intent).setup().get();
    }

    /**
     * Returns the view of a bound holder; a position that is not laid out yields a null holder and
     * a NullPointerException here.
     */
    private static View row(DownLoadInfoActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_downinfo);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(DownLoadInfoActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_download_status)).getText().toString();
    }

    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return StubServer.readAll(in);
        }
    }

    private static byte[] file(DownInfo info) throws Exception {
        return Files.readAllBytes(new File(info.getSavePath()).toPath());
    }

    @Test
    public void detailDownloadsTheLessonsOneAfterAnotherIntoFilesOfTheServedSize() throws Exception {
        save(0, "acc-3", "course-acc-base", "初级会计实务");
        save(1, "acc-1-2", "course-acc-base", "初级会计实务");
        save(2, "law-1-1-1", "course-acc-law", "经济法基础");
        DownLoadInfoActivity activity = open("course-acc-base");
        // Only the two rows of course-acc-base download; the law row saved for another course
        // stays in START, asserted below.
        waitFor(() -> stored(0).getState() == DownState.FINISH && stored(1).getState() == DownState.FINISH);

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_downinfo)).getAdapter().getItemCount());
        byte[] served = served("media/lesson/acc-3.wav");
        assertArrayEquals(served, file(stored(0)));
        assertArrayEquals(served("media/lesson/acc-1-2.wav"), file(stored(1)));
        // Both the read length and the total length end equal to the served size, so progress
        // reaches exactly 100%.
        assertEquals(served.length, stored(0).getReadLength());
        assertEquals(served.length, stored(0).getCountLength());
        assertEquals(DownState.START, stored(2).getState());
        assertEquals("下载完成", status(activity, 1));
    }

    @Test
    public void pausedDownloadStaysPausedAndResumesWithRangeFromTheByteItStoppedAt() throws Exception {
        // As a pause leaves it: 100000 bytes read and kept.
        DownInfo paused = save(0, "acc-3", "course-acc-base", "初级会计实务");
        paused.setState(DownState.PAUSE);
        paused.setReadLength(100000);
        DbDownUtil.getInstance().update(paused);
        // Writes the 100000 bytes the pause is said to have kept, so a resume that appends leaves
        // them in place.
        Files.write(new File(paused.getSavePath()).toPath(), new byte[100000]);
        DownLoadInfoActivity activity = open("course-acc-base");
        // The sleep and an idle turn give any background download time to start; the state still
        // being PAUSE shows that opening the screen does not resume paused lessons.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(DownState.PAUSE, stored(0).getState());
        assertEquals("暂停下载", status(activity, 0));

        row(activity, 0).findViewById(R.id.rL_download).performClick();
        waitFor(() -> stored(0).getState() == DownState.FINISH);
        byte[] expected = served("media/lesson/acc-3.wav");
        // If the whole file were fetched again, its first 100000 bytes would be the served ones
        // rather than zeros, so equality proves the request asked only from byte 100000 on.
        Arrays.fill(expected, 0, 100000, (byte) 0); // the first bytes were not asked again
        assertArrayEquals(expected, file(stored(0)));

        row(activity, 0).findViewById(R.id.item_layout).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The player is handed the local save path, not the server URL.
        assertEquals(paused.getSavePath(), play.getStringExtra("video_url"));
    }

    @Test
    public void aRowRecycledWhileItsLessonDownloadsShowsOnlyTheLessonItNowHolds() throws Exception {
        for (DownInfo paused : new DownInfo[] {save(0, "acc-3", "course-acc-base", "初级会计实务"), save(1, "acc-1-2", "course-acc-base", "初级会计实务")}) {
            paused.setState(DownState.PAUSE);
            DbDownUtil.getInstance().update(paused);
        }
        DownLoadInfoActivity activity = open("course-acc-base");
        RecyclerView rv = activity.findViewById(R.id.rv_downinfo);
        List<DownInfo> lessons = ((DownLoadInfoAdapter) rv.getAdapter()).getAllData();
        DownLoadInfoAdapter.DownInfoHolder holder = (DownLoadInfoAdapter.DownInfoHolder) rv.findViewHolderForAdapterPosition(0);
        holder.itemView.findViewById(R.id.rL_download).performClick();
        // Rebinding the holder mid-download must not let lesson 0's progress reach lesson 1;
        // lesson 1's lengths staying 0 proves the progress updates follow the lesson, not the row.
        holder.setData(lessons.get(1)); // row 0 scrolled away while the first lesson downloads
        waitFor(() -> lessons.get(0).getState() == DownState.FINISH);
        assertEquals(0, lessons.get(1).getReadLength());
        assertEquals(0, lessons.get(1).getCountLength());

        holder.setData(lessons.get(0));
        // A holder that last showed a finished lesson must show the download control again for an
        // unfinished one.
        holder.setData(lessons.get(1)); // from a finished lesson back to an unfinished one
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.rL_download).getVisibility());
    }

    @Test
    public void aFinishedLessonPlaysInTheReplayPlayerWithoutADownloadButton() throws Exception {
        DownInfo done = save(0, "acc-3", "course-acc-base", "初级会计实务");
        done.setState(DownState.FINISH);
        DbDownUtil.getInstance().update(done);
        DownLoadInfoActivity activity = open("course-acc-base");
        row(activity, 0).findViewById(R.id.item_layout).performClick();
        AudioMinePlayActivity player = Robolectric.buildActivity(AudioMinePlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Playing from the offline list hides the player's own download button.
        assertEquals(View.GONE, player.findViewById(R.id.player_download).getVisibility());
    }

    @Test
    public void failedDownloadShowsFailedAndIsNotRetried() throws Exception {
        // Vid "none" has no served file, so the download ends in ERROR.
        save(0, "none", "course-acc-base", "初级会计实务");
        DownLoadInfoActivity activity = open("course-acc-base");
        waitFor(() -> stored(0).getState() == DownState.ERROR);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals("下载失败", status(activity, 0));
        // After the extra wait the file was requested exactly once, so ERROR is not retried.
        assertEquals(1, Collections.frequency(server.calls(), "GET media/lesson/none.wav"));
    }

    private final List<String> emptied = new ArrayList<>();

    @Subscribe
    public void onEmptied(RefreshDownListInfo event) {
        emptied.add(event.cid);
    }

    @Test
    public void deletingEveryLessonRemovesRowsAndFilesAndTellsTheList() throws Exception {
        DownInfo first = save(0, "acc-3", "course-acc-base", "初级会计实务");
        save(1, "acc-1-2", "course-acc-base", "初级会计实务");
        save(2, "law-1-1-1", "course-acc-law", "经济法基础");
        DownLoadInfoActivity activity = open("course-acc-base");
        waitFor(() -> stored(0).getState() == DownState.FINISH);
        // Registered only after the downloads finish, so just the delete's events are recorded;
        // the finally block unregisters even on failure, so the test object does not stay
        // subscribed.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.tv_title_next).performClick(); // 管理
            activity.findViewById(R.id.tv_all_select).performClick();
            activity.findViewById(R.id.tv_select_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
            waitFor(() -> true);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertNull(stored(0));
        assertNull(stored(1));
        // Only the other course's row is left in the database.
        assertEquals(1, DbDownUtil.getInstance().queryDownAll().size());
        assertFalse(new File(first.getSavePath()).exists());
        // Exactly one emptied event, carrying the course id, and the empty detail screen then
        // finishes.
        assertEquals(Collections.singletonList("course-acc-base"), emptied);
        assertTrue(activity.isFinishing());
    }
}
