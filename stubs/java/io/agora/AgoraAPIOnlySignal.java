/*
 * Stand-in for Agora's signalling SDK (io.agora), a chat service that can't be had here.
 * Sessions and channels live in this process: an account logs in (status 0 = logged out,
 * 1 = logging in, 2 = logged in; a second log-in of the same account elsewhere logs the first
 * out with 103), keeps its attributes, joins channels, and sends channel messages. Joining,
 * leaving, user lists, attributes and messages reach the other members of the same channel
 * (each AgoraAPIOnlySignal instance is one device, e.g. a teacher made by a test). A message
 * needs the sender logged in, in the channel and its device on a network, else onMessageSendError.
 * Callbacks arrive on the main thread, in order. A new application object starts an empty service.
 */
package io.agora;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state sits in static maps guarded by the class lock, and getInstance clears that state
 * whenever a different application context appears. Calls return at once and do their work in a
 * runnable posted to the main looper. The exceptions are login2, which marks the instance as
 * logging in before posting, and logout, which ends the session before posting onLogout. When
 * login2 claims an account that another instance already holds, that instance leaves its channels
 * first, so their members get onChannelUserLeaved before it gets onLogout(103). A second join of
 * the same channel by the same instance gives no callback. A sent channel message also reaches the
 * sender's own onMessageChannelReceive before onMessageSendSuccess. A uid of 0 is replaced by the
 * next number from a shared counter, which starts at 1001.
 */
public class AgoraAPIOnlySignal {
    private static final int ERR_NOT_LOGGED_IN = 1003;
    private static final int ERR_SEND_FAILED = 1;
    private static Context sApp;
    private static int sNextUid = 1000;
    /** Logged-in sessions by account. */
    private static final Map<String, AgoraAPIOnlySignal> sOnline = new HashMap<>();
    /** Channel members by channel name, in joining order. */
    private static final Map<String, LinkedHashMap<String, AgoraAPIOnlySignal>> sChannels = new HashMap<>();

    private final Context mContext;
    private NativeAgoraAPI.CallBack mCallBack = new NativeAgoraAPI.CallBack();
    private int mStatus;
    private String mAccount;
    private int mUid;
    private final Map<String, String> mAttrs = new HashMap<>();

    private AgoraAPIOnlySignal(Context context) {
        mContext = context;
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        Context app = context.getApplicationContext();
        if (app != sApp) {
            sApp = app;
            sOnline.clear();
            sChannels.clear();
        }
        return new AgoraAPIOnlySignal(app);
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        mCallBack = callBack == null ? new NativeAgoraAPI.CallBack() : callBack;
    }

    public int getStatus() {
        return mStatus;
    }

