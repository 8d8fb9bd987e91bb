/*
 * Builds the home page from several section views, wires each section's callbacks to screen
 * launches, and fills the sections with presenter results. initView finds the views, sizes two
 * banners to the screen width, installs the listeners and starts the first load with GetWheelInfo.
 * The same call runs on pull-to-refresh and on a RefreshLeanRecordEvent. setFlowView and
 * setLearnRecord fill the sections and show or hide the optional ones. A two-step tip overlay
 * stays until the user dismisses it, and that choice is stored in shared preferences.
 */
package com.app.xzwl.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseMVPFragment;
import com.app.bussiness.base.mvp.BaseView;
import com.app.widget.customfreshview.PtrDefaultHandler;
import com.app.widget.customfreshview.PtrFrameLayout;
import com.app.xzwl.MainActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.audio.event.RefreshLeanRecordEvent;
import com.app.xzwl.homepage.bean.HomeCoverFlowBean;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.app.xzwl.homepage.bean.HomeOpenLiveBean;
import com.app.xzwl.homepage.contract.HomePageContract;
import com.app.xzwl.homepage.live.event.AgoralIsTalkFailEvent;
import com.app.xzwl.homepage.live.event.AgoralIsTalkSuccessEvent;
import com.app.xzwl.homepage.view.HomePageCoverFlowView;
import com.app.xzwl.homepage.view.HomePageLabelView;
import com.app.xzwl.homepage.view.HomePageLearnRecordView;
import com.app.xzwl.homepage.view.HomePageLiveView;
import com.app.xzwl.homepage.view.HomePageOpenLiveView;
import com.app.xzwl.homepage.view.HomePageTopSearchView;
import com.app.xzwl.homepage.view.HomePageXingzhiInfoView;
import com.app.xzwl.homepage.view.SubPtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 首页
 */
public class HomePageFragment extends BaseMVPFragment<HomePageContract.FlowPresenter> implements HomePageContract.FlowView {


    private HomePageTopSearchView homePageTopSearchView;//顶部信息，搜索 消息 缓存
    private HomePageXingzhiInfoView homePageXingzhiInfoView;//七大行至信息
    private HomePageLabelView homePageLabelView;//标签
    private HomePageCoverFlowView homePageCoverFlowView;//轮播表
    private HomePageLearnRecordView homePageMyClassView;//学习进度条
    private HomePageLiveView homePageLiveView;//专属直播
    private HomePageOpenLiveView homePageOpenLiveView;//公开课
    private SubPtrClassicFrameLayout swipeRefreshLayout;
    /**
     * Set when an open-course entry is chosen and read later by setEnterLive. The empty default is
     * used if setEnterLive runs before any choice.
     */
    private String product_name = "";
    private LinearLayout scrollview_content;//最下层滚动区域
    private RelativeLayout rl_my_class;//我的课程
    RelativeLayout rl_tip;//提示
    RelativeLayout rl_tip1;//提示
    /**
     * Read from the "ISFIRSTRUN" preference, which defaults to true, so a new install shows the
     * tips.
     */
    private boolean isFirstRun;//是否第一次运行
    TextView mTvKnow;




