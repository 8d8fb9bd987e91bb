package com.app.xzwl.audio;

import android.media.MediaPlayer;

import com.app.xzwl.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets Robolectric's MediaPlayer play what really exists: a web address the server answers (a
 * Range request), or a file on disk, 8000 bytes a second as the server's lesson files are.
 */
public abstract class PlayerTestBase extends AppTestBase {
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String where = ReflectionHelpers.getField(source, "dataSource");
            long size = where.startsWith("http") ? size(where) : new File(where).length();
            return size <= 44 ? null : new ShadowMediaPlayer.MediaInfo((int) ((size - 44) / 8), 0);
        });
    }

    /** What the last MediaPlayer made plays. */
    protected String playing() {
        DataSource source = shadowOf(players.get(players.size() - 1)).getDataSource();
        return ReflectionHelpers.getField(source, "dataSource");
    }

    private static long size(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Range", "bytes=0-0");
            String range = c.getResponseCode() == 206 ? c.getHeaderField("Content-Range") : null;
            c.disconnect();
            return range == null ? 0 : Long.parseLong(range.substring(range.indexOf('/') + 1));
        } catch (Exception e) {
            return 0;
        }
    }
}
