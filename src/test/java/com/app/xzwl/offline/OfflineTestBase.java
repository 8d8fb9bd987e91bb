/*
 * Saves download rows through the DbDownUtil singleton the way the lesson picker does, then finds
 * them again by id, for offline tests that run on AppTestBase's stub server.
 */
package com.app.xzwl.offline;

import android.os.Environment;

import com.app.xzwl.AppTestBase;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.util.DbDownUtil;


import java.io.File;

/** Download rows made as the lesson picker saves them. */
abstract class OfflineTestBase extends AppTestBase {

    /** A row of PlayerRoutes' lesson vid (its media file media/lesson/vid.wav). */
    protected DownInfo save(long id, String vid, String cid, String cname) {
        // The source URL points at the stub server's lesson media for the vid, while the save path
        // is vid plus .mp4 under the public Downloads folder.
        DownInfo info = new DownInfo(server.baseUrl() + "media/lesson/" + vid + ".wav");
        info.setId(id);
        info.setUpdateProgress(true);
        info.setSavePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), vid + ".mp4").getAbsolutePath());
        info.setVid(vid);
        info.setCid(cid);
        info.setCname(cname);
        info.setlabel("第" + id + "讲");
        DbDownUtil.getInstance().save(info);
        return info;
    }

    protected DownInfo stored(long id) {
        // Scans every stored row and returns the first with this id, or null when none has it.
        for (DownInfo info : DbDownUtil.getInstance().queryDownAll()) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }
}