    @Override
    @SuppressLint("WrongConstant")
    protected View inflateFragment(ViewGroup parent) {
        return mInflater.inflate(R.layout.fragment_home_page, parent, false);
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregisterEventBus in onDestroy, so the subscriber
        // stays active for the whole fragment lifetime.
        registerEventBus();
        rl_tip = findViewById(R.id.rl_tip);
        rl_tip1 = findViewById(R.id.rl_tip1);
        mTvKnow = findViewById(R.id.tv_I_know);
        isFirstRun = MyApp.SP.getBoolean("ISFIRSTRUN", true);
        // On a first run only rl_tip is made visible here. rl_tip1 keeps its layout visibility
        // until rl_tip is tapped.
        if (isFirstRun) {
            rl_tip.setVisibility(View.VISIBLE);
        } else {
            rl_tip.setVisibility(View.GONE);
            rl_tip1.setVisibility(View.GONE);
        }
        // Tapping the first tip swaps it for the second, so the tips appear in a fixed order.
        rl_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_tip.setVisibility(View.GONE);
                rl_tip1.setVisibility(View.VISIBLE);
            }
        });
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously, so the tips stay hidden on the next
                // launch.
                MyApp.EDIT.putBoolean("ISFIRSTRUN", false).commit();
                rl_tip.setVisibility(View.GONE);
                rl_tip1.setVisibility(View.GONE);
            }
        });
        scrollview_content = findViewById(R.id.scrollview_content);
        rl_my_class = findViewById(R.id.rl_my_class);
        homePageTopSearchView = findViewById(R.id.homeSearchView);
        homePageLabelView = findViewById(R.id.homeLabelView);
        homePageCoverFlowView = findViewById(R.id.homeCoverFlowView);
        homePageMyClassView = findViewById(R.id.HomeClassView);
        homePageXingzhiInfoView = findViewById(R.id.HomeInfoView);
        homePageLiveView = findViewById(R.id.HomeLiveView);
        homePageOpenLiveView = findViewById(R.id.HomeOpenView);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homePageXingzhiInfoView.getLayoutParams();
        layoutParams.width = width;
        // Keeps a 375:160 aspect ratio using integer division. A 1080 px width gives 1080 × 160 /
        // 375 = 460 px. The cover-flow view gets the same size.
        int height = width * 160 / 375;
        layoutParams.height = height;
        homePageXingzhiInfoView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams coverFlowParams = (LinearLayout.LayoutParams) homePageCoverFlowView.getLayoutParams();
        coverFlowParams.width = width;
        coverFlowParams.height = height;
        homePageCoverFlowView.setLayoutParams(coverFlowParams);
        // The first load happens as soon as the views are wired. Pull-to-refresh and
        // RefreshLeanRecordEvent repeat this same call.
        getMPresenter().GetWheelInfo(getActivity());
        homePageMyClassView.setGoStudyListener(new HomePageLearnRecordView.LearnRecordGoStudyListener() {
            @Override
            public void goStudy(String classid, String cid, String url, String cname, String last_id, String ratio_total, String last_pos, String progress){
                LauncherFacade.Home.launchAudioActivity(getActivity(),classid,cid,url,cname,last_id,ratio_total,last_pos,progress);
            }

            @Override
            public void goClass() {
                // Opens MainActivity with TAG "goCourse", the same intent the rl_my_class click
                // sends.
                Intent intent = new Intent();
                intent.putExtra("TAG", "goCourse");
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        homePageLiveView.setGoStudyListener(new HomePageLiveView.LiveGoStudyListener() {
            @Override
            public void goClass(String channelId) {
                LauncherFacade.Home.launchLiveListActivity(getActivity(), channelId);
            }
        });
        homePageLabelView.setInfoListener(new HomePageLabelView.StudentInfoListener() {
            @Override
            public void goStudentEducation() {
                LauncherFacade.Home.launchStudentActivity(getActivity());
            }

            @Override
            public void goStudentGraduate() {
                LauncherFacade.Home.launchGraduateActivity(getActivity());
            }

            @Override
            public void goQualification() {
                LauncherFacade.Home.launchQuficationActivity(getActivity());
            }
        });
        homePageTopSearchView.setDownListener(new HomePageTopSearchView.DownInfoListener() {
            @Override
            public void goDownInfo() {
                LauncherFacade.Mine.launchDownListActivity(getActivity());
            }

            @Override
            public void goHisInfo(String classid, String cid, String url, String cname, String last_id, String ratio_total, String last_pos, String progress) {
                LauncherFacade.Home.launchAudioActivity(getActivity(),classid,cid,url,cname,last_id,ratio_total,last_pos,progress);
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        // The pull gesture only triggers a reload. The indicator ends when setFlowView or
        // failNetError calls refreshComplete.
        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMPresenter().GetWheelInfo(getActivity());
            }
        });
        rl_my_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("TAG", "goCourse");
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected HomePageContract.FlowPresenter createPresenter() {
        return new HomePageContract.FlowPresenter();
    }

    @Override
    protected BaseView getMVPView() {
        return this;
    }

    /**
     * The same bean feeds both the cover-flow and info banners.
     */
    @Override
    public void setFlowView(HomeCoverFlowBean bean) {
        swipeRefreshLayout.refreshComplete();
        homePageCoverFlowView.setData(bean);
        homePageXingzhiInfoView.setData(bean);
    }

    @Override
    public void setLearnRecord(HomeLearnRecordBean bean) {
        // scrollview_content is made visible with the first learn-record result if it was hidden.
        if (scrollview_content.getVisibility() == View.GONE) {
            scrollview_content.setVisibility(View.VISIBLE);
        }
        homePageTopSearchView.setData(bean);
        // The live and open-course sections show only when their part of the bean is non-null.
        // Otherwise they are hidden, so stale content from an earlier load is not shown.
        if (bean.exclusiveLive != null) {
            homePageLiveView.setVisibility(View.VISIBLE);
            homePageLiveView.setData(bean);
        } else {
            homePageLiveView.setVisibility(View.GONE);
        }
        if (bean.openLive != null) {
            homePageOpenLiveView.setVisibility(View.VISIBLE);
            homePageOpenLiveView.setData(bean);
        } else {
            homePageOpenLiveView.setVisibility(View.GONE);
        }
        // The learning-progress section shows only for type 1 or 2. Any other value hides it.
        if (bean.type == 2 || bean.type == 1) {
            homePageMyClassView.setVisibility(View.VISIBLE);
            homePageMyClassView.setData(bean);
        } else {
            homePageMyClassView.setVisibility(View.GONE);
        }
        // The listener is installed again on every result. goClass stores the course name first so
        // that setEnterLive can pass it on.
        homePageOpenLiveView.setGoStudyListener(new HomePageOpenLiveView.LiveGoStudyListener() {
            @Override
            public void goClass(String channelId, String name) {
                product_name = name;
                getMPresenter().GetLiveInfo(getActivity(), channelId);
            }

            @Override
            public void goOpenCourse() {
                Intent intent = new Intent();
                intent.putExtra("TAG", "goOpenCourse");
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void toast(String message) {
        toastShort(message);
    }

    /**
     * Sends the user to login and finishes the host activity.
     */
    @Override
    public void fail() {
        LauncherFacade.Login.launchLoginActivity(getActivity());
        getActivity().finish();
    }

    @Override
    public void talkSuccess() {
        // Posted as sticky, so a subscriber that registers later still receives the latest event.
        EventBus.getDefault().postSticky(new AgoralIsTalkSuccessEvent());

    }

    @Override
    public void talkFail() {
        EventBus.getDefault().postSticky(new AgoralIsTalkFailEvent());

    }

    @Override
    public void setEnterLive(HomeOpenLiveBean bean) {


        // Uses the name stored when the open course was chosen, with fixed "OpenCourse", empty
        // strings and 0L for the other arguments.
        LauncherFacade.Home.launchLiveRoomActivity(getActivity(), "OpenCourse", product_name, bean.channel_id, "", "", 0L);

    }

    @Override
    public void failNetError() {
        swipeRefreshLayout.refreshComplete();
    }

    //刷新学习进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLearnRecord(RefreshLeanRecordEvent event) {
        getMPresenter().GetWheelInfo(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment.
        unregisterEventBus();
    }
}
