package com.app.xzwl.offline;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.mine.activity.DownLoadInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OfflineDetailTest extends AppTestBase {

    /** A row as the lesson picker saves it. */
    private DownInfo save(long id, String vid, String cid) {
        DownInfo info = new DownInfo(server.baseUrl() + "media/" + vid + ".mp4");
        info.setId(id);
        info.setUpdateProgress(true);
        info.setSavePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), vid + ".mp4").getAbsolutePath());
        info.setVid(vid);
        info.setCid(cid);
        info.setCname("高等数学");
        info.setlabel("第" + id + "讲");
        DbDownUtil.getInstance().save(info);
        return info;
    }

    private DownLoadInfoActivity open(String cid) {
        Intent intent = new Intent().putExtra("cname", "高等数学").putExtra("course_cid", cid);
        return Robolectric.buildActivity(DownLoadInfoActivity.class, intent).setup().get();
    }

    private DownInfo stored(long id) {
        for (DownInfo info : DbDownUtil.getInstance().queryDownAll()) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    private View row(DownLoadInfoActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_downinfo);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return com.app.stubserver.StubServer.readAll(in);
        }
    }

    @Test
    public void detailDownloadsTheLessonsOneAfterAnotherIntoFilesOfTheServedSize() throws Exception {
        save(0, "v101", "c1");
        save(1, "v102", "c1");
        save(2, "v103", "c2");
        DownLoadInfoActivity activity = open("c1");
        waitFor(() -> stored(0).getState() == DownState.FINISH && stored(1).getState() == DownState.FINISH);

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_downinfo)).getAdapter().getItemCount());
        assertArrayEquals(served("media/v101.mp4"), Files.readAllBytes(new File(stored(0).getSavePath()).toPath()));
        assertArrayEquals(served("media/v102.mp4"), Files.readAllBytes(new File(stored(1).getSavePath()).toPath()));
        assertEquals(262144, stored(0).getReadLength());
        assertEquals(262144, stored(0).getCountLength());
        assertEquals(DownState.START, stored(2).getState());
        assertEquals("下载完成", ((TextView) row(activity, 1).findViewById(R.id.tv_download_status)).getText().toString());
    }
}
