/*
 * Shows the logged-in user's personal center: it paints cached user data from DataUserCenter into
 * the views and lets the user sign in for attendance, bind or unbind QQ and WeChat, clear the app
 * cache, open related screens and log out. initView binds the views, registers the WeChat API and
 * asks the presenter for a first UpdateUserInfo, and the presenter answers through success, fail,
 * loadFailed and attendanceSuccess. initUserInfo is the one method that paints user state; it runs
 * from initView, on resume, on a RefreshMineInfoEvent and after each successful refresh. mInfoBean
 * is shared state, reloaded from DataUserCenter by initUserInfo and by the two binding handlers.
 */
package com.app.xzwl.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseMVPFragment;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.bussiness.view.RoundImageView;
import com.app.widget.util.Utils;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.activity.HomeLearnRecordActivity;
import com.app.xzwl.mine.activity.MineBadgeActivity;
import com.app.xzwl.mine.contract.HomeMineContract;
import com.app.xzwl.mine.event.RefreshMineInfoEvent;
import com.app.xzwl.mine.view.DataCleanManager;
import com.app.xzwl.mine.view.ExitLoginDialog;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 个人中心
 */

public class HomeMineFragment extends BaseMVPFragment<HomeMineContract.homeMinePresenter> implements HomeMineContract.homeMineView {

    /**
     * Set in initView and released in onDestroy; the null check there covers a fragment destroyed
     * before initView ran.
     */
    Unbinder unbinder;

