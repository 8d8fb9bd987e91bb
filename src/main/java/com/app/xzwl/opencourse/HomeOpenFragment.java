/*
 * Fragment listing open-course live sessions. initView sizes the header and asks the presenter for
 * the list; openCourseList appends the before and after sessions to liveList and builds a vertical
 * RecyclerView with HomeOpenAdapter. Pull-to-refresh clears liveList and requests again, and every
 * scroll posts a handler message that swaps the two header images depending on whether the list
 * has left the top. A row tap either requests live info, after which setEnterLive opens the live
 * room, or records a replay and opens the audio player; fail() logs the user out and returns to
 * login.
 */
package com.app.xzwl.opencourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseMVPFragment;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeOpenLiveBean;
import com.app.xzwl.homepage.live.event.AgoralIsTalkFailEvent;
import com.app.xzwl.homepage.live.event.AgoralIsTalkSuccessEvent;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.activity.AudioMinePlayActivity;
import com.app.xzwl.opencourse.adapter.HomeOpenAdapter;
import com.app.xzwl.opencourse.bean.HomeOpenBean;
import com.app.xzwl.opencourse.contract.OpenCourseContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeOpenFragment extends BaseMVPFragment<OpenCourseContract.OpenCoursePresenter> implements OpenCourseContract.OpenCourseView {
    private ImageView mIvBackground;
    private ImageView mIvBackground1;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeOpenAdapter openAdapter;
    private List<HomeOpenBean.OpenLive> liveList=new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    /**
     * Name of the course last tapped for live entry, kept until setEnterLive runs.
     */
    private String product_name="";
    @SuppressLint("WrongConstant")
    @Override
    protected View inflateFragment(ViewGroup mContainer) {
        return mInflater.inflate(R.layout.fragment_home_open, mContainer,false);
    }

    @Override
    protected void initView() {
        mIvBackground=findViewById(R.id.iv_title_background);
        mIvBackground1=findViewById(R.id.iv_title_background1);
        swipeRefreshLayout=findViewById(R.id.swipeLayout);
        mRecyclerView=findViewById(R.id.rvClassList);
        int windowsWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvBackground.getLayoutParams();
        //修改属性
        params.width = windowsWidth;
        // The header keeps a 375:161 ratio to the screen width, e.g. 1080 px wide gives
        // 1080*161/375 = 463 px high after integer division.
        params.height = windowsWidth * 161 / 375;
        mIvBackground.setLayoutParams(params);
        getMPresenter().OpenCourseListInfo(getActivitySafely());

        // Clearing before the request stops the next response from appending copies of rows
        // already held in liveList.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (liveList.size() > 0) {
                liveList.clear();
            }
            getMPresenter().OpenCourseListInfo(getActivitySafely());
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll callback posts message 1; the handler ignores the message code and
                // only re-checks the scroll offset.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected OpenCourseContract.OpenCoursePresenter createPresenter() {
        return new OpenCourseContract.OpenCoursePresenter();
    }

    @Override
    protected BaseView getMVPView() {
        return this;
    }
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any offset above zero shows the second header image; back at the top the first one
            // returns.
            if (getScollYDistance()>0) {
                //上滑
                mIvBackground.setVisibility(View.GONE);
                mIvBackground1.setVisibility(View.VISIBLE);
            }else{
                mIvBackground.setVisibility(View.VISIBLE);
                mIvBackground1.setVisibility(View.GONE);
            }
            return true;
        }
    });

    /**
     * Last offset computed by getScollYDistance.
     */
    private int iResult;
    public int getScollYDistance() {
        // Estimates pixels scrolled as the rows above the first visible one times that row's
        // height, plus how far it is cut off at the top; this assumes equal row heights, e.g.
        // position 2, height 300 and top -50 give 2*300+50 = 650.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        iResult = (position) * itemHeight - firstVisiableChildView.getTop();
        return iResult;
    }

    @Override
    public void openCourseList(HomeOpenBean body) {
        // Stops the spinner for both the first load and a pull-to-refresh.
        swipeRefreshLayout.setRefreshing(false);
        List<HomeOpenBean.OpenLive> before_live=body.before_live;
        List<HomeOpenBean.OpenLive> after_live=body.after_live;
        // before_live rows are appended first, then after_live, each skipped when null or empty.
        if(before_live!=null&&before_live.size()>0){
            liveList.addAll(before_live);
        }
        if(after_live!=null&&after_live.size()>0){
            liveList.addAll(after_live);
        }
        if(liveList!=null&&liveList.size()>0) {
            // Each non-empty response builds a new layout manager and adapter, replacing the
            // previous ones, and hands liveList to setItems.
            linearLayoutManager = new LinearLayoutManager(getActivitySafely());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            openAdapter = new HomeOpenAdapter(getActivitySafely());
            openAdapter.setItems(liveList, true);
            mRecyclerView.setAdapter(openAdapter);
        }
        // the adapter does not exist yet if the first load returned no courses
        if (openAdapter == null) {
            return;
        }
        // The listener is set again on every response. pos indexes the adapter's rows, which stay
        // shown while a refresh has emptied liveList.
        openAdapter.setLiveListener(new HomeOpenAdapter.GoEnterLiveListener() {
            @Override
            public void goEnterLive(int pos) {
                // The course name is saved so setEnterLive, called once GetLiveInfo returns, can
                // pass it to the live room.
                product_name=openAdapter.getItems().get(pos).name;
                getMPresenter().GetLiveInfo(getActivitySafely(),openAdapter.getItems().get(pos).guid);
            }
            @Override
            public void goEnterRecord(String video_url, String project_name,int pos) {
                // Sends the row's guid twice plus "1" to the presenter, then opens the player
                // straight away without waiting for that call.
                getMPresenter().GetRecordLive(getActivitySafely(),openAdapter.getItems().get(pos).guid,openAdapter.getItems().get(pos).guid,"1");
                Intent intent=new Intent();
                intent.setClass(getActivitySafely(), AudioMinePlayActivity.class);
                intent.putExtra("video_url",video_url);
                intent.putExtra("project_name",project_name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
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
    public void fail() {
        // Order of the logout: leave the Agora session, clear cached messages and login data,
        // close all activities, then start the login screen.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(getActivity());
    }

    @Override
    public void talkSuccess() {
        // Sticky posts let subscribers that register later still receive the latest talk result.
        EventBus.getDefault().postSticky(new AgoralIsTalkSuccessEvent());
    }
    @Override
    public void talkFail() {
        EventBus.getDefault().postSticky(new AgoralIsTalkFailEvent());
    }

    @Override
    public void setEnterLive(HomeOpenLiveBean liveBean) {
        String channelId = liveBean.channel_id;
        // Opens the live room tagged "OpenCourse" with the saved course name and the returned
        // channel id; the remaining arguments are empty strings and 0.
        LauncherFacade.Home.launchLiveRoomActivity(getActivity(), "OpenCourse", product_name, channelId, "", "", 0L);
    }

    @Override
    public void failNetError() {
        // On a network error only the spinner stops; rows already in the adapter stay shown.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