    public void login2(String appId, final String account, String token, int uid, String deviceId,
                       int retryTimeInS, int retryCount) {
        if (account == null || account.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onLoginFailed(101);
                }
            });
            return;
        }
        mStatus = 1;
        mAccount = account;
        mUid = uid != 0 ? uid : nextUid();
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (AgoraAPIOnlySignal.class) {
                    final AgoraAPIOnlySignal before = sOnline.put(account, AgoraAPIOnlySignal.this);
                    if (before != null && before != AgoraAPIOnlySignal.this) {
                        before.endSession();
                        before.mCallBack.onLogout(103);
                    }
                }
                mStatus = 2;
                mCallBack.onLoginSuccess(mUid, 0);
            }
        });
    }

    public void setAttr(String name, String value) {
        mAttrs.put(name, value);
    }

    public void logout() {
        if (mStatus == 0) {
            return;
        }
        endSession();
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onLogout(0);
            }
        });
    }

    public void channelJoin(final String channel) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mStatus != 2) {
                    mCallBack.onChannelJoinFailed(channel, ERR_NOT_LOGGED_IN);
                    return;
                }
                LinkedHashMap<String, AgoraAPIOnlySignal> members;
                synchronized (AgoraAPIOnlySignal.class) {
                    members = sChannels.get(channel);
                    if (members == null) {
                        members = new LinkedHashMap<>();
                        sChannels.put(channel, members);
                    }
                    if (members.get(mAccount) == AgoraAPIOnlySignal.this) {
                        return;
                    }
                    members.put(mAccount, AgoraAPIOnlySignal.this);
                }
                mCallBack.onChannelJoined(channel);
                String[] accounts = new String[members.size()];
                int[] uids = new int[members.size()];
                int i = 0;
                for (AgoraAPIOnlySignal member : members.values()) {
                    accounts[i] = member.mAccount;
                    uids[i++] = member.mUid;
                }
                mCallBack.onChannelUserList(accounts, uids);
                for (AgoraAPIOnlySignal member : members.values()) {
                    if (member != AgoraAPIOnlySignal.this) {
                        member.mCallBack.onChannelUserJoined(mAccount, mUid);
                    }
                }
            }
        });
    }

    public void channelLeave(final String channel) {
        post(new Runnable() {
            @Override
            public void run() {
                leave(channel);
            }
        });
    }

    public void channelQueryUserIsIn(final String channel, final String account) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onChannelQueryUserIsIn(channel, account, memberOf(channel, account) != null ? 1 : 0);
            }
        });
    }

    public void queryUserStatus(final String account) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onQueryUserStatusResult(account, online(account) != null ? "1" : "0");
            }
        });
    }

    public void getUserAttrAll(final String account) {
        post(new Runnable() {
            @Override
            public void run() {
                AgoraAPIOnlySignal user = online(account);
                mCallBack.onUserAttrAllResult(account,
                        new JSONObject(user == null ? new HashMap<String, String>() : user.mAttrs).toString());
            }
        });
    }

    public void messageChannelSend(final String channel, final String msg, final String msgID) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mStatus != 2 || memberOf(channel, mAccount) != AgoraAPIOnlySignal.this || !onNetwork()) {
                    mCallBack.onMessageSendError(msgID, ERR_SEND_FAILED);
                    return;
                }
                List<AgoraAPIOnlySignal> members;
                synchronized (AgoraAPIOnlySignal.class) {
                    members = new ArrayList<>(sChannels.get(channel).values());
                }
                for (AgoraAPIOnlySignal member : members) {
                    member.mCallBack.onMessageChannelReceive(channel, mAccount, mUid, msg);
                }
                mCallBack.onMessageSendSuccess(msgID);
            }
        });
    }

    /** Leaves every channel and ends the session (synchronously). */
    private void endSession() {
        List<String> channels = new ArrayList<>();
        synchronized (AgoraAPIOnlySignal.class) {
            for (Map.Entry<String, LinkedHashMap<String, AgoraAPIOnlySignal>> e : sChannels.entrySet()) {
                if (e.getValue().get(mAccount) == this) {
                    channels.add(e.getKey());
                }
            }
            if (mAccount != null && sOnline.get(mAccount) == this) {
                sOnline.remove(mAccount);
            }
        }
        for (String channel : channels) {
            leave(channel);
        }
        mStatus = 0;
        mAccount = null;
    }

    private void leave(String channel) {
        List<AgoraAPIOnlySignal> others;
        synchronized (AgoraAPIOnlySignal.class) {
            LinkedHashMap<String, AgoraAPIOnlySignal> members = sChannels.get(channel);
            if (members == null || mAccount == null || members.get(mAccount) != this) {
                return;
            }
            members.remove(mAccount);
            others = new ArrayList<>(members.values());
        }
        for (AgoraAPIOnlySignal member : others) {
            member.mCallBack.onChannelUserLeaved(mAccount, mUid);
        }
    }

    private boolean onNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static synchronized AgoraAPIOnlySignal memberOf(String channel, String account) {
        LinkedHashMap<String, AgoraAPIOnlySignal> members = sChannels.get(channel);
        return members == null || account == null ? null : members.get(account);
    }

    private static synchronized AgoraAPIOnlySignal online(String account) {
        return account == null ? null : sOnline.get(account);
    }

    private static synchronized int nextUid() {
        return ++sNextUid;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
