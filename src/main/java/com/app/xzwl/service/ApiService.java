/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so each method turns into a request
 * when Retrofit builds an implementation of it. Paths are relative and are resolved against the
 * base URL of the Retrofit instance that creates the service. Every method returns an RxJava
 * Observable of a BaseEntry or BaseStringEntry, so the Retrofit instance needs an RxJava call
 * adapter, and a request is sent only when the Observable is subscribed. GET endpoints take their
 * inputs as query parameters. POST endpoints take a map body that the instance's converter
 * serializes.
 */
package com.app.xzwl.service;

import com.app.bussiness.base.mvp.BaseEntry;
import com.app.bussiness.base.mvp.BaseStringEntry;
import com.app.bussiness.login.UserDataBean;
import com.app.bussiness.login.UserInfoBean;
import com.app.http.bean.BaseBean;
import com.app.xzwl.audio.bean.CourseListBean;
import com.app.xzwl.bean.AppVersionBean;
import com.app.xzwl.course.bean.HomeCourseBean;
import com.app.xzwl.homepage.Education.bean.StudentEducationBean;
import com.app.xzwl.homepage.Education.bean.StudentGraduateBean;
import com.app.xzwl.homepage.Education.bean.StudentQualifationBean;
import com.app.xzwl.homepage.bean.HomeCoverFlowBean;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.app.xzwl.homepage.bean.HomeOpenLiveBean;
import com.app.xzwl.homepage.live.bean.HomeLiveBean;
import com.app.xzwl.homepage.live.bean.HomeLiveTopBean;
import com.app.xzwl.homepage.live.bean.LiveAcessBean;
import com.app.xzwl.login.bean.ImageCodeBean;
import com.app.xzwl.mine.bean.LearnRecordALlBean;
import com.app.xzwl.mine.bean.LearnRecordBean;
import com.app.xzwl.opencourse.bean.HomeOpenBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * All POST bodies except the heartbeat are a two-level map, String to map of String to String, and
 * the converter writes the inner maps as nested values. postHeartBeatMessage alone takes a flat
 * map. A null argument to a Query parameter makes Retrofit leave that parameter out of the URL.
 * The int page and size of getLiveList are written as decimal text, so page 2 and size 10 become
 * page=2 and size=10.
 */
public interface ApiService {

    /**
     * 获取七牛图片token
     * @return
     */
    @GET("qn_token/get")
    Observable<BaseStringEntry> getQNToken();

    /**
     * 版本更新
     * @return
     */
    @POST("app/check/version")
    Observable<BaseEntry<AppVersionBean>> postAPPVersion(@Body HashMap<String, HashMap<String, String>> hashMap);

    /**
     * 获取图形验证码
     * @return
     */
    @GET("pic/authCode")
    Observable<BaseEntry<ImageCodeBean>> getVerityCode();

