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
    }
}
