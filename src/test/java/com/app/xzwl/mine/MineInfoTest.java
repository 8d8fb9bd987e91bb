/*
 * Checks profile editing against the stub server's user records: photo upload, sex from a list
 * dialog, area from three chained wheel pickers, and the nickname and signature screens with their
 * empty-input refusals. Each test first logs 10001 in with a profile, then opens the screen and
 * reads the result back through user(uid, field). FastDoubleClickUtil's lastClickTime is reset
 * between two clicks on the same button so the second click is not dropped as a double click.
 */
package com.app.xzwl.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.bussiness.changecity.view.WheelView;

import com.app.util.toolsfinal.FastDoubleClickUtil;
import com.app.xzwl.R;
import com.app.xzwl.mine.activity.MineInfoActivity;
import com.app.xzwl.mine.activity.SetNickNameActivity;
import com.app.xzwl.mine.activity.SetSignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineInfoTest extends MineTestBase {

    @Test
    public void photoIsUploadedAndSaved() throws Exception {
        logInWithProfile("10001");
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file holds the nine UTF-8 bytes of "a picture", which is the size the server is
            // expected to record for the upload.
            out.write("a picture".getBytes("UTF-8"));
        }
        click(activity, R.id.rl_my_photo);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor(() -> !user("10001", "img_url").isEmpty());
        // The stored URL is the server base plus xzwl.com/upload/ and a name. Splitting at com/
        // keeps upload/ and the name, which is the key into the uploads table.
        String key = user("10001", "img_url").split("com/")[1];
        assertTrue(key, user("10001", "img_url").startsWith(server.baseUrl() + "xzwl.com/upload/"));
        assertEquals(9, server.area("mine").getAsJsonObject("uploads").getAsJsonObject(key).get("size").getAsInt());
    }

    @Test
    public void sexIsPickedAndShown() throws Exception {
        logInWithProfile("10001");
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("男", text(activity, R.id.tv_my_sex));
        click(activity, R.id.rl_my_sex);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the dialog's list is 女, which both the screen and the server record should then
        // show.
        shadowOf(dialog.getListView()).performItemClick(1);
        waitFor(() -> "女".equals(text(activity, R.id.tv_my_sex)));
        assertEquals("女", user("10001", "sex"));
    }

    /** Turns the open picker's wheel to a row and taps 确定. */
    private static void pickRow(int row) {
        // Finds the 确定 button by its text in the dialog window, then takes the wheel as child 1 of
        // that button's grandparent, so this depends on that layout.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, "确定", View.FIND_VIEWS_WITH_TEXT);
        WheelView wheel = (WheelView) ((ViewGroup) views.get(0).getParent().getParent()).getChildAt(1);
        wheel.setCurrentItem(row);
        views.get(0).performClick();
    }

    @Test
    public void areaIsPickedAndSaved() throws Exception {
        logInWithProfile("10001");
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        click(activity, R.id.rl_my_eara);
        // The three pickers open one after another for province, city and district. Rows 2, 1 and
        // 2 give the region checked below, whose code the server stores as address_code.
        pickRow(2);
        pickRow(1);
        pickRow(2);
        waitFor(() -> "广东省 深圳市 南山区".equals(text(activity, R.id.tv_my_erea)));
        assertEquals("440305", user("10001", "address_code"));
    }

    @Test
    public void nicknameIsCheckedAndSaved() throws Exception {
        logInWithProfile("10001");
        SetNickNameActivity activity = Robolectric.buildActivity(SetNickNameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_input_nickname);
        // Spaces alone count as empty, so this nickname gets the same refusal toast as no input.
        input.setText("   ");
        click(activity, R.id.tv_title_next);
        assertEquals("请输入昵称", toast());

        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        input.setText("小明同学");
        // The counter shows the characters typed against the limit: four of 16.
        assertEquals("4/16", text(activity, R.id.tv_input_num));
        click(activity, R.id.tv_title_next);
        waitFor(activity::isFinishing);
        assertEquals("小明同学", user("10001", "name"));
    }

    @Test
    public void signIsCheckedAndSaved() throws Exception {
        logInWithProfile("10001");
        SetSignActivity activity = Robolectric.buildActivity(SetSignActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_input_sign);
        input.setText("");
        click(activity, R.id.tv_title_next);
        assertEquals("请输入签名", toast());

        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        input.setText("每天进步一点点");
        click(activity, R.id.tv_title_next);
        waitFor(activity::isFinishing);
        // The signature screen toasts success as it finishes, while the nickname test checks only
        // the stored name.
        assertEquals("修改成功", toast());
        assertEquals("每天进步一点点", user("10001", "sign"));
    }
}