    @BindView(R.id.rl_my_phone)
    RelativeLayout rlMyPhone;//设置
    @BindView(R.id.tv_go_sign)
    TextView mTvAttdanceAdd;//签到
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;//清除缓存
    @BindView(R.id.rl_live_learn_record)
    RelativeLayout mRlLearnRecord;//学习记录
    @BindView(R.id.rl_mine_provity)
    RelativeLayout mRlMineProvity;
    @BindView(R.id.iv_my_photo)
    RoundImageView ivMyPhoto;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_sign)
    TextView tvMySign;
    @BindView(R.id.rl_my_photo)
    RelativeLayout rlMyPhoto;
    @BindView(R.id.iv_mine_background)
    ImageView mineBackground;
    @BindView(R.id.tv_my_qq)
    TextView tvMyQQ;
    @BindView(R.id.rl_my_qq)
    RelativeLayout rlMyQQ;
    @BindView(R.id.tv_my_weixin)
    TextView tvMyWeixin;
    @BindView(R.id.rl_my_weixin)
    RelativeLayout rlMyWeixin;
    @BindView(R.id.rl_download)
    RelativeLayout rlDownload;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.tv_exit_login)
    TextView tvExitLogin;
    @BindView(R.id.tv_cache)//缓存大小
            TextView mTvCache;
    @BindView(R.id.iv_action_come) //已经就位
            ImageView mIvActionCome;
    @BindView(R.id.iv_action_sign)
            ImageView mIvActionSign;
    @BindView(R.id.iv_action_sign10)
            ImageView mIvActionSign10;
    @BindView(R.id.iv_action_sign30)
            ImageView mIvActionSign30;
    @BindView(R.id.tv_sign_days)   //已签到多少天
            TextView mTvSignDays;
    @BindView(R.id.sv_scroll)
    NestedScrollView sv_scroll;

    /**
     * Built lazily on the first logout tap and reused for every later tap.
     */
    private ExitLoginDialog confirmDialog; //用于提示是否退出登录的dialog

    /**
     * Null when DataUserCenter holds no data, which is why the click handlers check it before
     * reading fields.
     */
    UserInfoBean mInfoBean; //用户个人信息

    /**
     * Assigned in initView; success and loadFailed call setRefreshing on it, so those callbacks
     * need initView to have run first.
     */
    private SwipeRefreshLayout swipeRefreshLayout; //刷新

    /**
     * Hidden until the scroll view passes the threshold set in initView's scroll listener.
     */
    protected Toolbar toolbar;

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_home_mine, container, false);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        // Registered before anything else so onRefreshMineInfo can receive events; onDestroy
        // unregisters it.
        registerEventBus(); //进行eventbus订阅

        // Binds the fields against the host activity's view hierarchy, so each @BindView id must
        // be present in the activity's inflated content.
        unbinder = ButterKnife.bind(this, getActivity());
        toolbar = findViewById(R.id.toolbar);

        // bindingWeChat uses api, so it must be created before a WeChat row can be tapped.
        api = WXAPIFactory.createWXAPI(getActivitySafely(), WECHAT_APP_ID, false);
        api.registerApp(WECHAT_APP_ID);

        // Paints the cached data at once, before the presenter's network refresh below returns.
        initUserInfo(); //获取用户信息

        //获取屏幕宽度
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels; it drives the header image size below.
        int windowWidth = windowManager.getDefaultDisplay().getWidth();

        //进行图片适配
        RelativeLayout.LayoutParams backGroundParams = (RelativeLayout.LayoutParams) mineBackground.getLayoutParams();
        backGroundParams.width = windowWidth;
        // Keeps a 375:313 aspect ratio using integer math; a 1080 px wide screen gives 1080 * 313
        // / 375 = 901 px high, with the fraction dropped.
        backGroundParams.height = windowWidth * 313 / 375;
        mineBackground.setLayoutParams(backGroundParams);

        //设置刷新
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);//刷新进度条颜色变化
        // First load happens here. Later loads come from pull-to-refresh, and success or loadFailed
        // stop the spinner.
        getMPresenter().UpdateUserInfo(getActivity());

        // Pull-to-refresh reuses the same presenter call; the spinner is stopped only by success
        // or loadFailed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMPresenter().UpdateUserInfo(getActivity()); //刷新数据
            }
        });
        // View.setOnScrollChangeListener needs API 23, which is why initView carries @RequiresApi
        // for M.
        sv_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is the new scroll Y. Past 60dp (converted to px for this screen) the toolbar
                // replaces the header image, and scrolling back above 60dp restores the image.
                if (scrollY > Utils.dip2px(getActivitySafely(),60)) {
                    toolbar.setVisibility(View.VISIBLE);
                    mineBackground.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.GONE);
                    mineBackground.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 初始化用户数据
     */
    private void initUserInfo() {
        //设置清除缓存信息
        File mFile = new File(getActivitySafely().getCacheDir().getPath());
        // Stays null if getCacheSize throws, and then the cache label keeps its previous text.
        String cacheSize = null;
        try {
            cacheSize = DataCleanManager.getCacheSize(mFile);
            mTvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reloaded on every call, so edits made on other screens show when this method reruns.
        mInfoBean = DataUserCenter.getInstance().getOriginalData();
        // With no cached user, nothing below runs and every view keeps what it showed before.
        if (mInfoBean != null) {
            // Empty fields are skipped rather than cleared, so an earlier value stays on screen.
            if (!TextUtils.isEmpty(mInfoBean.phone_num))
                tvMyPhone.setText(mInfoBean.phone_num); //电话号码

            if (!TextUtils.isEmpty(mInfoBean.name))
                tvMyName.setText(mInfoBean.name); //名字

            if (!TextUtils.isEmpty(mInfoBean.sign))
                tvMySign.setText(mInfoBean.sign); //个性签名


            // "0" is shown as unbound in red; any other non-empty value is shown as bound in gray.
            if (!TextUtils.isEmpty(mInfoBean.qq_bind)) {
                if (mInfoBean.qq_bind.equals("0")) {
                    tvMyQQ.setText("未绑定"); //qq未绑定
                    tvMyQQ.setTextColor(getActivity().getResources().getColor(R.color.rcolor_red_ff7674));
                } else {
                    tvMyQQ.setText("已绑定"); //qq已绑定
                    tvMyQQ.setTextColor(getActivity().getResources().getColor(R.color.rcolor_000000_66));
                }
            }

            if (!TextUtils.isEmpty(mInfoBean.wx_bind)) {
                if (mInfoBean.wx_bind.equals("0")) {
                    tvMyWeixin.setText("未绑定"); //微信未绑定
                    tvMyWeixin.setTextColor(getActivity().getResources().getColor(R.color.rcolor_red_ff7674));
                } else {
                    tvMyWeixin.setText("已绑定"); //微信已绑定
                    tvMyWeixin.setTextColor(getActivity().getResources().getColor(R.color.rcolor_000000_66));
                }
            }

            // sign_in true means sign-in is still open: the label invites it and is made
            // clickable, and onViewClicked calls the presenter only in that case. The false branch
            // changes the text only.
            if (!mInfoBean.sign_in){
                mTvAttdanceAdd.setText("已签到");
            }else {
                mTvAttdanceAdd.setText("签到");
                mTvAttdanceAdd.setClickable(true);
            }

            // Levels 0 to 4 each light one more badge in order come, 3, 10, 30; level 2, for
            // example, lights come and 3 while 10 and 30 stay gray. Any other value leaves the
            // four images unchanged.
            if (!TextUtils.isEmpty(mInfoBean.execution)) {
                if (mInfoBean.execution.equals("0")) { //灰色就位图标
                    mIvActionCome.setImageResource(R.mipmap.action_just_come_01_gray);
                    mIvActionSign.setImageResource(R.mipmap.action_sigin_in_03_gray);
                    mIvActionSign10.setImageResource(R.mipmap.action_sigin_in_10_gray);
                    mIvActionSign30.setImageResource(R.mipmap.action_sigin_in_30_gray);
                } else if (mInfoBean.execution.equals("1")){ //彩色就位
                    mIvActionCome.setImageResource(R.mipmap.action_just_come_01);
                    mIvActionSign.setImageResource(R.mipmap.action_sigin_in_03_gray);
                    mIvActionSign10.setImageResource(R.mipmap.action_sigin_in_10_gray);
                    mIvActionSign30.setImageResource(R.mipmap.action_sigin_in_30_gray);
                }else if (mInfoBean.execution.equals("2")){
                    mIvActionCome.setImageResource(R.mipmap.action_just_come_01);
                    mIvActionSign.setImageResource(R.mipmap.action_sigin_in_03);
                    mIvActionSign10.setImageResource(R.mipmap.action_sigin_in_10_gray);
                    mIvActionSign30.setImageResource(R.mipmap.action_sigin_in_30_gray);
                }else if (mInfoBean.execution.equals("3")){
                    mIvActionCome.setImageResource(R.mipmap.action_just_come_01);
                    mIvActionSign.setImageResource(R.mipmap.action_sigin_in_03);
                    mIvActionSign10.setImageResource(R.mipmap.action_sigin_in_10);
                    mIvActionSign30.setImageResource(R.mipmap.action_sigin_in_30_gray);
                }else if (mInfoBean.execution.equals("4")){
                    mIvActionCome.setImageResource(R.mipmap.action_just_come_01);
                    mIvActionSign.setImageResource(R.mipmap.action_sigin_in_03);
                    mIvActionSign10.setImageResource(R.mipmap.action_sigin_in_10);
                    mIvActionSign30.setImageResource(R.mipmap.action_sigin_in_30);
                }
            }
            if (!TextUtils.isEmpty(mInfoBean.sign_total)) {
                // For sign_total "12" the text is "已签到12天", six chars: indices 0-3 gray, 3-5 red
                // for the digits, 5-6 gray for the last char.
                SpannableString ss = new SpannableString("已签到" + mInfoBean.sign_total + "天");
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rcolor_000000_66)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rcolor_red_ff7674)), 3, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rcolor_000000_66)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvSignDays.setText(ss);
            }
            // Glide falls back to the default photo if the load fails; an empty URL sets that same
            // default directly.
            if (!TextUtils.isEmpty(mInfoBean.img_url))
                Glide.with(this).load(mInfoBean.img_url).error(R.drawable.icon_user_default_photo).into(ivMyPhoto); //头像

            else
                ivMyPhoto.setImageResource(R.drawable.icon_user_default_photo);
        }
    }

    /**
     * Repaints from DataUserCenter each time the fragment returns, such as after the info or phone
     * screens close.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    /**
     * One handler serves every listed id; ids not matched by a case do nothing.
     */
    @OnClick({R.id.rl_my_photo, R.id.rl_about_us, R.id.rl_my_phone, R.id.rl_feedback, R.id.rl_download, R.id.rl_my_weixin, R.id.rl_my_qq, R.id.tv_exit_login, R.id.rl_clear_cache, R.id.rl_live_learn_record, R.id.rl_mine_provity, R.id.tv_go_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_provity://我的徽章
                // The badge screen reads its extras from mInfoBean, so the tap is ignored until
                // user data exists.
                if (mInfoBean == null) break;
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(mInfoBean.execution)){
                    // Extras are added only when non-empty, so MineBadgeActivity may receive
                    // neither key.
                    intent.putExtra("execution",mInfoBean.execution);
                }

                if (!TextUtils.isEmpty(mInfoBean.will_power)){
                    intent.putExtra("will_power",mInfoBean.will_power);
                }
                // String concatenation prints "null" for a missing field instead of throwing.
                Log.i("mInfoBean.execution:",mInfoBean.execution + ",mInfoBean.will_power:"+mInfoBean.will_power);
                intent.setClass(getActivitySafely(), MineBadgeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_live_learn_record://学习记录
                Intent learnrecord = new Intent();
                learnrecord.setClass(getActivitySafely(), HomeLearnRecordActivity.class);
                startActivity(learnrecord);
                break;
            case R.id.rl_my_photo://我的信息
                LauncherFacade.Mine.launchMineInfoActivity(getActivity());
                break;
            case R.id.tv_go_sign://签到
                // Only sends the attendance request while sign_in is true; attendanceSuccess then
                // updates the label.
                if (mInfoBean != null && mInfoBean.sign_in){//防止签到重复
                    getMPresenter().StudentAttendance(getActivitySafely());
                }

                break;
            case R.id.rl_feedback://意见反馈
                LauncherFacade.Mine.launchFeedBackActivity(getActivity());
                break;
            case R.id.rl_download://下载管理
                LauncherFacade.Mine.launchDownListActivity(getActivity());
                break;
            case R.id.rl_about_us://关于我们
                LauncherFacade.Mine.launchAboutUsActivity(getActivity());
                break;
            case R.id.rl_my_phone://设置
                LauncherFacade.Mine.launchModifyPhoneActivity(getActivity());
                break;
            case R.id.tv_exit_login:
                popLogout();
                break;
            case R.id.rl_my_qq://绑定qq
                bindingQQ();
                break;
            case R.id.rl_my_weixin://绑定微信
                bindingWeChat();
                break;
            case R.id.rl_clear_cache://清除缓存
                showClearCacheDialog();
                break;
        }
    }

    /**
     * Builds a full-width dialog each time it is called; tapping outside dismisses it.
     */
    private void showClearCacheDialog() {
        View mDialogView = getLayoutInflater().inflate(R.layout.clear_cache_dialog, null);
        final Dialog cachedialog = new Dialog(getActivitySafely(), R.style.transparentFrameWindowStyle);
        cachedialog.setContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window cacheWindow = cachedialog.getWindow();
        cacheWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = cacheWindow.getAttributes();
        wl.x = 0;
        wl.y = getActivitySafely().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited width, height and offsets to the dialog window after show-time
        // attributes were read.
        cachedialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        cachedialog.setCanceledOnTouchOutside(true);
        cachedialog.show();

        // The buttons come from the inflated dialog layout, not from the fragment's views.
        Button btnClear = mDialogView.findViewById(R.id.btn_clear);
        Button btnCancel = mDialogView.findViewById(R.id.btn_cancel);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the label is set to a fixed "0.0KB" rather than measured again; if
                // cleanInternalCache throws, the label and toast are skipped but the dialog still
                // closes.
                try {
                    DataCleanManager.cleanInternalCache(getActivitySafely());
                    mTvCache.setText("0.0KB");
                    toastShort("清除缓存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cachedialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cachedialog.dismiss();
            }
        });
    }


    /**
     * Created in initView and used only by bindingWeChat.
     */
    private IWXAPI api;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; //微信api
    private static final String WECHAT_SECERT = "YOUR_WECHAT_APP_SECRET"; //微信秘钥

    /**
     * Returns before touching mInfoBean when the WeChat client is absent.
     */
    private void bindingWeChat() {
        if (!api.isWXAppInstalled()) {
            toastShort("您还未安装微信客户端,请先下载微信客户端");
            return;
        }
        // Re-read so the bound or unbound choice uses the latest cached state.
        mInfoBean = DataUserCenter.getInstance().getOriginalData();

        // Null data or an empty wx_bind makes the tap do nothing.
        if (mInfoBean != null && !TextUtils.isEmpty(mInfoBean.wx_bind)) {
            if (mInfoBean.wx_bind.equals("0")) {//未绑定，发起微信授权
                SendAuth.Req req = new SendAuth.Req();
                // Requests the user-info scope; the auth result is delivered by the WeChat SDK
                // outside this fragment.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            } else {
                // Already bound: tapping offers unbinding, which needs the account password.
                showUnbindDialog(false); //点击后弹出解绑dialog
            }
        }
    }

    private String TENCENT_APP_ID = "YOUR_QQ_APP_ID"; //qq的APPID
    private Tencent mTencent = null;
    private boolean isServerSideLogin = false;
    private String weChatCode = null;

    /**
     * "0" starts QQ authorization; any other non-empty qq_bind value opens the unbind dialog, and
     * null data or an empty value does nothing.
     */
    private void bindingQQ() {
        mInfoBean = DataUserCenter.getInstance().getOriginalData();
        if (mInfoBean != null && !TextUtils.isEmpty(mInfoBean.qq_bind)) {
            if (mInfoBean.qq_bind.equals("0")) {
                // A new Tencent instance is created on each unbound tap and kept in mTencent,
                // which onActivityResult then uses.
                mTencent = Tencent.createInstance(TENCENT_APP_ID, getActivitySafely().getApplicationContext());
                // Without a valid session, login starts with scope "all" and loginListener, whose
                // doComplete hands the openid and token to the presenter.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", loginListener);
                } else {
                    // With the flag set, the session is logged out and login restarts, and the
                    // flag is cleared so the next tap takes the normal path.
                    if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                        mTencent.logout(getActivitySafely());
                        mTencent.login(this, "all", loginListener);
                        isServerSideLogin = false;
                        Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
                        return;
                    }
                    // A valid session without the flag is only logged out; no login starts, so the
                    // user must tap again to bind.
                    mTencent.logout(getActivitySafely());
                }
            } else {
                showUnbindDialog(true); //点击后弹出解绑dialog
            }
        }
    }

    /**
     * 解绑dialog
     *
     * @param isQQ true:qq false:wechat
     */
    private void showUnbindDialog(boolean isQQ) {
        // A new dialog per call; the isQQ flag picks the message text and which presenter unbind
        // call runs.
        AlertDialog unbindDialog = new AlertDialog.Builder(getActivitySafely()).create();

        View view = LayoutInflater.from(getActivitySafely()).inflate(R.layout.dialog_unbind_qq, null);
        TextView tvUnbindText = view.findViewById(R.id.tv_unbind_text);
        if (isQQ){
            tvUnbindText.setText("解绑QQ账号将无法使用QQ登录，是否确认解除绑定");
        }else{
            tvUnbindText.setText("解绑微信账号将无法使用微信登录，是否确认解除绑定");
        }
        final EditText etPwd = view.findViewById(R.id.et_password);
        TextView tvConfirmUnbind = view.findViewById(R.id.tv_confirm_unbind);
        TextView tvCancelUnbind = view.findViewById(R.id.tv_cancel_unbind);
        tvConfirmUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed password must be non-empty; otherwise a toast asks for it and the
                // dialog stays open.
                String pwd = etPwd.getText().toString().trim();
                if (pwd != null && !TextUtils.isEmpty(pwd) && !pwd.equals("")) {
                    if (isQQ){
                        getMPresenter().QQUnBind(pwd, getActivitySafely());
                    }else{
                        getMPresenter().WeChatUnbind(pwd, getActivitySafely());
                    }
                    // The dialog closes right after the request is sent, without waiting for the
                    // presenter's result.
                    if (unbindDialog.isShowing()) unbindDialog.dismiss();
                } else {
                    toastShort("请输入密码");
                }
            }
        });
        tvCancelUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindDialog.isShowing()) unbindDialog.dismiss();
            }
        });
        unbindDialog.setView(view);
        unbindDialog.show();
    }


    /**
     * 显示退出登录弹框
     */
    private void popLogout() {
        // The dialog's cancel slot carries the "退出登录" label and the logout action, while the
        // confirm slot shows "取消" with no listener set here.
        if (confirmDialog == null) {
            confirmDialog = new ExitLoginDialog(getActivity());
            confirmDialog.setCancelText("退出登录"); //设置文本
            confirmDialog.setConfirmText("取消");
            confirmDialog.setCancelColor(getActivity().getResources().getColor(R.color.rcolor_red_ff7674)); //设置颜色
            confirmDialog.setConfirmColor(getActivity().getResources().getColor(R.color.rcolor_999999_100));
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //退出登录,跳转到登录界面
                    // Steps run in order: leave chat, empty the message list, clear stored login
                    // data, then open login and finish the host activity.
                    MyApp.getInstance().getmAgoraAPI().logout(); //退出聊天
                    Constant.cleanMessageListBeanList(); //清空消息列表
                    LoginHelper.getInstance().clearLoginData();
                    confirmDialog.dismiss();
                    LauncherFacade.Login.launchLoginActivity(getActivity());
                    getActivity().finish();
                }
            });
        }
        confirmDialog.show(); //显示dialog
    }

    /**
     * 通过eventbus刷新个人中心
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMineInfo(RefreshMineInfoEvent event) {
        initUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //qq登录返回
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        // mTencent is the instance created by the last bindingQQ call.
        mTencent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * qq登录回调
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                // JSONObject.get throws JSONException for a missing key, which is caught below so
                // no bind request is sent.
                String openid = (String) values.get("openid");
                String access_token = (String) values.get("access_token");
                // Both values must be present before the presenter binds the QQ account.
                if (openid != null && access_token != null) {
                    getMPresenter().QQLoginBind(openid, access_token, getActivitySafely());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Filters QQ SDK callbacks: null and empty-object responses only show a toast, and anything
     * else reaches doComplete.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Toast.makeText(getActivitySafely(), String.valueOf(response),
                        Toast.LENGTH_SHORT).show();

                return;
            }
            // The cast expects the SDK to pass a JSONObject; any other type would throw
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object shows its text "{}" in a toast and stops.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(getActivitySafely(), response.toString(),
                        Toast.LENGTH_SHORT).show();

                return;
            }
            doComplete(jsonResponse);
        }

        /**
         * Does nothing by default; loginListener overrides it to send the bind request.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivitySafely(), "返回为空onError",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            // Clearing the flag on cancel means the next bindingQQ tap does not take the
            // logout-and-retry path.
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
            Toast.makeText(getActivitySafely(), "onCancel", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Unregisters and unbinds what initView set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(); //反注册订阅
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected HomeMineContract.homeMinePresenter createPresenter() {
        // Created by the MVP base class; getMVPView returns this fragment as the view it reports
        // to.
        return new HomeMineContract.homeMinePresenter();
    }

    @Override
    public void showLoading(boolean loading) {
        // Maps the presenter's flag to the base class's show and hide calls.
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void toast(String msg) {
        toastShort(msg);
    }

    @Override
    protected BaseView getMVPView() {
        return this;
    }

    /**
     * Stops the pull spinner and repaints from whatever DataUserCenter now holds.
     */
    @Override
    public void success() {
        swipeRefreshLayout.setRefreshing(false);
        initUserInfo();
    }

    @Override
    public void fail() {//重新登录
        MyApp.getInstance().getmAgoraAPI().logout(); //退出聊天
        Constant.cleanMessageListBeanList(); //清空消息列表
        LoginHelper.getInstance().clearLoginData(); //清空登录数据
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(getActivity()); //跳转到登录界面
    }

    /**
     * Only stops the spinner; the views keep showing the last cached data.
     */
    @Override
    public void loadFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void attendanceSuccess() {
        // Shows the signed state right away, before any later repaint from initUserInfo.
        mTvAttdanceAdd.setText("已签到");
        // Blocks further taps until initUserInfo shows the sign-in open again.
        mTvAttdanceAdd.setClickable(false);
    }

}
