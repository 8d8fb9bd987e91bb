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
import com.app.xzwl.mine.activity.DownLoadInfoActivity;
import com.app.xzwl.mine.adapter.DownLoadInfoAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        save(0, "v101", "c1", "高等数学");
        save(1, "v102", "c1", "高等数学");
        save(2, "v103", "c2", "英语");
        DownLoadInfoActivity activity = open("c1");
        waitFor(() -> stored(0).getState() == DownState.FINISH && stored(1).getState() == DownState.FINISH);

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_downinfo)).getAdapter().getItemCount());
        assertArrayEquals(served("media/v101.mp4"), file(stored(0)));
        assertArrayEquals(served("media/v102.mp4"), file(stored(1)));
        assertEquals(262144, stored(0).getReadLength());
        assertEquals(262144, stored(0).getCountLength());
        assertEquals(DownState.START, stored(2).getState());
        assertEquals("下载完成", status(activity, 1));
    }

    @Test
    public void pausedDownloadResumesWithRangeFromTheByteItStoppedAt() throws Exception {
        JsonObject stalls = new JsonObject();
        stalls.addProperty("v101.mp4", 100000);
        server.area("offline").add("stall_at", stalls);
        save(0, "v101", "c1", "高等数学");
        DownLoadInfoActivity activity = open("c1");
        RecyclerView rv = activity.findViewById(R.id.rv_downinfo);
        DownInfo info = ((DownLoadInfoAdapter) rv.getAdapter()).getAllData().get(0);
        waitFor(() -> info.getReadLength() == 100000);
        View control = row(activity, 0).findViewById(R.id.rL_download);
        control.performClick(); // first tap: pause all, then start this one
        control.performClick(); // second tap: pause
        waitFor(() -> stored(0).getState() == DownState.PAUSE && stored(0).getReadLength() == 100000);
        assertEquals("暂停下载", status(activity, 0));

        stalls.remove("v101.mp4");
        control.performClick();
        waitFor(() -> stored(0).getState() == DownState.FINISH);
        JsonArray ranges = server.area("offline").getAsJsonArray("media_ranges");
        assertEquals("v101.mp4 bytes=100000-", ranges.get(ranges.size() - 1).getAsString());
        assertArrayEquals(served("media/v101.mp4"), file(stored(0)));
    }

    @Test
    public void failedDownloadShowsFailedAndIsNotRetried() throws Exception {
        save(0, "v999", "c1", "高等数学");
        DownLoadInfoActivity activity = open("c1");
        waitFor(() -> stored(0).getState() == DownState.ERROR);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals("下载失败", status(activity, 0));
        assertEquals(1, Collections.frequency(server.calls(), "GET media/v999.mp4"));
    }

    private final List<String> emptied = new ArrayList<>();

    @Subscribe
    public void onEmptied(RefreshDownListInfo event) {
        emptied.add(event.cid);
    }

    @Test
    public void deletingEveryLessonRemovesRowsAndFilesAndTellsTheList() throws Exception {
        DownInfo first = save(0, "v101", "c1", "高等数学");
        save(1, "v102", "c1", "高等数学");
        save(2, "v103", "c2", "英语");
        DownLoadInfoActivity activity = open("c1");
        waitFor(() -> stored(0).getState() == DownState.FINISH);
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
        assertEquals(1, DbDownUtil.getInstance().queryDownAll().size());
        assertFalse(new File(first.getSavePath()).exists());
        assertEquals(Collections.singletonList("c1"), emptied);
        assertTrue(activity.isFinishing());
    }
}
