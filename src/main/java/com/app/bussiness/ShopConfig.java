/*
 * Maps each screen, fragment and service the app refers to onto a fully qualified class name, so
 * other code can name them by enum entry instead of by class. ShopActivity loads its class only on
 * demand through findClass. ShopFragment and InService try to load theirs while the enum is
 * initialized, and a class that cannot be found leaves null instead of an exception.
 */
package com.app.bussiness;

public abstract class ShopConfig {
    public enum ShopActivity {

        LOGIN("com.app.xzwl.login.LoginActivity"),
        REGISTER("com.app.xzwl.login.RegisterActivity"),
        FORGET("com.app.xzwl.login.ForgetActivity"),
        PHONE("com.app.xzwl.login.PhoneLoginActivity"),
        RESETPWD("com.app.xzwl.login.ResetPwdActivity"),
        AUDIO("com.app.xzwl.audio.AudioPlayActiviy"),
        ABOUT("com.app.xzwl.audio.AboutUsVodActivity"),
        DOWNLOAD("com.app.xzwl.audio.download.AudioDownLoadActivity"),
        ABOUTUS("com.app.xzwl.mine.activity.AboutUsActivity"),
        FEEDBACK("com.app.xzwl.mine.activity.UserFeedBackActivity"),
        MINEINFO("com.app.xzwl.mine.activity.MineInfoActivity"),
        NINKNAME("com.app.xzwl.mine.activity.SetNickNameActivity"),
        SIGN("com.app.xzwl.mine.activity.SetSignActivity"),
        DOWNLOADLIST("com.app.xzwl.mine.activity.DownLoadListActivity"),
        DOWNLOADINFO("com.app.xzwl.mine.activity.DownLoadInfoActivity"),
        /**
         * Opened by Mine.launchModifyPhoneActivity.
         */
        MODIFYPWD("com.app.xzwl.mine.activity.ModifyPhoneActivity"),
        GRADUATE("com.app.xzwl.homepage.Education.StudentGraduateActivity"),
        QUFICATION("com.app.xzwl.homepage.Education.StudentQualifationActivity"),
        AGREE("com.app.xzwl.mine.activity.UserAgreeActivity"),
        LIVELIST("com.app.xzwl.homepage.live.HomeLiveListActivity"),
        LIVEROOM("com.app.xzwl.homepage.live.LiveRoomActivity"),
        STUDENT("com.app.xzwl.homepage.Education.StudentEducationActivity");
        private final String mClassName;
        /**
         * Stays null until findClass runs, and is overwritten by each call.
         */
        private Class<?> mClass;

        ShopActivity(String className) {
            mClassName = className;
        }

        public final String getActivityClassName() {
            return mClassName;
        }

        /**
         * Runs Class.forName on every call rather than reusing the stored class. A missing class
         * yields null instead of throwing.
         */
        public final Class<?> findClass() {
            Class<?> cls = null;
            try {
                cls = Class.forName(mClassName);
            } catch (ClassNotFoundException e) {
            }
            mClass = cls;
            return cls;
        }
    }

    public enum ShopFragment {
        DUMP_EMPTY("com.lib.bussiness.base.DummyEmptyFragment"),
        ;
        private final String mClassName;
        private Class<?> mClass;

        ShopFragment(String className) {
            mClassName = className;
            // A class that cannot be found leaves the stored class null rather than failing enum
            // initialization.
            Class<?> cls = null;
            try {
                cls = Class.forName(mClassName);
            } catch (ClassNotFoundException e) {
            }
            mClass = cls;
        }

        public final String getFragmentClassName() {
            return mClassName;
        }
    }

    public enum InViewLayer {
        /**
         * Declares no entries, so it has no values.
         */
        ;
    }

    public enum InService {
        DETECT_NETWORK_SERVICE("com.jiuyan.infashion.testhelper.DetectNetworkService");
        private final String mClassName;
        private final Class<?> mClass;

        InService(String className) {
            mClassName = className;
            Class<?> cls = null;
            try {
                cls = Class.forName(mClassName);
            } catch (ClassNotFoundException e) {
            }
            mClass = cls;
        }

        public final String getServiceClassName() {
            return mClassName;
        }

        /**
         * Returns null when the service class was not found while the enum was initialized.
         */
        public final Class<?> getServiceClass() {
            return mClass;
        }
    }
}
