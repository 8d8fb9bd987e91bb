/*
 * Checks the feedback screen against the stub server's mine area. It covers the phone prefilled
 * from the profile, refusal of empty content, one photo picked through the grid, and a submission
 * that stores the text with a single upload key. A second test shows that a refresh-token call
 * failing on the server ends in a toast containing 500 while the screen stays open.
 */
package com.app.xzwl.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.app.xzwl.R;
import com.app.xzwl.mine.activity.UserFeedBackActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends MineTestBase {

    @Test
    public void feedbackWithPhotoIsStored() throws Exception {
        logInWithProfile("10001");
        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        assertEquals("13800000001", text(activity, R.id.et_feedback_phone));
        click(activity, R.id.tv_feedback_commit);
        assertEquals("请输入反馈内容", toast());

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 20 by 20 PNG so the picked file holds actual image data.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = activity.findViewById(R.id.gv_feedback_photo);
        // populateItems creates the grid's cells so item 0 can be clicked. That click starts a
        // picker, whose result is fed back with the file's URI, after which the adapter counts two
        // items.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("播放页希望能倍速");
        click(activity, R.id.tv_feedback_commit);
        waitFor(activity::isFinishing);
        JsonObject stored = server.area("mine").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("播放页希望能倍速", stored.get("feedback_content").getAsString());
        String key = stored.get("img_url").getAsString();
        // One photo gives one key, not a comma-joined list, and that key must exist among the
        // server's uploads.
        assertFalse(key.contains(","));
        assertTrue(server.area("mine").getAsJsonObject("uploads").has(key));
    }

    @Test
    public void aFailedTokenRefreshIsShown() throws Exception {
        logInWithProfile("10001");
        server.expireTokens("10001");
        // The tokens for 10001 are expired first, so submitting needs a refresh. This route makes
        // that refresh throw on the server.
        server.open("POST", "student/refresh/token", call -> {
            throw new IllegalStateException("refresh store down");
        });
        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("播放页希望能倍速");
        click(activity, R.id.tv_feedback_commit);
        waitFor(() -> toast() != null && toast().contains("500"));
        assertFalse(activity.isFinishing());
    }
}
