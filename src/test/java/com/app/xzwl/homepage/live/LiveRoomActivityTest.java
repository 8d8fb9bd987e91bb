/*
 * Runs LiveRoomActivity under Robolectric with a second signalling client logged in as teacher
 * 10002 in the same channel, so the viewer count, chat, mute state and duplicate-login handling
 * can be driven from the other side. openRoom logs in student 10001, fills DataUserCenter, starts
 * the room through LauncherFacade and builds the activity from the intent that call started. It
 * then joins the teacher and waits for the count to reach two. Messages the teacher's client
 * receives are collected in teacherHeard, and closeRoom destroys the room unless a test already
 * did.
 */
package com.app.xzwl.homepage.live;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.ShopLauncher;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.xzwl.AppTestBase;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.event.AgoralIsTalkFailEvent;
import com.app.xzwl.homepage.live.event.AgoralIsTalkSuccessEvent;
import com.app.xzwl.homepage.view.GridVideoViewContainerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room, with the teacher as a second member of the channel. */
public class LiveRoomActivityTest extends AppTestBase {
    /**
     * Matches the channel id the live list puts in its intent for live-101.
     */
    private static final String CHANNEL = "ch_live-101";
    /**
     * Filled from the teacher's signalling callback and polled by the tests; each entry is the
     * sender account, a colon and the raw payload, e.g. "10001:{...}".
     */
    private final List<String> teacherHeard = new ArrayList<>();
    private AgoraAPIOnlySignal teacher;
    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity room;

