package com.app.xzwl.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.app.stubserver.StubServer;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.mine.activity.MineInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineInfoTest extends AppTestBase {

    private TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void photoIsUploadedAndSaved() throws Exception {
        logIn("10001");
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        waitFor(() -> "张小明".equals(text(activity, R.id.tv_my_nickname).getText().toString()));

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("a picture".getBytes("UTF-8"));
        }
        activity.findViewById(R.id.rl_my_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor(() -> !StubServer.str(server.userByUid("10001"), "img_url").isEmpty());
        String url = StubServer.str(server.userByUid("10001"), "img_url");
        assertTrue(url, url.startsWith(server.baseUrl() + "xzwl.com/upload/"));
        String key = url.split("com/")[1];
        assertEquals(9, server.area("mine").getAsJsonObject("uploads").getAsJsonObject(key).get("size").getAsInt());
    }
}
