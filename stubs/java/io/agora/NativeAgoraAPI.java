/*
 * Stand-in for Agora's signalling SDK (io.agora), a chat service that can't be had here.
 * The callbacks of AgoraAPIOnlySignal; each does nothing unless overridden.
 */
package io.agora;

public class NativeAgoraAPI {
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onError(String name, int ecode, String desc) {
        }

        public void onLog(String txt) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelUserJoined(String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onChannelUserList(String[] accounts, int[] uids) {
        }

        public void onChannelQueryUserIsIn(String channelID, String account, int isIn) {
        }

        public void onQueryUserStatusResult(String name, String status) {
        }

        public void onUserAttrAllResult(String account, String value) {
        }

        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }

        public void onMessageSendSuccess(String messageID) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }
    }
}