    @Before
    public void openRoom() throws Exception {
        logIn("10001");
        // Loads the server's record for 10001 into DataUserCenter, so the student's own details
        // are set before the room opens.
        DataUserCenter.getInstance().setData(new Gson().fromJson(server.userByUid("10001"), UserInfoBean.class));
        Context app = RuntimeEnvironment.getApplication();
        setStatic(ShopLauncher.class, "sCN", null); // the launcher refuses the same screen twice in a row
        LauncherFacade.Home.launchLiveRoomActivity(app, "NoOpenCourse", "会计学专业", CHANNEL, "live-101", "lp-1001",
                System.currentTimeMillis() + 3600000L);
        // The launcher only starts an intent; building the activity from that intent gives the
        // room exactly the extras the launcher sets.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        room = controller.get();
        // Only the student is in the channel at this point.
        waitFor(() -> text(R.id.tv_show_num).equals("1人正在观看"));

        teacher = AgoraAPIOnlySignal.getInstance(app, "app");
        teacher.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                teacherHeard.add(account + ":" + msg);
            }
        });
        // The teacher logs in and sets name and role before joining, so the room sees them when
        // the teacher appears (the row later shows "李老师 9:05" and the teacher sign).
        teacher.login2("app", "10002", "_no_need_token", 0, "", 5, 3);
        teacher.setAttr("username", "李老师");
        teacher.setAttr("role", "teacher");
        teacher.setAttr("header_url", "");
        teacher.channelJoin(CHANNEL);
        waitFor(() -> text(R.id.tv_show_num).equals("2人正在观看"));
    }

    @After
    public void closeRoom() {
        // Tests that destroy the controller's activity themselves would otherwise have it torn
        // down twice.
        if (!room.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void showsTeacherVideoAndChats() throws Exception {
        RecyclerView grid = room.findViewById(R.id.grid_video_view_container);
        // The grid has no adapter until a broadcaster joins.
        assertEquals(null, grid.getAdapter());
        RtcEngine teacherVideo = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", new IRtcEngineEventHandler() {
        });
        teacherVideo.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        teacherVideo.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // Joining as a broadcaster with uid 2 gives the grid one entry and makes it visible.
        teacherVideo.joinChannel(null, CHANNEL, null, 2);
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 1);
        assertEquals("会计学专业", text(R.id.tv_title_live));

        // two messages in a row, the second before the sender's details for the first are in
        teacher.messageChannelSend(CHANNEL, "{\"content\":\"大家好\",\"creat_time\":\"9:05\"}", "t1");
        teacher.messageChannelSend(CHANNEL, "{\"content\":\"开始上课\",\"creat_time\":\"9:06\"}", "t2");
        waitFor(() -> messages().getAdapter().getItemCount() == 2);
        View row = row(0);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.item_msg_l)).getText().toString());
        assertEquals("李老师 9:05", ((TextView) row.findViewById(R.id.tv_user_nameandtime)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tech_sign).getVisibility());
        assertEquals("开始上课", ((TextView) row(1).findViewById(R.id.item_msg_l)).getText().toString());

        send("老师好");
        // The teacher's client also hears its own two messages, so the student's message is the
        // third entry.
        waitFor(() -> teacherHeard.size() == 3);
        assertTrue(teacherHeard.get(2).startsWith("10001:"));
        // substring(6) drops the "10001:" prefix (five digits and a colon) before parsing the
        // payload.
        assertEquals("老师好", new Gson().fromJson(teacherHeard.get(2).substring(6), JsonObject.class).get("content").getAsString());
        // After a successful send, the row hides both the loading and the failure marks.
        assertEquals(View.GONE, row(2).findViewById(R.id.iv_loading).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.iv_fail).getVisibility());

        teacherVideo.leaveChannel();
        waitFor(() -> grid.getVisibility() == View.GONE);
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        // A whitespace-only message counts as empty: a toast shows and no row is added.
        send("   ");
        assertEquals("消息不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages().getAdapter().getItemCount());
    }

    @Test
    public void failedSendIsMarkedAndResentOnTap() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the send fails before it reaches the channel; the saved network
        // info is put back before the resend.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("能听到吗");
        waitFor(() -> row(0).findViewById(R.id.iv_fail).getVisibility() == View.VISIBLE);
        assertTrue(teacherHeard.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Tapping the failed bubble resends the same row: the count stays at one and the failure
        // mark clears.
        row(0).findViewById(R.id.ll_right).performClick();
        waitFor(() -> teacherHeard.size() == 1);
        waitFor(() -> row(0).findViewById(R.id.iv_fail).getVisibility() == View.GONE);
        assertEquals(1, messages().getAdapter().getItemCount());
    }

    @Test
    public void mobileNetworkAsksBeforeGoingOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network plus the connectivity broadcast makes the room ask with a
        // dialog before continuing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("当前是移动网络，是否继续？", title.getText().toString());
    }

    @Test
    public void teacherMutesTheStudent() throws Exception {
        // A channel message naming this user with notalk true mutes the input and blocks sending.
        // With false it restores the input, and neither control message becomes a chat row.
        teacher.messageChannelSend(CHANNEL, "{\"talkuid\":\"10001\",\"notalk\":true}", "t2");
        EditText input = room.findViewById(R.id.message_edittiext);
        waitFor(() -> "禁言中".equals(String.valueOf(input.getHint())));
        assertFalse(room.findViewById(R.id.iv_send_message).isClickable());
        teacher.messageChannelSend(CHANNEL, "{\"talkuid\":\"10001\",\"notalk\":false}", "t3");
        waitFor(() -> "我要发言".equals(String.valueOf(input.getHint())));
        assertEquals(0, messages().getAdapter().getItemCount());
    }

    @Test
    public void studentMutedInTheLiveEntersFromTheListMuted() throws Exception {
        // The first room is destroyed, then the student is muted and re-enters from the list. The
        // list's row tap therefore posts the sticky fail event before the second room is built.
        controller.pause().stop().destroy();
        JsonArray muted = new JsonArray();
        muted.add("10001");
        server.area("live").getAsJsonObject("muted").add("live-101", muted);
        setStatic(ShopLauncher.class, "sCN", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeLiveListActivity.class).putExtra("class_id", "lp1001");
        HomeLiveListActivity list = Robolectric.buildActivity(HomeLiveListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvClassList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> EventBus.getDefault().getStickyEvent(AgoralIsTalkFailEvent.class) != null);

        // controller now points at the second room, so closeRoom tears that one down.
        controller = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        room = controller.get();
        // The second room comes up muted from its first frame.
        assertEquals("禁言中", String.valueOf(((EditText) room.findViewById(R.id.message_edittiext)).getHint()));
        room.findViewById(R.id.rl_bottom).performClick();
        assertEquals("您被禁言，解除禁言请联系班主任", ShadowToast.getTextOfLatestToast());

        // unmuted: the input takes a tap again and the bar no longer tells of the mute
        EventBus.getDefault().post(new AgoralIsTalkSuccessEvent());
        assertTrue(((EditText) room.findViewById(R.id.message_edittiext)).isFocusableInTouchMode());
        // Clears the earlier toast so that a tap showing no toast reads as null.
        ShadowToast.reset();
        room.findViewById(R.id.rl_bottom).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartbeatWhileLiveAndOnLeaving() throws Exception {
        // mHandler is private, so it is reached by reflection; message 0 leads to a heartbeat of
        // type 1 for live-101, and destroying the room sends one of type 2.
        Field field = LiveRoomActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        ((Handler) field.get(room)).sendEmptyMessage(0);
        waitFor(() -> heartbeats().size() == 1);
        controller.pause().stop().destroy();
        waitFor(() -> heartbeats().size() == 2);
        JsonObject first = heartbeats().get(0).getAsJsonObject();
        assertEquals("1", first.get("type").getAsString());
        assertEquals("live-101", first.get("liveId").getAsString());
        assertEquals("2", heartbeats().get(1).getAsJsonObject().get("type").getAsString());
        // the minute timer ended with the room
        assertThrows(IllegalStateException.class, () -> room.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void sameAccountElsewhereLogsOut() throws Exception {
        AgoraAPIOnlySignal elsewhere = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "app");
        // A second login with the same account 10001 makes the room show a toast, log the user out
        // and start LoginActivity.
        elsewhere.login2("app", "10001", "_no_need_token", 0, "", 5, 3);
        waitFor(() -> "该账户已在别处登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginHelper.getInstance().isLogin());
        assertEquals("com.app.xzwl.login.LoginActivity", shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullscreenLockAndBack() throws Exception {
        View bottom = room.findViewById(R.id.rl_bottom);
        View decor = room.getWindow().getDecorView();
        // Fullscreen swaps the bottom bar for the full-screen one and sets the fullscreen system
        // UI flag.
        room.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_bottom_full).getVisibility());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        View lock = room.findViewById(R.id.iv_lock);
        // Locking hides the top bar.
        lock.performClick();
        assertEquals(View.GONE, room.findViewById(R.id.rl_top).getVisibility());

        // the lock icon hides after 7 s; a tap on the video brings it back to unlock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, lock.getVisibility());
        View video = room.findViewById(R.id.view_line);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart count as a tap; the one-second idle lets the posted show
        // run.
        video.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_top).getVisibility());

        // The first back press only leaves fullscreen (flags back to 0); the second finishes the
        // activity.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(0, decor.getSystemUiVisibility());
        assertFalse(room.isFinishing());
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
    }

    @Test
    public void gridPutsTheLocalViewFirst() {
        HashMap<Integer, SurfaceView> uids = new HashMap<>();
        uids.put(2, new SurfaceView(room));
        uids.put(9, new SurfaceView(room));
        // Given local uid 9, the adapter puts that uid's view at position 0 whatever the HashMap
        // order.
        assertEquals(9, new GridVideoViewContainerAdapter(room, 9, uids).getItem(0).mUid);
        // the local view still kept under uid 0
        uids.put(0, uids.remove(9));
        GridVideoViewContainerAdapter adapter = new GridVideoViewContainerAdapter(room, 9, uids);
        assertEquals(2, adapter.getItemCount());
        // Under key 0 the local view still comes first, and the count stays two.
        assertEquals(uids.get(0), adapter.getItem(0).mView);
    }

    private JsonArray heartbeats() {
        // Copies the array while holding a lock on the same area object, so the test reads a
        // snapshot instead of the live array the server updates.
        synchronized (server.area("live")) {
            return server.area("live").getAsJsonArray("heartbeats").deepCopy();
        }
    }

    private void send(String message) {
        ((EditText) room.findViewById(R.id.message_edittiext)).setText(message);
        room.findViewById(R.id.iv_send_message).performClick();
    }

    private RecyclerView messages() {
        return room.findViewById(R.id.message_list);
    }

    private View row(int position) {
        RecyclerView list = messages();
        // A fixed 1080 by 1920 layout binds every message row the tests use, so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
