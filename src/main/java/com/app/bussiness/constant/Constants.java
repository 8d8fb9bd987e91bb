/*
 * Groups app-wide settings as nested holders: numeric codes, relative API paths in Api, URL
 * building in Link, key names in Key, and fixed labels and codes in Const, MENU_ID and PASSPORT.
 * Link's hosts are fixed per method: getFullUrl always uses the release host and getWorkflowUrl
 * always the debug/QA host, whatever environment initEnv records. VERSION_TEXT is built once at
 * class initialization and only initVersion rewrites it.
 */
package com.app.bussiness.constant;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * Compile-time constant 35000, so it is inlined into any class that reads it.
     */
    public static final int REQ_TIMEOUT = 35 * 1000;
    /**
     * Consecutive distinct codes 34311 to 34316, one per permission named, so a result handler can
     * tell them apart by value alone.
     */
    public static final int PREMISSION_SENT_SMS = 34311;
    public static final int PREMISSION_USER_LOCATION = 34312;
    public static final int PREMISSION_READ_PHONE_STATE = 34313;
    public static final int PREMISSION_READ_CONTACTS = 34314;

    public static final int PREMISSION_CAMERA = 34315;
    public static final int PREMISSION_WRITE_EXTERNAL_STORAGE = 34316;

    /**
     * Compile-time constant, so callers get the literal inlined.
     */
    public static final String GTAG = "xzwl";

    /**
     * Not final, yet reassigning it later leaves VERSION_TEXT unchanged, since that string is
     * built once when the class initializes.
     */
    public static String API_VERSION = "1.0.0";
    public static String VERSION_TEXT = "version: " + API_VERSION;
    /**
     * Mutable flag, false unless some caller assigns it.
     */
    public static boolean DEBUG = false;
    /**
     * 背景模糊图片文件
     */
    public static File bgFile = new File(Environment.getExternalStorageDirectory(), "photo_bg.jpg");
    /**
     * 头像文件
     */
    public static File headPortraitFile = new File(Environment.getExternalStorageDirectory(), "head_portrait.jpg");


    /**
     * Relative endpoint paths; Link.getFullUrl(suffix) prefixes them with the host and /lms/, e.g.
     * login/submit becomes host + /lms/login/submit. Api is an inner, non-static class, yet its
     * fields are reachable as Constants.Api.NAME because they are compile-time constants.
     */
    public class Api {
        /***课程列表***/
        public static final String GET_ALL_FCCLASS = "student/FCclass/all_app";
        /***普通课程/研究生-目录***/
        /*可用于普通课程班目录和研究生课程班目录，返回数据没有区别*/
        public static final String GET_COURSE_DIREXTORY = "student/catalog/get_app";
        /***本科课程列表***/
        public static final String GET_ALL_EDUCATION = "student/searchEducation/all_app";
        /***研究生课程包列表***/
        public static final String GET_ALL_POSTGRADUATE = "student/searchPostgraduate/all_app";
        /***图像验证码请求***/
        public static final String GET_LOGIN_IMAGE_CODE = "pic/authCode";
        /***触发验证码获取***/
        public static final String GET_COMMIT_IMAGE_CODE="submit/pic_code";
        /***登录验证码获取***/
        public static final String GET_LOGIN_CODE = "login/v_code/get";
        /***登录验证码提交***/
        public static final String GET_LOGIN_CODE_COMMIT = "login/v_code/submit";
        /***常规登录提交***/
        public static final String GET_LOGIN_SUBMIT = "login/submit";
        /*** 以学级码＋手机号＋验证码形式注册***/
        public static final String GET_REGISTER_COMMIT = "register/submit";
        /*** 学级码验证码获取***/
        public static final String GET_REGISTER_CODE = "register/s_code/get";
        /*** 学级码验证码提交***/
        public static final String GET_REGISTER_CODE_COMMIT = "register/s_code/submit";
        /*** 忘记密码验证码提交***/
        public static final String GET_FORGET_CODE_COMMIT = "forget/v_code/submit";
        /*** 手机号绑定_验证码获取***/
        public static final String PHONE_GET_CODE = "bind/p_code/get";
        /*** 手机号绑定_验证码提交***/
        public static final String PHONE_SUBMIT_CODE = "bind/p_code/submit";
        /*** 微信登录绑定***/
        public static final String WECHAT_BIND = "wechat/login/bind_app";
        /*** 微信登录解除绑定***/
        public static final String WECHAT_UNBIND = "wechat/login/bind_cancel_app";
        /*** QQ回调地址***/
        public static final String QQ_LOGIN_BIND = "qq/login/bind";
        /*** QQ登录解除绑定***/
        public static final String QQ_UNBIND = "qq/login/bind_cancel_app";

        /**
         * Paths below keep the same relative form with no leading slash, because PATH_MERCHANT
         * already ends in one.
         */
        public static final String STUDENT_FEEDBACK = "student/feedback/addApp";

        public static final String MODIFY_USER_INFO = "student/update";

        public static final String GET_MY_CLASS = "student/class/getPermission_new_app";

        public static final String STUDNET_CACHE_RECORD = "student/cache/record";

        public static final String STUDNET_Live_Product_All = "student/live_product/all";

        public static final String QQ_THIRD_LOGIN = "student/login/third";

        public static final String STUDNET_STUDY_RECORD = "student/study/record";

        public static final String STUDENT_RECORD = "student/c_node/record";

        public static final String GET_LEARN_RECORD = "student/learnrecord/get_app_new";

        public static final String GET_UPDARE_USER_INFO = "student/getonebyuid";
        /*** 轮播地址***/
        public static final String GET_HOME_WHEEL_FLOW = "mobile/wheel_tail/get";
        /*** 直播列表***/
        public static final String LIVE_LIST = "live_product/all_app";

        /*** 刷新token***/
        public static final String GET_REFRESH_TOKEN = "student/refresh/token";

        /**
         * 获取七牛上传token
         */
        public static final String QN_GET_TOKEN = "qn_token/get";
        /*** 忘记密码1***/
        public static final String GET_FORGET_PWD_COMMIT = "student/update/password";

        /**
         * Differs from GET_FORGET_PWD_COMMIT only by the _app suffix.
         */
        public static final String GET_FORGET_PWD_COMMIT_APP = "student/update/password_app";
        /*** 版本检测***/
        public static final String APP_VERSION = "app/check/version";
        /**
         * 直播：检测是否有直播权限
        */
        public static final String LIVE_CHECK_ACCESS = "live/check_student/access";
        /**
         * 授权成功，点击观看按钮调用该接口，
         * 传入liveid、userId、userName、phone、email
        */
        public static final String LIVE_PUBLIC_INFO = "live/public/info";
        /**
         * 直播心跳
        */
        public static final String LIVE_HEARTBEAT_MESSAGE = "message/heartbeat/new";
        /**
         * 公开课数据接口（未登录）
         * 公开课列表
        */
        public static final String OPEN_COURSE_LIST = "live/public";
        /**
         * 直播顶部视频信息
         */
        public static final String LIVE_TOP = "live/product/info_app";
        /**
         * 判断用户是否有了权限
        */
        public static final String LIVE_CHECK_ENABLE = "check/msg/enable";
        /**
         * 录播学习进度上传
         */
        public static final String LIVE_RECORD_STUDY = "live/record/study";
        /**
         * 学生考勤数据插入(课堂)
         */
        public static final String STUDENT_ATTENDANCE_ADD = "student/attendance/add";
        /**
         * 学生快照数据批量插入(课堂)
         */
        public static final String STUDENT_SNAP = "student/course/snap";



    }

    /**
     * Builds absolute URLs by joining host, module path and endpoint suffix with plain string
     * concatenation, adding no separators or encoding.
     */
    public static class Link {

        /**
         * Used only through getDebugHost, and so only by getDebugFullUrl and getWorkflowUrl.
         */
        private static final String HOST_DEBUG_QA = "http://192.168.0.68";//Debug & QA 环境域名
        /**
         * getHost passes this value for both outcomes of getServerHostByEnv.
         */
        private static final String HOST_RELEASE = "https://www.school.example";//RELEASE 环境域名
        /**
         * False until initEnv runs; then true only for local, dev and test.
         */
        public static boolean IS_HOST_DEBUG;//当前是否处于Debug环境下
        /**
         * Null until initEnv runs; both host getters pass it on, but each supplies one host for
         * both outcomes.
         */
        public static String SERVER_ENVIRONMENT;//当前服务器环境设置

        /**
         * 各个模块的查询API根路径定义，统一在这里定义
         */
        public interface API_PATH {
            /**
             * Module path for the main API; its leading and trailing slashes join host and suffix.
             */
            String PATH_MERCHANT = "/lms/";
            /**
             * Starts with a colon, so it appends a port right after the host: host + :8765/ +
             * suffix.
             */
            String PATH_WORKFLOW = ":8765/";
        }

        /**
         * Records the environment name and derives IS_HOST_DEBUG from it; both fields keep their
         * defaults until this is called.
         */
        public static void initEnv(String env) {
            SERVER_ENVIRONMENT = env;
            IS_HOST_DEBUG = isHostDebug(env);
        }

        /**
         * Replaces VERSION_TEXT only; API_VERSION keeps its old value.
         */
        public static void initVersion(String version) {
            Constants.VERSION_TEXT = "version: " + version;
        }

        /**
         * Release host in every environment, null included, since both outcomes of
         * getServerHostByEnv are HOST_RELEASE.
         */
        private static String getHost() {
            return getServerHostByEnv(SERVER_ENVIRONMENT, HOST_RELEASE, HOST_RELEASE);
        }
        /**
         * Likewise the debug/QA host in every environment.
         */
        private static String getDebugHost() {
            return getServerHostByEnv(SERVER_ENVIRONMENT,HOST_DEBUG_QA,HOST_DEBUG_QA);
        }

        /**
         * Plain concatenation: path /lms/ with suffix login/submit gives the release host followed
         * by /lms/login/submit.
         */
        public static String getFullUrl(String path, String suffix) {
            return getHost() + path + suffix;
        }
        public static String getDebugFullUrl(String path, String suffix) {
            return getDebugHost() + path + suffix;
        }

        public static String getFullUrl(String suffix) {
            return getFullUrl(API_PATH.PATH_MERCHANT, suffix);
        }
        /**
         * Uses the debug/QA host in every environment: suffix x gives that host + :8765/x.
         */
        public static String getWorkflowUrl(String suffix) {
            return getDebugFullUrl(API_PATH.PATH_WORKFLOW, suffix);
        }

        /**
         * Exactly local, dev and test count as debug; any other name and null give false, since
         * equals is called on the literal.
         */
        public static boolean isHostDebug(String env) {
            return "local".equals(env)
                    || "dev".equals(env)
                    || "test".equals(env);
        }

        /**
         * Only test selects debugHost; local and dev get realHost even though isHostDebug is true
         * for them, and null also gets realHost.
         */
        public static String getServerHostByEnv(String env, String debugHost, String realHost) {
            return "test".equals(env) ? debugHost : realHost;
        }


    }

    /**
     * Key name strings; any lookup by these names depends on their exact text, so changing a value
     * changes the key itself.
     */
    public static class Key {
        /***是否是第一次点1-我的***/
        public static final String Mine_EXECUTION = "execution";
        /***是否是第一次点2-我的***/
        public static final String Mine_WILL_POWER = "will_power";
        /***1-课程目录&&2-题库***/
        public static final String LAST = "last";
        /***1-课程目录ID&&2-题库身份ID***/
        public static final String LASTID = "last_id";
        /***1-课程目录当前节点&&2-题库当前POS***/
        public static final String POS = "last_pos";
        /***上一次的0-1-点***/
        public static final String RATIO = "ratio_total";
        /***加载到ClassFragment-CID***/
        public static final String CNAME = "cname";
        /***CHANNELID***/
        public static final String CHANNEL_ID = "channelid";
        /***CourseTag***/
        public static final String COURSETAG = "TAG";
        /***ClassID***/
        public static final String CLASS_ID = "class_id";
        /***CID***/
        public static final  String COURSE_CID = "course_cid";
        /***PROJECT_NAME***/
        public static final  String PROJECT_NAME = "project_name";
        /***LOGIN_WAY 短信登录还是密码登录***/
        public static final  String LOGIN_WAY = "login_way";
        /***LOGIN_PHONE***/
        public static final  String LOGIN_PHONE = "login_phone";

        /***24h***/
        public static final  String ENDEXCESSTIME = "endExcessTime";

        /***LIVEID***/
        public static final  String LIVEID = "liveid";
        /*** LIVE产品ID***/
        public static final String LIVEPRODUCTID = "liveProductId";
        /**
         * LIVE录播VIDEOURL
        */
        public static final String VIDEO_URL = "video_url";
        /*** 是否是在学院登陆的***/
        public static final String LOGIN_PWD_SET = "pwd_source";
        /*** 课程详情页面跳转 是否是以前的课表***/
        public static final String ORDER_IS_OLD = "isOld";
        /*** 关于我们***/
        public static final String HOME_ABOUT_US = "target_us";

        /** 订单号 type:String value: number*/
        public static final String KEY_ORDER_UID = "orderUid";
        /** 课程分类ID type:int value: number*/
        public static final String KEY_CAR_TYPE = "carType";
        /** 车牌号 type:String value: string*/
        public static final String KEY_PLATE_NO = "plateNumber";
        /** 联系人信息json string type:String value: string*/
        public static final String KEY_CAR_CONTACT = "carContact";
        /** 车保养记录信息json string type:String value: string*/
        public static final String KEY_CAR_SAVE_INFO = "carSaveInfo";
        /** 次卡code type:String value: string*/
        public static final String KEY_PERCARD_TYPE = "cardType";
        /** 次卡batchNo type:String value: string*/
        public static final String KEY_PERCARD_BATCH_NO = "perCardBatchNo";
        /** 账户类型code type:String value: string*/
        public static final String KEY_USER_TYPE = "userType";
        /**购物车ID*/
        public static final String SHOPPING_CART_ID ="shoppingCartId";
        /**支付订单ID*/
        public static final String PAY_ORDER_ID ="payOrderId";

    }

    /**
     * Fixed labels and numeric codes; each STATUS_n label pairs status code n with its display
     * text.
     */
    public static class Const {
        //次卡类型
        public static final String STATUS_0 = "未激活";
        public static final String STATUS_1 = "已激活";
        public static final String STATUS_2 = "冻结";
        public static final String STATUS_4 = "退款";
        public static final String STATUS_5 = "过期";
        /**
         * 次卡的页面来源，扫码加次，车辆接待
         */
        public static final int PAGE_FROM_CAR_RECEPTION = 0;
        /**
         * 次卡的页面来源，扫码加次，界面
         */
        public static final int PAGE_FROM_PERCARD_BUY = 1;
        /**
         * 次卡的页面来源，编辑车辆界面
         */
        public static final int PAGE_FROM_CAR_EDIT = 2;
        /**
         * Standalone code 50, unrelated to the 0 to 2 page-source values above.
         */
        public static final int ONLINE_ORDER_REFUNDED = 50;

        /**购物车*/
        public static final int SETTLEMENT_FROM_PAY= 2;

        /**从工单进入购物车*/
        public static final int SETTLEMENT_FROM_WORK= 1;

        /**次卡购买，价格由server决定*/
        public static final int PERCARD_PRICE_SPEC = 2;

        /**次卡购买，价格由汽车根据选择项决定*/
        public static final int PERCARD_PRICE_FIX = 0;

    }

    /**
     * Menu identifiers: 1 to 7 for feature menus, 100 and 101 for account actions, 999 for an
     * empty entry.
     */
    public static class MENU_ID {

        public static final int MENU_CAR = 1;
        public static final int MENU_WORKSHOP = 2;
        public static final int MENU_CONSTRUCTION = 3;
        public static final int MENU_QUALITY = 4;
        public static final int MENU_COUPON = 5;

        public static final int MENU_ORDER = 6;
        public static final int MENU_QUOTATION = 7;
        /**
         * Aliases MENU_COUPON, giving 5, so ids 1 to 5 fall within this limit and it moves if that
         * id changes.
         */
        public static final int MAX_TAB_MENU_COUNT = MENU_COUPON;
        /**
         * Aliases MENU_ORDER, giving 6, so MENU_QUOTATION at 7 lies above this limit.
         */
        public static final int MAX_EXPAND_MENU_COUNT = MENU_ORDER;

        /**
         * 100 and 101 sit far above both limits, so comparing against either places them outside
         * those ranges.
         */
        public static final int MENU_USER = 100;
        public static final int MENU_LOGOUT = 101;

        public static final int MENU_EMPTY = 999;
    }

    /**
     * Role numbers 1 and 2, plus numeric app ids for SDK login and per-role SMS.
     */
    public static class PASSPORT {
        public static final int ROLE_PASSENGER = 1;
        public static final int ROLE_DRIVER = 2;
        public static final int APPID_SDK_LOGIN = 40002;
        public static final int SMS_APPID_PASSENGER = 40009;
        public static final int SMS_APPID_DRIVER = 40010;
    }
}
