/*
 * Runs downloads of DownInfo records on one background thread, so they happen one after another
 * and never write the same file at once. startDown queues a Task keyed by id. The Task asks for
 * the bytes after those already on disk, writes them with a RandomAccessFile and posts each step
 * to the main thread. There the lengths and state go into the DownInfo and its row, and the
 * listener is told. pause sets the task's flag and cancels its call; setState then drops the task
 * from the map once it leaves DOWN.
 */
package com.app.xzwl.audio.download.listener;

import android.os.Handler;
import android.os.Looper;

import com.app.xzwl.audio.download.util.DbDownUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads DownInfo urls into their save paths, one after another. A download asks with a Range
 * header for the bytes after those already read, so a paused or interrupted one goes on where it
 * stopped. State and lengths are written to DbDownUtil; callbacks reach the DownInfo's listener on
 * the main thread.
 */
public class HttpDownManager {
    private static HttpDownManager INSTANCE;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Downloads queued or running, by DownInfo id. Touched on the main thread only. */
    private final Map<Long, Task> tasks = new HashMap<>();

    private class Task implements Runnable {
        volatile DownInfo info;
        volatile boolean paused;
        volatile Call call;
        /** Whether the row already tells that bytes are kept (so a restart goes on from the file). */
        boolean started;

        Task(DownInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // A task paused while still waiting in the queue ends without making any request.
            if (paused) {
                return;
            }
            File file = new File(info.getSavePath());
            // Resumes from the file itself, not from the stored count. If the row says 1000 bytes
            // and the file holds 1200, the request asks for bytes=1200-. A stored length of zero
            // restarts from 0 even when a file is there.
            long read = info.getReadLength() > 0 && file.exists() ? file.length() : 0;
            long count = 0;
            try {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setState(Task.this, DownState.DOWN);
                        if (!paused && info.getListener() != null) {
                            info.getListener().onStart();
                        }
                    }
                });
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("can't make " + dir);
                }
                call = client.newCall(new Request.Builder().url(info.getUrl())
                        .header("Range", "bytes=" + read + "-").build());
                try (Response response = call.execute(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Any success other than 206 Partial Content means the whole file came back,
                    // so writing restarts at 0.
                    if (response.code() != 206) {
                        read = 0;
                    }
                    // Example: resuming at 1200 with an 800-byte body gives a total of 2000.
                    count = read + response.body().contentLength();
                    // Cuts off anything past the resume point, so a restart from 0 replaces a
                    // longer old file.
                    out.setLength(read);
                    out.seek(read);
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        progress(read, count, false);
                    }
                }
                // Finished when the loop ran out of data without a pause, or when a pause came
                // after the last byte had arrived.
                progress(read, count, !paused || read == count);
            } catch (final Exception e) {
                // A cancel from pause throws here. With the flag set it counts as a pause: the
                // lengths are posted, and no ERROR or onError follows.
                if (paused) {
                    progress(read, count, false);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        setState(Task.this, DownState.ERROR);
                        if (info.getListener() != null) {
                            info.getListener().onError(e);
                        }
                    }
                });
            }
        }

        private void progress(final long read, final long count, final boolean done) {
            post(new Runnable() {
                @Override
                public void run() {
                    info.setReadLength(read);
                    if (count > 0) {
                        info.setCountLength(count);
                    }
                    if (done) {
                        paused = false; // a whole file wins over a pause that came too late
                        setState(Task.this, DownState.FINISH);
                        if (info.getListener() != null) {
                            info.getListener().onComplete();
                        }
                        return;
                    }
                    // The row is written on the first step, so it records that bytes are on disk,
                    // and on every step after a pause, so the final lengths survive. In between,
                    // only the DownInfo in memory moves.
                    if (paused || !started) {
                        started = true;
                        DbDownUtil.getInstance().update(info);
                    }
                    if (!paused && info.isUpdateProgress() && info.getListener() != null) {
                        info.getListener().updateProgress(read, count);
                    }
                }
            });
        }
    }

    public static synchronized HttpDownManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HttpDownManager();
        }
        return INSTANCE;
    }

    /** Queues the download; one already queued or running only takes over this DownInfo. */
    public void startDown(DownInfo info) {
        if (info == null || info.getState() == DownState.FINISH) {
            return;
        }
        Task task = tasks.get(info.getId());
        if (task != null) {
            // The newer record takes over the running task, keeping the larger read length, so its
            // listener gets the callbacks from now on.
            info.setReadLength(Math.max(info.getReadLength(), task.info.getReadLength()));
            task.info = info;
            return;
        }
        task = new Task(info);
        tasks.put(info.getId(), task);
        queue.execute(task);
    }

    public void pause(DownInfo info) {
        Task task = info == null ? null : tasks.get(info.getId());
        if (task == null) {
            return;
        }
        // The flag is set before the cancel so that the worker's loop and catch treat the broken
        // call as a pause.
        task.paused = true;
        if (task.call != null) {
            task.call.cancel();
        }
        setState(task, DownState.PAUSE);
        if (task.info.getListener() != null) {
            task.info.getListener().onPuase();
        }
    }

    public void pauseAll() {
        // Iterates a copy because each pause removes its task from the map.
        for (Task task : new ArrayList<>(tasks.values())) {
            pause(task.info);
        }
    }

    /** On the main thread: the new state into the DownInfo and its row; an ended task leaves. */
    private void setState(Task task, DownState state) {
        // Once a task is paused, only PAUSE gets through, so a late DOWN or ERROR from the worker
        // can't overwrite it. progress clears the flag before setting FINISH.
        if (task.paused && state != DownState.PAUSE) {
            return;
        }
        task.info.setState(state);
        DbDownUtil.getInstance().update(task.info);
        // Removes the entry only if the map still holds this very task, so an old task ending late
        // can't drop a newer one started for the same id.
        if (state != DownState.DOWN && tasks.get(task.info.getId()) == task) {
            tasks.remove(task.info.getId());
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
