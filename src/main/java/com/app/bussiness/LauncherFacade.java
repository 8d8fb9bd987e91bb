/*
 * Builds intents for the app's screens, grouped by area into Login, Home and Mine. Each of their
 * methods creates an Intent and may fill extras under fixed string keys. It then sets the
 * component to the class name read from a ShopConfig.ShopActivity entry and hands the intent to
 * ShopLauncher.startActivity. SA only holds string constants for home-launch keys and values.
 * Naming targets by string means this code needs no compile-time reference to the activity
 * classes, but a wrong name in the enum is only discovered when the launch is attempted.
 */
package com.app.bussiness;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LauncherFacade {

    public static class SA {
        /**
         * Key and value constants for launching the home screen. LAUNCH_FROM.LAUNCH_HOME_FROM
         * holds the same key string that launchHome writes as a literal, so the two must change
         * together.
         */
        public interface LAUNCH_KEY {
            String KEY_PAGE_FROM = "launch_page_from";

        }

        public interface LAUNCH_PARAM {
            String PAGE_FROM_QUOTATION = "from_quotation";

        }

        public interface LAUNCH_FROM {
            String LAUNCH_HOME_FROM = "create_from";
            String LAUNCH_HOME_FROM_ONLINE_ORDER = "online_create";
            String LAUNCH_HOME_TAB_INDEX = "tab_index";

        }

        public static void launchHome(Context context, String from) {
            Intent intent = new Intent();
            intent.putExtra("create_from", from);
        }
    }

    /**登录事件*/
    public static class Login {

        /**登录页面*/
        public static void launchLoginActivity(Context activity) {
            Intent intent = new Intent();
            // ComponentName takes the package name from the given context and the class name from
            // the enum entry, so the target must be an activity of the app the context belongs to.
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.LOGIN.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }

        /**
         * 注册界面
         */
        public static void launchRegisterActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.REGISTER.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**忘记密码界面*/
        public static void launchForgetActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.FORGET.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**手机登录*/
        public static void launchPhoneLoginActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.PHONE.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**重置密码*/
        public static void launchResetPwdActivity(Context activity,String phone,String code) {
            Intent intent = new Intent();
            // The receiving screen has to read the phone under login_phone and the code under
            // pwd_source. A null argument is stored as a null extra rather than rejected.
            intent.putExtra("login_phone",phone);
            intent.putExtra("pwd_source",code);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.RESETPWD.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }

    }

    public static class Home {
        /**音频播放页面*/
        public static void launchAudioActivity(Context activity,String class_id,String course_id,String video_url,String project_name,String last_id,String ratio_total,String last_pos,String last) {
            // All eight values travel as strings, including positions and totals, so the audio
            // screen must parse any numbers itself. The course id is stored under the key
            // course_cid, not course_id.
            Intent intent=new Intent();
            intent.putExtra("class_id", class_id);
            intent.putExtra("course_cid", course_id);
            intent.putExtra("video_url", video_url);
            intent.putExtra("project_name", project_name);
            intent.putExtra("last_id", last_id);
            intent.putExtra("ratio_total", ratio_total);
            intent.putExtra("last_pos", last_pos);
            intent.putExtra("last", last);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.AUDIO.getActivityClassName()));
            ShopLauncher.startActivity(activity,intent);
        }
        /**关于直播播放页面*/
        public static void launchAboutUsActivity(Context activity,String target_us) {
            Intent intent = new Intent();
            intent.putExtra("target_us", target_us);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.ABOUT.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**课程下载*/
        public static void launchDownLoadActivity(Context activity, Bundle extras) {
            Intent intent = new Intent();
            // Copies every entry of the caller's bundle into the intent, so the download screen
            // receives exactly the keys the caller chose and this method adds none of its own.
            intent.putExtras(extras);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.DOWNLOAD.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**学习中心*/
        public static void launchStudentActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.STUDENT.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**毕业证*/
        public static void launchGraduateActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.GRADUATE.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**资格证*/
        public static void launchQuficationActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.QUFICATION.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**直播列表界面*/
        public static void launchLiveListActivity(Context activity, String classid) {
            Intent intent = new Intent();
            // Uses the same class_id key as the audio launcher for the class identifier.
            intent.putExtra("class_id", classid);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.LIVELIST.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**直播房间界面*/
        public static void launchLiveRoomActivity(Context activity,String classid,String course_cid,String channelid,String liveid,String liveProductId,long end_time) {
            // Keys differ from the parameter names. classid goes under TAG and course_cid under
            // cname. end_time is the only long extra, stored under endExcessTime, so the receiver
            // must read it as a long, not a string.
            Intent intent = new Intent();
            intent.putExtra("TAG", classid);
            intent.putExtra("channelid", channelid);
            intent.putExtra("cname", course_cid);
            intent.putExtra("liveid", liveid);
            intent.putExtra("liveProductId", liveProductId);
            intent.putExtra("endExcessTime", end_time);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.LIVEROOM.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
    }

    /**我的事件*/
    public static class Mine {
        /**关于我们*/
        public static void launchAboutUsActivity(Context activity) {
            Intent intent = new Intent();
            // Targets the ABOUTUS entry, a different screen from the ABOUT entry used by
            // Home.launchAboutUsActivity, even though both methods share a name.
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.ABOUTUS.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**意见反馈*/
        public static void launchFeedBackActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.FEEDBACK.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**修改密码*/
        public static void launchModifyPhoneActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.MODIFYPWD.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**更多资料*/
        public static void launchMineInfoActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.MINEINFO.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**设置昵称*/
        public static void launchSetNickNameActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.NINKNAME.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**设置签名*/
        public static void launchSetSignActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.SIGN.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**下载列表*/
        public static void launchDownListActivity(Context activity) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.DOWNLOADLIST.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**下载列表详情*/
        public static void launchDownInfoActivity(Context activity,String name,String course_id) {
            Intent intent = new Intent();
            // Reuses the cname and course_cid keys that the live-room and audio launchers also
            // write, here carrying the download's display name and course id.
            intent.putExtra("cname", name);
            intent.putExtra("course_cid", course_id);
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.DOWNLOADINFO.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);
        }
        /**启动用户协议页面*/
        public static void launchUserAgreeActivity(Context activity) {
            Intent intent = new Intent();
            // Takes no extras, so the agreement screen gets only the component.
            intent.setComponent(new ComponentName(activity, ShopConfig.ShopActivity.AGREE.getActivityClassName()));
            ShopLauncher.startActivity(activity, intent);

        }

    }

}
