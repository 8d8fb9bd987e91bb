/*
 * Runs a live-class room that joins an RTC video channel and a separate signaling channel used for
 * chat. Video surfaces are kept per uid in mUidsList, and LiveVideoBottomView rebuilds its layout
 * from that map whenever a user joins or leaves. Outgoing chat is sent as JSON through the
 * signaling API and tracked by status. Incoming chat from others is queued, the sender's
 * attributes are fetched, and the message is added to the list when they arrive. A network
 * receiver pauses remote video on mobile data, and a repeating timer reports to the presenter
 * while the course is still open.
 */
package com.app.xzwl.homepage.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.bussiness.util.KeyboardUtils;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.MessageBean;
import com.app.xzwl.homepage.bean.MessageListBean;
import com.app.xzwl.homepage.live.adaper.LiveMessageAdapter;
import com.app.xzwl.homepage.live.contract.LiveRoomContract;
import com.app.xzwl.homepage.live.event.AgoralIsTalkFailEvent;
import com.app.xzwl.homepage.live.event.AgoralIsTalkSuccessEvent;
import com.app.xzwl.homepage.live.model.AGEventHandler;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.homepage.live.util.ToastUtils;
import com.app.xzwl.homepage.view.LiveVideoBottomView;
import com.app.xzwl.mine.view.ExitLoginDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直播间
 */

