/*
 * Shows the user's classes in a pull-to-refresh RecyclerView, with live classes first and then
 * video courses, under a title bar that changes on scroll. initView sizes the header image, asks
 * the presenter for data, and wires pull-to-refresh to clear the list and fetch again.
 * setLearnRecord appends the response to Lists and builds the adapter and layout manager. Each
 * scroll event posts to mHandler, which switches between the large header and the compact one and
 * titles the bar with the first visible item. fail() logs the messaging client out, clears login
 * data and opens the login screen, while failNetError only stops the spinner.
 */
package com.app.xzwl.course;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseMVPFragment;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.course.adapter.HomeCourseAdapter;
import com.app.xzwl.course.bean.HomeCourseBean;
import com.app.xzwl.course.contract.HomeCourseContract;
import com.app.xzwl.homepage.live.model.Constant;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseFragment extends BaseMVPFragment<HomeCourseContract.HomeCoursePresenter>
        implements HomeCourseContract.HomeCourseView {
    private RecyclerView mRecyclerView;
    private HomeCourseAdapter courseAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view_line;
    private ImageView mIvBackground,mIvBackground1;
    private TextView mTvTitle;
    private LinearLayout ll_empty_list;
    /**
     * This combined list backs the adapter; each response appends to it, and only pull-to-refresh
     * clears it.
     */
    private List<HomeCourseBean.ClassItem> Lists=new ArrayList<>();
    /**
     * Assigned only when a response has items, at the same moment the scroll listener that reads
     * it is added.
     */
    LinearLayoutManager linearLayoutManager ;
    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_home_course, container, false);
    }
    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_course_title);
        mRecyclerView = findViewById(R.id.rvClassList);
        mIvBackground = findViewById(R.id.iv_title_background);
        mIvBackground1 = findViewById(R.id.iv_title_background1);
        view_line=findViewById(R.id.view_line);
        ll_empty_list=findViewById(R.id.ll_empty_list);
        //小尾巴适配
        WindowManager systemService = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = systemService.getDefaultDisplay();
        int  width=display.getWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)mIvBackground.getLayoutParams();
        linearParams.width=width;
        // The header keeps a 375:170 ratio to the screen width; a 1080 px screen gives
        // 1080*170/375 = 489 px after integer division.
        linearParams.height=width*170/375;
        mIvBackground.setLayoutParams(linearParams);

        // The first load starts as soon as the views are bound, before any refresh gesture.
        getMPresenter().GetMyClassInfo(getActivity());
        swipeRefreshLayout=findViewById(R.id.swipeLayout);
        // 设置下拉进度的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // The list is cleared first because setLearnRecord appends to it and never
                // replaces it.
                if(Lists.size()>0) {
                    Lists.clear();
                }
                getMPresenter().GetMyClassInfo(getActivity());
            }
        });

    }
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // getScollYDistance returns the first visible adapter position, so the bar counts as
            // scrolled once item 0 is no longer first.
            int position=getScollYDistance();
            if (position > 0) {
                mIvBackground.setVisibility(View.GONE);
                mIvBackground1.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.GONE);
                // The loop finds the item at the first visible position; live items are titled by
                // name and video courses by className.
                for(int i=0;i<Lists.size();i++) {
                    if (linearLayoutManager.findFirstVisibleItemPosition()==i) {
                        if (Lists.get(i).isLive) {
                            mTvTitle.setText(Lists.get(i).name);
                        } else {
                            mTvTitle.setText(Lists.get(i).className);
                        }
                    }
                }
            } else {
                mIvBackground.setVisibility(View.VISIBLE);
                mIvBackground1.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                // Back at the top, the fixed title text is restored.
                mTvTitle.setText("上课");
            }
            return true;
        }
    });
    /**
     * getScollYDistance computes this as position times the first child's height minus its top;
     * for example, position 2, height 300 and top -50 give 650. It is stored here and not
     * returned.
     */
    private int iResult;
    public int getScollYDistance() {
            int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        iResult = position * (firstVisiableChildView.getHeight()) - firstVisiableChildView.getTop();
        return position;
    }
    @Override
    protected HomeCourseContract.HomeCoursePresenter createPresenter() {
        return new HomeCourseContract.HomeCoursePresenter();
    }
    @Override
    public void setLearnRecord(HomeCourseBean bean) {
        swipeRefreshLayout.setRefreshing(false);
        //视频课程信息
       List<HomeCourseBean.ClassItem> CourseLists= bean.dataList;
        //直播课程信息
        List<HomeCourseBean.ClassItem> mLiveLists= bean.live;
        // Live items are tagged and added first so that they come before the video courses in the
        // list.
        if(mLiveLists!=null&&mLiveLists.size()>0) {
            for (int i=0;i<mLiveLists.size();i++) {
                mLiveLists.get(i).isLive=true;
                Lists.add(mLiveLists.get(i));
            }
        }
        if(CourseLists!=null&&CourseLists.size()>0) {
            for (int i=0;i<CourseLists.size();i++) {
                CourseLists.get(i).isLive=false;
                // isOpen is set only on the first video course, whatever the loop index.
                CourseLists.get(0).isOpen=true;
                Lists.add(CourseLists.get(i));
            }
        }
        // Every non-empty response creates a new adapter and layout manager and registers another
        // scroll listener on the same RecyclerView.
        if(Lists!=null&&Lists.size()>0) {
            ll_empty_list.setVisibility(View.GONE);
            courseAdapter = new HomeCourseAdapter(getActivity());
            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(courseAdapter);
            courseAdapter.setItems(Lists, true);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Every scroll step posts message 1; the handler ignores the message contents
                    // and reads the current position from the layout manager.
                    mHandler.sendEmptyMessage(1);
                }
            });
        }else{
            // When both lists are empty or missing, the empty-state view is shown and no adapter
            // is built.
            ll_empty_list.setVisibility(View.VISIBLE);
        }
        // 列表为空时适配器可能尚未创建
        if (courseAdapter != null) {
            courseAdapter.setExpandList(new HomeCourseAdapter.ExpandListListener() {
                @Override
                public void goExpandList() {

                }
            });
        }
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
    public void toast(String message) {
        toastShort(message);
    }

    @Override
    public void fail() {
        swipeRefreshLayout.setRefreshing(false);
        // Logging out of the messaging client and clearing the cached message list happen before
        // the login data is cleared and the activities are closed.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(getActivity());
    }

    @Override
    public void failNetError() {
        // On a network error the login state is left unchanged; only the refresh spinner stops.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected BaseView getMVPView() {
        return this;
    }
}