    /**
     * 检查开启直播
     *
     * @param params
     * @return
     */
    @POST("check/msg/enable")
    Observable<BaseEntry<UserDataBean>> postLiveEnable(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 验证手机验证码
     *
     * @param params
     * @return
     */
    @POST("login/v_code/submit")
    Observable<BaseEntry<UserDataBean>> commitPhoneCode(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 获取手机验证码
     *
     * @param params
     * @return
     */
    @POST("login/v_code/get")
    Observable<BaseEntry<BaseBean>> getPhoneCode(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 获取注册手机验证码
     *
     * @param params
     * @return
     */
    @POST("register/s_code/get")
    Observable<BaseEntry<BaseBean>> getRegisterPhoneCode(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 验证手机注册验证码
     *
     * @param params
     * @return
     */
    @POST("register/s_code/submit")
    Observable<BaseEntry<BaseBean>> commitRegisterPhoneCode(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 验证图片验证码
     *
     * @param params
     * @return
     */
    @POST("submit/pic_code")
    Observable<BaseEntry<BaseBean>> commitImageCode(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 登录
     *
     * @param params
     * @return
     */
    @POST("login/submit")
    Observable<BaseEntry<UserDataBean>> userLogin(@Body HashMap<String, HashMap<String, String>> params);


    /**
     * 第三方登录（QQ、微信）
     *
     * @param params
     * @return
     */
    @POST("student/login/third")
    Observable<BaseEntry<UserDataBean>> thirdLogin(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * qq绑定
     *
     * @param params
     * @return
     */
    @POST("qq/login/bind")
    Observable<BaseEntry<BaseBean>> qqLoginBind(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * qq解绑
     *
     * @param params
     * @return
     */
    @POST("qq/login/bind_cancel_app")
    Observable<BaseEntry<BaseBean>> qqUnbind(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 微信绑定
     *
     * @param params
     * @return
     */
    @POST("wechat/login/bind_app")
    Observable<BaseEntry<BaseBean>> weChatBind(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 微信解绑
     *
     * @param params
     * @return
     */
    @POST("wechat/login/bind_cancel_app")
    Observable<BaseEntry<BaseBean>> weChatUnbind(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 刷新token
     *
     * @param params
     * @return
     */
    @POST("student/refresh/token")
    Observable<BaseEntry<UserDataBean>> refreshToken(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 获取公开课列表
     * @return
     */
    @GET("live/public")
    Observable<BaseEntry<HomeOpenBean>> getOpenCourseList();

    /**
     * 获取公开课详情
     * @param id
     * @return
     */
    @GET("live/public/info")
    Observable<BaseEntry<HomeOpenLiveBean>> getLiveInfo(@Query("live_id") String id);

    /**
     * 学生注册
     *
     * @param params
     * @return
     */
    @POST("register/submit")
    Observable<BaseEntry<UserDataBean>> commitRegisterInfo(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 重置密码
     *
     * @param params
     * @return
     */
    @POST("student/update/password")
    Observable<BaseEntry<BaseBean>> commitResetPwd(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 忘记密码 手机验证码提交
     *
     * @param params
     * @return
     */
    @POST("forget/v_code/submit")
    Observable<BaseEntry<BaseBean>> commitPhoneForgetPwd(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 重置密码
     *
     * @param params
     * @return
     */
    @POST("student/update/password_app")
    Observable<BaseEntry<UserDataBean>> commitNewPwdLogin(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 提交录音
     *
     * @param params
     * @return
     */
    @POST("student/course/snap")
    Observable<BaseEntry<BaseBean>> postStudentSnap(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 获取记忆曲线
     *
     * @return
     */
    @GET("student/learnrecord/get_app_new")
    Observable<BaseEntry<HomeLearnRecordBean>> getLearnRecordInfo();

    /**
     * 提交反馈
     *
     * @param params
     * @return
     */
    @POST("student/feedback/addApp")
    Observable<BaseEntry<BaseBean>> postStudentFeedback(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 学生是否有权限听课
     *
     * @param live_id
     * @param product_id
     * @return
     */
    @GET("live/check_student/access")
    Observable<BaseEntry<LiveAcessBean>> getLiveAccess(@Query("live_id") String live_id, @Query("product_id") String product_id);

    /**
     * 记忆曲线详情
     *
     * @return
     */
    @GET("student/live_product/all")
    Observable<BaseEntry<LearnRecordALlBean>> getLiveProductALl();

    /**
     * 记忆曲线-上课|复习
     *
     * @param product_id
     * @return
     */
    @GET("student/study/record")
    Observable<BaseEntry<LearnRecordBean>> getStudyRecord(@Query("product_id") String product_id);

    /**
     * 用户考勤
     *
     * @return
     */
    @GET("student/attendance/add")
    Observable<BaseEntry<BaseBean>> getStudentAttendaceAdd();

    /**
     * 回放视频
     *
     * @param type
     * @return
     */
    @GET("live/record/study")
    Observable<BaseEntry<BaseBean>> getRecordVideo(@Query("live_id") String id,@Query("product_id") String product_id, @Query("type") String type);

    /**
     * 获取学生个人信息
     * @return
     */
    @GET("student/getonebyuid")
    Observable<BaseEntry<UserInfoBean>> updateUserInfo();

    /**
     * 提交个人信息
     * @param hashMap
     * @return
     */
    @POST("student/update")
    Observable<BaseEntry<BaseBean>> postUserInfo(@Body HashMap<String, HashMap<String, String>> hashMap);

    /**
     * 获取自考首页信息
     * @param page
     * @return
     */
    @GET("student/FCclass/all_app")
    Observable<BaseEntry<StudentQualifationBean>> getFCClassAll(@Query("page") String page);

    /**
     * 获取考研信息
     * @return
     */
    @POST("student/searchPostgraduate/all_app")
    Observable<BaseEntry<StudentGraduateBean>> getGraduateAll(@Body HashMap<String, HashMap<String, String>> hashMap);

    /**
     * 获取学历提升信息
     * @return
     */
    @POST("student/searchEducation/all_app")
    Observable<BaseEntry<StudentEducationBean>> getEducationAll(@Body HashMap<String, HashMap<String, String>> hashMap);

    /**
     * 提交课程录制时间APP端
     * @param params
     * @return
     */
    @POST("student/c_node/record")
    Observable<BaseEntry<BaseBean>> postStudentRecord(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * 获取班级直播列表
     * @return
     */
    @GET("live_product/all_app")
    Observable<BaseEntry<HomeLiveBean>> getLiveList(@Query("live_product_id") String live_product_id,
                                                    @Query("course_id") String course_id,
                                                    @Query("data_time") String data_time,
                                                    @Query("page") int page,
                                                    @Query("size") int size,
                                                    @Query("status") String status);

    /**
     * 心跳消息
     * @return
     */
    @POST("message/heartbeat/new")
    Observable<BaseEntry<BaseBean>> postHeartBeatMessage(@Body HashMap<String, String> hashMap);

    /**
     * 录播课缓存日志
     * @param hashMap
     * @return
     */
    @POST("student/cache/record")
    Observable<BaseEntry<BaseBean>> postCacheRecord(@Body HashMap<String, HashMap<String, String>> hashMap);

    /**
     * 班级直播列表顶部（直播回放）
     * @return
     */
    @GET("live/product/info_app")
    Observable<BaseEntry<HomeLiveTopBean>> getLiveTOP();

    /**
     * 课表
     * @return
     */
    @GET("student/class/getPermission_new_app")
    Observable<BaseEntry<HomeCourseBean>> getMyClass();

    /**
     * 流程节点-目录
     * @return
     */
    @GET("student/catalog/get_app")
    Observable<BaseEntry<CourseListBean>> getCourseDirectory(@Query("cid") String cid,@Query("class_id") String class_id);

    /**
     * 首页流媒体接口
     * @return
     */
    @GET("mobile/wheel_tail/get")
    Observable<BaseEntry<HomeCoverFlowBean>> getWheelInfo();

    /**
     * 绑定微信-获取验证码
     * @return
     */
    @POST("bind/p_code/get")
    Observable<BaseEntry<BaseBean>> postGETCode(@Body HashMap<String, HashMap<String, String>> hashMap);

    /**
     * 绑定微信-提交验证码
     * @return
     */
    @POST("bind/p_code/submit")
    Observable<BaseEntry<BaseBean>> postCommitCode(@Body HashMap<String, HashMap<String, String>> hashMap);
}