public class LiveRoomActivity extends BaseMvpLiveActivity<LiveRoomContract.LivePresenter>
        implements LiveRoomContract.LiveRoomView, AGEventHandler {

    private final String TAG = LiveRoomActivity.class.getSimpleName();

    private static final Logger log = LoggerFactory.getLogger(LiveRoomActivity.class);

    /**
     * 频道id
     */
    String channel_id = "";

    private ExitLoginDialog confirmDialog;

    MediaProjectionManager mMediaProjectionManager;

    private LiveVideoBottomView videoBottomView;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_list;
    /**
     * Backs the chat RecyclerView and holds both the user's own and received messages. For the
     * user's own messages, the createTime field holds the send id, the millisecond string from
     * onClickSend, and the send callbacks look messages up by that id.
     */
    private List<MessageBean> messageBeanList; // 聊天消息list
    private EditText editText;
    private RecyclerView recyclerView;
    private LiveMessageAdapter messageAdapter;
    /**
     * Maps each RTC uid to the SurfaceView that renders it, and is passed whole to videoBottomView
     * on every layout rebuild. A view stored under key 0 is moved to the real local uid once the
     * join succeeds.
     */
    private final HashMap<Integer, SurfaceView> mUidsList = new HashMap<>(); // 存放所有加入channel的用户
    private AgoraAPIOnlySignal agoraAPI;
    private RelativeLayout rlNoTalk;

    /**
     * 屏幕输入框右下角
     */
    private ImageView iv_send_message;

    /**
     * 输入框前面是否可以发言
     */
    private ImageView mIvIsTalk;

    /**
     * 判断用户是否被禁言
     */
    private boolean isTalkNo = false;


    /**
     * 显示正在观看人数
     */
    private TextView mTvChatNum;

    /**
     * Drives the once-a-minute report. It is cancelled only in onDestroy, so tasks scheduled on it
     * keep firing until then.
     */
    Timer timer = new Timer();

    /**
     * 判断当前频道聊天人数
     */
    private int channelUserCount;
    /**
     * Holds the most recent received message built in onUserAttrAllResult, and is overwritten on
     * each result.
     */
    MessageBean messageBean;
    /**
     * 每次 getUserAttrAll 所等消息的内容和时间，按请求的顺序
     */
    private final LinkedList<String[]> mPendingMessages = new LinkedList<>();
    /**
     * Handles only what == 0, which the timer task posts every 60 s. The report to the presenter
     * is sent only when TAG is "NoOpenCourse", liveid and liveProductId are present, the RTC
     * engine is connected, and the current time has not passed endExcessTime. If endExcessTime is
     * missing it reads as 0, so the report never fires.
     */
    private Handler mHandler = new Handler() {// 定时触发 GetLiveMessage 的Handler
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mPresenter != null) {
                        // All conditions are re-checked from the intent on each tick, so a dropped
                        // connection or an expired course skips that minute without stopping the
                        // timer.
                        if("NoOpenCourse".equals(getIntent().getStringExtra("TAG"))
                                && System.currentTimeMillis()<= (getIntent().getLongExtra("endExcessTime",0) )
                                && worker().getRtcEngine().getConnectionState() == Constants.CONNECTION_STATE_CONNECTED
                                &&  !TextUtils.isEmpty(getIntent().getStringExtra("TAG")) && !TextUtils.isEmpty(getIntent().getStringExtra("liveid")) && !TextUtils.isEmpty(getIntent().getStringExtra("liveProductId"))){
                            mPresenter.GetLiveMessage(LiveRoomActivity.this,"1",getIntent().getStringExtra("liveid") ,getIntent().getStringExtra("liveProductId"));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void workThreadInited() {
        // Registers this activity for engine events before joining, so that onJoinChannelSuccess
        // and onUserJoined reach it. channel_id must be read from the intent here, because
        // initChannel and every chat send use it later.
        event().addEventHandler(this);
        channel_id = getIntent().getStringExtra("channelid");
        worker().joinChannel(channel_id, 0);
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        rl_bottom = findViewById(R.id.rl_bottom);
        rl_list = findViewById(R.id.rl_list);
        videoBottomView = findViewById(R.id.view_line);
        editText = findViewById(R.id.message_edittiext);
        recyclerView = findViewById(R.id.message_list);
        mTvChatNum = findViewById(R.id.tv_show_num);
        mIvIsTalk = findViewById(R.id.iv_message_input);
        // rlNoTalk is looked up by the same id as rl_bottom, so the muted-state tap listener is
        // attached to the bottom input bar.
        rlNoTalk = findViewById(R.id.rl_bottom);
        iv_send_message= findViewById(R.id.iv_send_message);
        // The subscribers for the talk and mute events are sticky, so an event posted before this
        // point is delivered as soon as registration happens.
        registerEventBus();
        //设置recyclerView  的Layout管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        //修改视频控件的布局大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoBottomView.getLayoutParams();
        layoutParams.width = width;
        // Keeps the video area at a 374:212 ratio of the screen width using integer division. For
        // example, a width of 1080 gives 1080 * 212 / 374 = 612.
        layoutParams.height = width * 212 / 374;

        videoBottomView.setLayoutParams(layoutParams);
        // Must run after recyclerView has been found and given its layout manager, because
        // setupData attaches the adapter to it.
        setupData();
        videoBottomView.setInfoListener(new LiveVideoBottomView.LiveInfoListener() {
            @Override
            public void goRefreshLive() {
                // Muting and then unmuting remote video makes the engine restart the incoming
                // stream, which is how the refresh action is carried out.
                worker().muteRemoteVideoStream(true);
                worker().muteRemoteVideoStream(false);
            }

            @Override
            public void goFinish() {
                finish();
            }

            @Override
            public void hideViews() {
                rl_bottom.setVisibility(View.GONE);
                rl_list.setVisibility(View.GONE);
            }

            @Override
            public void showViews() {
                rl_bottom.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.VISIBLE);
            }

            @Override
            public void goSnapViews() {
            }

        });
        //注册网络广播
        initReceiver();

    }

    /**
     * Several Ethernet and Wi-Fi actions are registered, but onReceive acts only on
     * CONNECTIVITY_ACTION, so the others reach the receiver without effect.
     */
    private void initReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        mIntentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        mIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the current
        // network state at once. Joining while on mobile data can therefore pop the dialog right
        // away.
        registerReceiver(netReceiver, mIntentFilter);
    }

    //监听网络广播
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the active network is checked. Mobile data pauses remote video until the user
            // chooses to continue, while Wi-Fi resumes it.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    int type = netInfo.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE://移动网络
                            // Remote video is paused first, so no mobile data is spent on it while
                            // the dialog is open.
                            worker().muteRemoteVideoStream(true);

                            popNetShow();
                            break;
                        case ConnectivityManager.TYPE_WIFI://wifi
                            worker().muteRemoteVideoStream(false);

                            UserInfoBean dataBean = DataUserCenter.getInstance().getOriginalData();
                            // Asks the signaling service for the user's online status. The result
                            // reaches onQueryUserStatusResult, which only logs it.
                            MyApp.getInstance().getmAgoraAPI().queryUserStatus(dataBean.uid);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Reached when there is no active network or it is unavailable. Video state is
                    // left unchanged.
                    toastShort("网络开小差了！！");
                }
            }
        }
    };

    /**
     * The dialog is built once and reused on each switch to mobile data. Its "继续" button is wired
     * to the cancel listener, which resumes remote video.
     */
    private void popNetShow() {
        if (confirmDialog == null) {
            confirmDialog = new ExitLoginDialog(this);
            confirmDialog.setCancelText("继续");
            confirmDialog.setConfirmText("取消");
            confirmDialog.setTvTitle("当前是移动网络，是否继续？");

            confirmDialog.setCancelColor(getResources().getColor(R.color.rcolor_red_ff7674));
            confirmDialog.setConfirmColor(getResources().getColor(R.color.rcolor_999999_100));

            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //继续播放
                    worker().muteRemoteVideoStream(false);
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Starts or checks the signaling session, installs the signaling callbacks, and only then
     * creates the message list and adapter. The callbacks run asynchronously, and a message that
     * arrives adds to messageBeanList.
     */
    private void setupData() {
        initChannel();
        addCallback();
        messageBeanList = new ArrayList<>();
        messageAdapter = new LiveMessageAdapter(this, messageBeanList);
        recyclerView.setAdapter(messageAdapter);

        // The adapter calls back with a message's id, its content and a talk uid to resend it;
        // this goes through SendMessage.
        messageAdapter.setSendMessageListener(new LiveMessageAdapter.GoSendMessageListener() {
            @Override
            public void goSendMessage(String message_id, String content, String talkUid) {
                SendMessage(message_id, content, talkUid);
            }
        });

    }


    /**
     * Chooses a path by the signaling client's status. Status 2 asks whether this user is already
     * in the channel, and onChannelQueryUserIsIn joins if not. Status 0 logs in, and
     * onLoginSuccess then sets the user attributes and joins. Any other status does nothing.
     */
    private void initChannel() {
        UserInfoBean dataBean = DataUserCenter.getInstance().getOriginalData();

        agoraAPI = MyApp.getInstance().getmAgoraAPI();

        if (agoraAPI.getStatus() == 2) {
            agoraAPI.channelQueryUserIsIn(channel_id, dataBean.uid);
        } else if (agoraAPI.getStatus() == 0) {
            String appID = getString(R.string.private_app_id);
            agoraAPI.login2(appID, dataBean.uid, "_no_need_token", 0, "", 5, 3);
        }
    }

    /**
     * Resends an existing message under its original id, so the success and error callbacks can
     * find it again. An empty or null content only shows a toast.
     */
    public void SendMessage(final String message_id, final String content, final String talkUid) {
        initChannel();
        if (content != null && !content.equals("")) {
            UserInfoBean userBean = DataUserCenter.getInstance().getOriginalData();
            String role;
            // role_type "9" maps to "teacher" and every other value maps to "student". A null
            // role_type would throw here.
            if (userBean.role_type.equals("9")) {
                role = "teacher";
            } else {
                role = "student";
            }
            // Sets every message whose createTime matches the id back to status 1, the same value
            // a fresh send uses, before the network result arrives.
            for (MessageBean messageBean : messageBeanList) {
                if (message_id.equals(messageBean.getCreateTime())) {
                    messageBean.setStatus(1);
                }
            }

            messageAdapter.notifyDataSetChanged();
            // User attributes are set again before each send, so that receivers calling
            // getUserAttrAll for this account get the current name, role and avatar.
            agoraAPI.setAttr("username", userBean.name);
            agoraAPI.setAttr("role", role);
            agoraAPI.setAttr("uid", userBean.uid);
            agoraAPI.setAttr("header_url", userBean.img_url);
            Calendar calendar = Calendar.getInstance();
            // Hour and minute are joined without zero padding. For example, 9:05 gives "9:5".
            String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
            JSONObject jsonMsg = createSendMessageJSON(userBean.name, role, content, userBean.uid, time, userBean.img_url);
            // message_id is passed as the message id, and onMessageSendSuccess or
            // onMessageSendError later reports back with this same value.
            agoraAPI.messageChannelSend(channel_id, jsonMsg.toString(), message_id);

        } else {
            toastShort("消息不能为空哦！");
        }
    }


    @Override
    protected void deInitUIandEvent() {
        doLeaveChannel();
        event().removeEventHandler(this);
        if (agoraAPI != null) {
            agoraAPI.channelLeave(channel_id);
        }

        mUidsList.clear();
        // Unlike the timer, this ignores endExcessTime and the connection state, so the final
        // report is sent whenever the intent carries the course extras.
        if("NoOpenCourse".equals(getIntent().getStringExtra("TAG"))
                &&  !TextUtils.isEmpty(getIntent().getStringExtra("TAG")) && !TextUtils.isEmpty(getIntent().getStringExtra("liveid")) && !TextUtils.isEmpty(getIntent().getStringExtra("liveProductId"))){
            mPresenter.GetLiveMessage(LiveRoomActivity.this,"2",getIntent().getStringExtra("liveid") ,getIntent().getStringExtra("liveProductId"));
        }

    }

    private void doLeaveChannel() {
        // Leaves using the channel stored in config, not channel_id.
        worker().leaveChannel(config().mChannel);
    }

    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The first report comes 60 s after joining, then one every 60 s. The task is
                // scheduled before the duplicate check below, so each call adds a further
                // repeating task.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }
                }, 60000, 60000);

                // The mask prints the uid as an unsigned 32-bit value. For example, -1 prints as
                // 4294967295.
                if (mUidsList.containsKey(uid)) {
                    log.debug("already added to UI, ignore it " + (uid & 0xFFFFFFFFL) + " " + mUidsList.get(uid));
                    return;
                }
                /**
                 * 记录本地video id
                 */
                worker().getEngineConfig().mUid = uid;
                /**
                 * 获取video相关的SurfaceView
                 */
                SurfaceView local = mUidsList.remove(0);
                // Keeps the local surface, if one was registered under the placeholder key 0, and
                // re-keys it under the uid the engine assigned.
                if (local != null) {
                    mUidsList.put(uid, local);
                }
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        log.debug("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);
        doRemoveRemoteUi(uid);
    }


    @Override
    public void onUserJoined(final int uid, int elapsed) {
        doRenderRemoteUi(uid);
    }


    /**
     * Creates a new renderer surface for the uid, replacing any earlier one in the map. If the uid
     * matches the local uid in config, it is bound as local video, otherwise as remote. Both start
     * with a hidden canvas and are then switched to fit mode.
     */
    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                mUidsList.put(uid, surface);

                if (config().mUid == uid) {
                    rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    rtcEngine().setLocalRenderMode(VideoCanvas.RENDER_MODE_FIT);
                } else {
                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    rtcEngine().setRemoteRenderMode(uid, VideoCanvas.RENDER_MODE_FIT);
                }

                log.debug("doRenderRemoteUi VIEW_TYPE_DEFAULT " + (uid & 0xFFFFFFFFL));
                switchToDefaultVideoView();
            }
        });
    }


    /**
     * Passes the whole uid map and the local uid, so the bottom view lays out every current
     * surface at once rather than changing them one by one.
     */
    private void switchToDefaultVideoView() {
        videoBottomView.initViewContainer(this, config().mUid, mUidsList, getIntent().getStringExtra("cname"));
    }

    private void doRemoveRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                mUidsList.remove(uid);
                log.debug("doRemoveRemoteUi " + (uid & 0xFFFFFFFFL) + " " + (0xFFFFFFFF & 0xFFFFFFFFL));

                switchToDefaultVideoView();
            }
        });
    }

    /**
     * Installs one callback object on the app-wide signaling client, replacing any earlier one.
     * Every callback that touches views or the message list posts to the UI thread. This returns
     * early if initChannel did not obtain a client.
     */
    private void addCallback() {
        if (agoraAPI == null)
            return;

        MyApp.getInstance().getmAgoraAPI().callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onChannelJoined(String channelId) {
                super.onChannelJoined(channelId);
            }

            @Override
            public void onChannelUserJoined(String account, int uid) {
                super.onChannelUserJoined(account, uid);
                // The count is changed on the signaling callback thread and read later inside the
                // UI runnable, so the text shows the value at the time the runnable runs.
                channelUserCount++;
                //更新频道人数
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvChatNum.setText(channelUserCount + "人正在观看");

                    }
                });
            }

            @Override
            public void onChannelUserLeaved(String account, int uid) {
                super.onChannelUserLeaved(account, uid);
                channelUserCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvChatNum.setText(channelUserCount + "人正在观看");

                    }
                });
            }

            @Override
            public void onQueryUserStatusResult(String name, String status) {

                Log.i(TAG, "onQueryUserStatusResult " + " name = " + name + "  status = " + status);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onChannelQueryUserIsIn(String channelId, String account, int isIn) {
                // Completes the status-2 path of initChannel by joining only when the user is not
                // already in the channel.
                if (isIn != 1) {
                    agoraAPI.channelJoin(channel_id);
                }

            }

            @Override
            public void onChannelJoinFailed(String channelId, final int ecode) {
                super.onChannelJoinFailed(channelId, ecode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error 1003 leads to a fresh login, whose success handler joins again.
                        // Any other error retries the join directly and shows a failure toast.
                        if (ecode == 1003) {
                            String appID = getString(R.string.private_app_id);
                            UserInfoBean dataBean = DataUserCenter.getInstance().getOriginalData();
                            MyApp.getInstance().getmAgoraAPI().login2(appID, dataBean.uid, "_no_need_token", 0, "", 5, 3);
                        } else {
                            MyApp.getInstance().getmAgoraAPI().channelJoin(channel_id);
                            ToastUtils.show(new WeakReference<Context>(LiveRoomActivity.this), getString(R.string.str_join_channe_failed));
                        }
                    }
                });

            }

            @Override
            public void onChannelUserList(String[] accounts, final int[] uids) {
                super.onChannelUserList(accounts, uids);
                // The full member list resets the counter, and later join and leave callbacks
                // adjust it from this base.
                channelUserCount = uids.length;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvChatNum.setText(uids.length + "人正在观看");
                    }
                });
            }


            @Override
            public void onLogout(final int ecode) {
                Log.i(TAG, "onLogout  i = " + ecode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 103 is handled as the account being signed in elsewhere: the
                        // signaling session ends, cached message lists and login data are cleared,
                        // every activity is finished and the login screen opens. Code 102 only
                        // warns about the network.
                        if (ecode == 103) {//踢出账号重新登陆
                            ToastUtils.show(new WeakReference<Context>(LiveRoomActivity.this), "该账户已在别处登录");
                            MyApp.getInstance().getmAgoraAPI().logout();
                            Constant.cleanMessageListBeanList();
                            LoginHelper.getInstance().clearLoginData();
                            MyApp.getInstance().finishAllActivities();
                            LauncherFacade.Login.launchLoginActivity(LiveRoomActivity.this);

                        } else if (ecode == 102) {//网络不稳定
                            ToastUtils.show(new WeakReference<Context>(LiveRoomActivity.this), "当前网络不稳定");
                        }
                    }
                });
            }


            @Override
            public void onMessageChannelReceive(String channelId, final String account, int uid, final String msg) {
                Log.i(TAG, "onMessageChannelReceive  account = " + account + " uid = " + uid + " msg = " + msg);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every channel message, the user's own included, is recorded in Constant
                        // before the sender check.
                        Constant.addMessageBean(account, msg);
                        UserInfoBean userInfoBean = DataUserCenter.getInstance().getOriginalData();
                        // Messages from the user's own account stop here, because onClickSend
                        // already added them to the list locally.
                        if (!userInfoBean.uid.equals(account)) {
                            JsonParser parser = new JsonParser();
                            JsonObject root = parser.parse(msg).getAsJsonObject();
                            if (root.get("content") != null && !root.get("content").equals("")) {
                                String contentStr = root.get("content").getAsString();
                                LoginHelper.getInstance().saveContentSp(contentStr);
                            }
                            if (root.get("creat_time") != null && !root.get("creat_time").equals("")) {
                                String createtimeStr = root.get("creat_time").getAsString();
                                LoginHelper.getInstance().saveTimeSp(createtimeStr);
                            }
                            JsonElement talkUid;
                            talkUid = root.get("talkuid");
                            // String.valueOf on the JsonElement gives its JSON text. isnotalk is
                            // true only for the text true, a JSON boolean. A quoted "true" keeps
                            // its quotes and reads as false, and an absent field gives "null",
                            // which also reads as false.
                            String notalk = String.valueOf(root.get("notalk"));
                            boolean isnotalk = Boolean.valueOf(notalk);
                            // If a talkuid is present, the message controls muting and is shown
                            // only when it targets this user. If no talkuid is present, it is an
                            // ordinary chat message and is queued for display.
                            if (talkUid != null && !talkUid.equals("") && !talkUid.isJsonNull()) {
                                if (talkUid.getAsString().equals(userInfoBean.uid)) {
                                    if (notalk != null && !notalk.equals("")) {
                                        if (isnotalk) {//禁言
                                            isTalkNo = true;
                                        } else {
                                            isTalkNo = false;
                                        }
                                    } else {
                                        // Saves this message's content and time in the queue
                                        // before requesting the sender's attributes.
                                        // onUserAttrAllResult takes the entries in request order,
                                        // so each result is paired with the message that asked for
                                        // it.
                                        mPendingMessages.add(new String[]{LoginHelper.getInstance().getContentSp(), LoginHelper.getInstance().getTimeSp()});
                                        agoraAPI.getUserAttrAll(account);
                                    }
                                }
                            } else {
                                mPendingMessages.add(new String[]{LoginHelper.getInstance().getContentSp(), LoginHelper.getInstance().getTimeSp()});
                                agoraAPI.getUserAttrAll(account);
                            }

                            // The input state is re-applied from isTalkNo after every message from
                            // another user, not only after mute commands. While muted, the send
                            // button is disabled and taps on the input bar show the muted notice.
                            if (isTalkNo) {
                                mIvIsTalk.setImageResource(R.drawable.icon_live_notalk);
                                editText.setHint("禁言中");
                                editText.setFocusable(false);
                                editText.setText("");
                                iv_send_message.setClickable(false);
                                rlNoTalk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastShort("您被禁言，解除禁言请联系班主任");
                                    }
                                });

                            } else {
                                mIvIsTalk.setImageResource(R.drawable.icon_message_input);
                                editText.setHint("我要发言");
                                editText.setFocusable(true);
                                iv_send_message.setClickable(true);
                                editText.setFocusableInTouchMode(true);
                                editText.requestFocus();
                                editText.findFocus();
                                rlNoTalk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        }
                    }
                });


            }


            @Override
            public void onUserAttrAllResult(final String accout, final String value) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String username = "";
                        String role = "";
                        String header_url = "";
                        try {
                            // getString throws when a key is missing, and the catch then leaves
                            // that field and every later one empty. For example, a missing "role"
                            // also leaves header_url as "".
                            JSONObject jsonObject = new JSONObject(value);
                            if (jsonObject.getString("username") != null && !jsonObject.getString("username").equals(""))
                                username = jsonObject.getString("username");
                            if (jsonObject.getString("role") != null && !jsonObject.getString("role").equals(""))
                                role = jsonObject.getString("role");
                            if (jsonObject.getString("header_url") != null && !jsonObject.getString("header_url").equals("") && jsonObject.getString("header_url") != "null")
                                header_url = jsonObject.getString("header_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Takes the oldest pending content and time. If the queue is empty, it
                        // falls back to the values last saved in LoginHelper.
                        String[] pending = mPendingMessages.poll();
                        String conrentStr = pending != null ? pending[0] : LoginHelper.getInstance().getContentSp();
                        String createtimeStr = pending != null ? pending[1] : LoginHelper.getInstance().getTimeSp();
                        // Received messages are built with false as the last argument, where
                        // onClickSend passes true for the user's own messages. The new row is then
                        // shown at the bottom.
                        messageBean = new MessageBean(accout, username, conrentStr, header_url, createtimeStr, role, false);
                        messageBeanList.add(messageBean);
                        messageAdapter.notifyItemInserted(messageBeanList.size() - 1);
                        recyclerView.scrollToPosition(messageBeanList.size() - 1);

                    }
                });
            }

            @Override
            public void onMessageSendSuccess(final String msgID) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 2 marks as delivered every message whose stored id matches msgID.
                        for (int i = 0; i < messageBeanList.size(); i++) {
                            if (msgID.equals(messageBeanList.get(i).getCreateTime())) {
                                messageBeanList.get(i).setStatus(2);
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onMessageSendError(final String msgID, final int ecode) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 marks the matching message as failed, which leaves it for the
                        // adapter's resend path.
                        for (int i = 0; i < messageBeanList.size(); i++) {
                            if (msgID.equals(messageBeanList.get(i).getCreateTime())) {
                                messageBeanList.get(i).setStatus(0);
                                messageAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                });
            }

            @Override
            public void onLog(String s) {
                super.onLog(s);
            }

            @Override
            public void onLoginSuccess(final int uid, final int fd) {

                Log.i(TAG, "onLoginSuccess " + uid + "  " + fd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoBean mUserDataBean = DataUserCenter.getInstance().getOriginalData();

                        String role;
                        if (mUserDataBean.role_type.equals("9")) {
                            role = "teacher";
                        } else {
                            role = "student";
                        }

                        agoraAPI.setAttr("username", mUserDataBean.name);
                        agoraAPI.setAttr("role", role);
                        agoraAPI.setAttr("uid", mUserDataBean.uid);
                        agoraAPI.setAttr("header_url", mUserDataBean.img_url);
                        MyApp.getInstance().getmAgoraAPI().channelJoin(channel_id);
                    }
                });
            }


            @Override
            public void onLoginFailed(final int ecode) {
                Log.i(TAG, "onLoginFailed " + ecode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only error 201 shows a toast; other login failures are only logged.
                        if (ecode == 201) {
                            ToastUtils.show(new WeakReference<Context>(LiveRoomActivity.this), "当前网络不稳定");
                        }
                    }
                });
            }

            @Override
            public void onError(String name, int ecode, String desc) {
                Log.i(TAG, "onError s:" + name + " s1:" + desc);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        timer.cancel();
        RtcEngine.destroy();
        unregisterReceiver(netReceiver);

        if (agoraAPI != null) {
            Constant.addMessageListBeanList(new MessageListBean(channel_id, messageBeanList));
            agoraAPI.channelLeave(channel_id);
        }
    }

    @Override
    protected LiveRoomContract.LivePresenter createPresenter() {
        return new LiveRoomContract.LivePresenter();
    }

    @Override
    protected void initial() {

        // Registers the activity with the app so that finishAllActivities, called on a forced
        // logout, can close it. Any screen rotation is allowed.
        MyApp.getInstance().holdActivity(LiveRoomActivity.this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected void initUIandEvent() {

    }

    /**
     * 发送消息
     */
    public void onClickSend(View v) {
        // Only space characters are removed before the empty check, and trim then strips other
        // whitespace. For example, " \n " becomes "\n" and then "", which shows the empty-message
        // toast. A message that passes is sent as typed, spaces included.
        initChannel();
        String message = editText.getText().toString();
        //去除所有空格后判断是否为空
        String trim = message.replaceAll(" ", "");
        if (trim.trim() != null && !trim.trim().equals("")) {
            KeyboardUtils.hideSoftInput(editText);

            editText.setText("");

            UserInfoBean userBean = DataUserCenter.getInstance().getOriginalData();
            // The current millisecond time is both the send id and the createTime stored in the
            // MessageBean, which is how the later status callbacks match this row.
            String message_id = System.currentTimeMillis() + "";
            String role;
            if (userBean.role_type.equals("9")) {
                role = "teacher";
            } else {
                role = "student";
            }
            Calendar calendar = Calendar.getInstance();
            String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

            // The message is shown at once with status 1 and the send time, before any network
            // result. The JSON payload below carries the same content and time.
            MessageBean messageBean = new MessageBean(userBean.uid, userBean.name, message, userBean.img_url, message_id,
                    role, true);
            messageBean.setStatus(1);
            messageBean.setSendTime(time);
            messageBeanList.add(messageBean);
            messageAdapter.notifyItemRangeChanged(messageBeanList.size(), 1);
            messageAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messageBeanList.size() - 1);

            JSONObject jsonMsg = createSendMessageJSON(userBean.name, role, message, userBean.uid, time, userBean.img_url);
            agoraAPI.messageChannelSend(channel_id, jsonMsg.toString(), message_id);

        } else {
            toastShort("消息不能为空哦！");

        }
    }

    /**
     * 生成信息格式的json，包括用户昵称，角色，消息内容，uid，时间，用户头像图片的url
     */
    private JSONObject createSendMessageJSON(String name, String role, String content, String uid,
                                             String time, String url) {
        // Builds the payload that receivers parse, with the field spelled "creat_time" and type
        // fixed to "generic". The receiving side reads "content" and "creat_time" by these names,
        // so changing them breaks display of incoming messages.
        JSONObject jsonMsg = new JSONObject();
        String type = "generic";
        try {
            jsonMsg.put("username", name);
            jsonMsg.put("role", role);
            jsonMsg.put("content", content);
            jsonMsg.put("uid", uid);
            jsonMsg.put("creat_time", time);
            jsonMsg.put("header_url", url);
            jsonMsg.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonMsg;
    }

    /**
     * 关闭直播
     *
     * @param view
     */
    public void onClickFinish(View view) {
        // Closing goes through finish; the signaling and RTC teardown runs in deInitUIandEvent and
        // onDestroy.
        finish();
    }


    /**
     * 开启发言
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAgoraTalkSuccess(AgoralIsTalkSuccessEvent event) {
        // The sticky event is removed first, so it is not delivered again when the bus is
        // registered next time.
        EventBus.getDefault().removeStickyEvent(event);
        mIvIsTalk.setImageResource(R.drawable.icon_message_input);
        editText.setHint("我要发言");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        iv_send_message.setClickable(true);
        // Clearing the listener stops the muted notice from showing on taps.
        rlNoTalk.setOnClickListener(null);
    }

    /**
     * 禁言模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAgoraTalkFail(AgoralIsTalkFailEvent event) {
        // The same muted state as in onMessageChannelReceive, but the typed text is left in place.
        EventBus.getDefault().removeStickyEvent(event);
        mIvIsTalk.setImageResource(R.drawable.icon_live_notalk);
        editText.setHint("禁言中");
        editText.setFocusable(false);
        iv_send_message.setClickable(false);
        rlNoTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastShort("您被禁言，解除禁言请联系班主任");
            }
        });

    }

    /**
     * Set in workThreadInited from the default display; only width is used, to size the video
     * area.
     */
    int width, height;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in play mode 2 switches to mode 1, and back in mode 1 closes the room. Any other
        // mode returns false without calling super, so the default back handling does not run.
        if (keyCode == event.KEYCODE_BACK) {// 捕捉返回键
            System.out.println("按下了back键   onKeyDown()");
            if (videoBottomView.getPlayMode() == 2) {
                videoBottomView.requestPlayMode(1);
                return false;
            } else if (videoBottomView.getPlayMode() == 1) {
                finish();
                return false;
            } else {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


}
