/*
 * Shows one class's lessons as a paged list with pull-to-refresh and load-more, filtered by class,
 * course, date and status. The presenter first returns the class list to setLiveShow. It picks the
 * class named by the "class_id" intent extra, fills the date and course pickers and requests page
 * 1. Each page arrives in setLiveRecord, which either builds a new adapter or appends to the
 * current one. Every filter change clears the adapter and mData, then requests page 1 again using
 * the shared classid, course_id, defaulttime and status fields. Tapping a live row stores that
 * row's ids and asks for access; setEnterLive then opens the room with those ids.
 */
package com.app.xzwl.homepage.live;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.changecity.OptionsPickerView;
import com.app.bussiness.changecity.builder.OptionsPickerBuilder;
import com.app.bussiness.changecity.listener.OnOptionsSelectChangeListener;
import com.app.bussiness.changecity.listener.OnOptionsSelectListener;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.util.StatusBarUtil;
import com.app.widget.customfreshview.OnLoadMoreListener;
import com.app.widget.customfreshview.PtrClassicFrameLayout;
import com.app.widget.customfreshview.PtrDefaultHandler;
import com.app.widget.customfreshview.PtrFrameLayout;
import com.app.widget.customfreshview.RecyclerAdapterWithHF;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.adaper.HomeLiveAdapter;
import com.app.xzwl.homepage.live.bean.CourseBean;
import com.app.xzwl.homepage.live.bean.HomeLiveBean;
import com.app.xzwl.homepage.live.bean.HomeLiveTopBean;
import com.app.xzwl.homepage.live.bean.LiveAcessBean;
import com.app.xzwl.homepage.live.bean.LiveStatusBean;
import com.app.xzwl.homepage.live.bean.TimeBean;
import com.app.xzwl.homepage.live.contract.HomeLiveContract;
import com.app.xzwl.homepage.live.event.AgoralIsTalkFailEvent;
import com.app.xzwl.homepage.live.event.AgoralIsTalkSuccessEvent;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.homepage.view.MyRecyclerView;
import com.app.xzwl.mine.activity.AudioMinePlayActivity;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view. Presenter callbacks (setLiveShow, setLiveRecord, setEnterLive,
 * fail, talkSuccess and others) push results back into the fields below, and the click and picker
 * handlers read those fields to build the next request.
 */
public class HomeLiveListActivity extends BaseMvpLiveActivity<HomeLiveContract.LivePresenter> implements HomeLiveContract.LiveView {
    private RelativeLayout mRlBack;
    private MyRecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout llHasLive,llNoLive;
    private TextView mTvSelectProject,mTVClassName,mTvLiveTime,mTvSelectStatus,mTvProjectVideo;
    private ImageView mIvRefreshClass;
    private LinearLayout mLlSelectTime, mLlSelectClass;
    private OptionsPickerView pvOptions,pvProjectOptions;
    private ArrayList<TimeBean> timeItems = new ArrayList<>();
    private ArrayList<CourseBean> projectItems = new ArrayList<>();
    private ArrayList<LiveStatusBean> StatusItems =new ArrayList<>();
    /**
     * classid, defaulttime, status and course_id are the four filters sent with every GetLiveList
     * call. An empty course_id matches the "全部" entry that getProjectData always puts first.
     */
    String classid="";
    String defaulttime="";
    private String status="1";
    private String course_id="";
    /**
     * Position of the shown class in the class list from setLiveShow. The class-switch button
     * advances it and wraps it back to 0.
     */
    int index = 0;
    /**
     * Every row loaded so far, in the order pages arrived, so adapter positions index straight
     * into it. Null means the next response must start a fresh adapter.
     */
    private List<HomeLiveBean.LiveItem> mData;
    private HomeLiveAdapter liveAdapter;
    private List<HomeLiveBean.LiveItem> liveList;
    /**
     * Total page count taken from the last non-empty response. The load-more handler and
     * setLiveRecord compare it with the recycler view's current page.
     */
    private int data_count;
    private RecyclerAdapterWithHF mAdapter;
    private String product_name="";
    /**
     * liveid, livePorductId, product_name and endExcessTime hold the tapped row until the access
     * reply reaches setEnterLive.
     */
    private String liveid="";
    private String livePorductId="";
    private long endExcessTime=0L;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected HomeLiveContract.LivePresenter createPresenter() {
        return new HomeLiveContract.LivePresenter();
    }

    @Override
    protected void initial() {
        // Registers this activity with the application so that fail() can close it through
        // finishAllActivities().
        MyApp.getInstance().holdActivity(this);
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarColorWhite(this);
        mRlBack = findViewById(R.id.rl_back);
        llHasLive = findViewById(R.id.ll_has_live);
        llNoLive = findViewById(R.id.ll_no_live_list);
        ptrClassicFrameLayout = findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = findViewById(R.id.rvClassList);
        mTvSelectProject = findViewById(R.id.tv_project_name);
        mTVClassName = findViewById(R.id.tv_class_name);
        mIvRefreshClass =findViewById(R.id.iv_refresh_class);
        mLlSelectTime = findViewById(R.id.tv_select_time);
        mTvLiveTime = findViewById(R.id.tv_live_time);
        mLlSelectClass = findViewById(R.id.ll_select_project);
        mTvSelectStatus = findViewById(R.id.tv_live_status);
        mTvProjectVideo = findViewById(R.id.tv_project_video);
        linearLayoutManager = new LinearLayoutManager(HomeLiveListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh feel: drag resistance, how far past the header height triggers a
        // refresh, and close durations in milliseconds.
        ptrClassicFrameLayout.setResistance(1.7f);
        ptrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrClassicFrameLayout.setDurationToClose(200);
        ptrClassicFrameLayout.setDurationToCloseHeader(2000);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh drops the adapter and mData so that setLiveRecord treats the reply as
                // a new list rather than an extra page.
                mRecyclerView.setAdapter(null);
                liveAdapter = null;
                mData = null;
                mPresenter.GetLiveList(HomeLiveListActivity.this,classid, course_id,defaulttime, mRecyclerView.getNextPage(),
                        10, status);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // mData null means a filter change or refresh has reset the list, so the request
                // starts over instead of appending.
                if (mData != null) {
                    // Only asks for another page while the total page count is above the pages
                    // already shown. Otherwise load-more is closed with false, meaning no more
                    // data.
                    if (data_count > mRecyclerView.getCurrentPage()) {
                        mPresenter.GetLiveList(HomeLiveListActivity.this,classid, course_id,defaulttime, mRecyclerView.getNextPage(),
                                10, status);
                    } else {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                } else {
                    mRecyclerView.setAdapter(null);
                    liveAdapter = null;
                    mData = null;
                    mPresenter.GetLiveList(HomeLiveListActivity.this,classid, course_id,defaulttime, mRecyclerView.getNextPage(),
                            10, status);
                }
            }
        });
        mRecyclerView.closeAutoCorrectCurrentPage();
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the loading chain. The class list comes back in setLiveShow, which then issues
        // the first list request.
        mPresenter.GetLiveTop(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_live_list;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected void initUIandEvent() {

    }

    @Override
    protected void deInitUIandEvent() {

    }

    @Override
    public void workThreadInited() {
        // Once the worker thread is ready, this activity is added as an event handler so the RTC
        // callbacks below are delivered to it.
        event().addEventHandler(this);
    }

    @Override
    public void onLastmileQuality(int quality) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ignore probe test result
            }
        });
    }

    @Override
    public void setLiveRecord(HomeLiveBean bean) {
        // Only the newest page is held here. The full list lives in mData.
        liveList = bean.dataList;
        // An empty or null page only swaps in the no-live view and ends the refresh and the
        // load-more. Adapter, mData and paging state are left as they were.
        if (liveList != null &&liveList.size() > 0) {
            llNoLive.setVisibility(View.GONE);
            llHasLive.setVisibility(View.VISIBLE);
            data_count = bean.pages;
            ptrClassicFrameLayout.refreshComplete();
                if (data_count > 0) {
                    // A current page of 0 marks the first page of a new list. The adapter is
                    // wrapped in RecyclerAdapterWithHF for the header/footer views, and pull and
                    // load-more are switched on.
                    if (mRecyclerView.getCurrentPage() == 0) {
                        liveAdapter = new HomeLiveAdapter(this);
                        mAdapter = new RecyclerAdapterWithHF(liveAdapter);
                        liveAdapter.setItems(liveList, true);
                        mRecyclerView.setAdapter(mAdapter);
                        // mData is given the page's own list. Later pages are appended to it, in
                        // step with setItems(..., false) on the adapter.
                        mData = bean.dataList;
                        ptrClassicFrameLayout.setPullToRefresh(true);
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
                    } else {
                        // Later pages are added both to the adapter and to mData, so a row
                        // position stays valid for both when a row is tapped.
                        liveAdapter.setItems(bean.dataList, false);

                        mData.addAll(bean.dataList);
                    }
                    // The page just shown is counted, then load-more stays open only while
                    // pages remain, so the next loadMore asks for the following page.
                    if (data_count == mRecyclerView.getCurrentPage()) {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    } else {
                        mRecyclerView.correctCurrentPage();
                        ptrClassicFrameLayout.loadMoreComplete(data_count > mRecyclerView.getCurrentPage());
                    }
                }else {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(false);
                }
            // The listener is set again after each page. Row positions are resolved against mData
            // at tap time, so rows from every loaded page are covered.
            liveAdapter.setLiveListener(new HomeLiveAdapter.GoEnterLiveListener() {
                @Override
                public void goEnterLive(final int position) {
                    // The tapped row's name, ids and end time are saved before the access request,
                    // because setEnterLive reads these fields when the reply arrives.
                    product_name =mData.get(position).productName;
                    liveid = mData.get(position).guid;
                    livePorductId = mData.get(position).productId;
                    endExcessTime = mData.get(position).endExcessTime;
                    mPresenter.GetLiveAccess(HomeLiveListActivity.this, mData.get(position).guid, mData.get(position).productId);
                }

                @Override
                public void goEnterRecord(String url, String projectName,int position) {
                    // Reports the replay with the row's guid, productId and "1", then opens the
                    // audio/video player on the given URL and project name. The player does not
                    // wait for that report.
                    mPresenter.GetRecordLive(HomeLiveListActivity.this, mData.get(position).guid,
                            mData.get(position).productId,"1");
                    Intent intent = new Intent();
                    intent.setClass(HomeLiveListActivity.this, AudioMinePlayActivity.class);
                    intent.putExtra("video_url", url);
                    intent.putExtra("project_name", projectName);
                    startActivity(intent);
                }
            });
            }else {
            llNoLive.setVisibility(View.VISIBLE);
            llHasLive.setVisibility(View.GONE);
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.loadMoreComplete(false);
        }
        // The two status tabs are re-bound on every reply, which replaces the earlier listeners.
        // Each tab sets status ("1" for the left tab, "2" for the right), moves the highlight and
        // requests page 1 with the other filters unchanged.
        mTvSelectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setAdapter(null);
                liveAdapter = null;
                mData = null;
                status="1";
                mTvSelectStatus.setBackgroundResource(R.drawable.bg_rect_corner100_line_white);
                mTvProjectVideo.setBackground(null);
                mPresenter.GetLiveList(HomeLiveListActivity.this,classid, course_id,defaulttime, 1,
                        10, status);
            }
        });
        mTvProjectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setAdapter(null);
                liveAdapter = null;
                mData = null;
                status="2";
                mTvProjectVideo.setBackgroundResource(R.drawable.bg_rect_corner100_line_white);
                mTvSelectStatus.setBackground(null);
                mPresenter.GetLiveList(HomeLiveListActivity.this,classid, course_id,defaulttime, 1,
                        10, status);
            }
        });
    }

    @Override
    public void setLiveShow(HomeLiveTopBean topBean) {
        // The class to show comes from the launching intent. It is matched against each class guid
        // until the first hit.
        classid = getIntent().getStringExtra("class_id");
        if (topBean.class_list != null && topBean.class_list.size() > 0 ) {
            for (int i = 0; i < topBean.class_list.size(); i++) {
                if (TextUtils.equals(classid, topBean.class_list.get(i).guid)) {
                        // On a match, the class name is shown with a suffix chosen by type "1",
                        // "2" or "3". Any other non-empty type leaves the label as it was, and an
                        // empty type shows the bare name.
                        index = i;
                    if (!TextUtils.isEmpty(topBean.class_list.get(index).name)) {
                        if (!TextUtils.isEmpty(topBean.class_list.get(index).type)) {
                            if (topBean.class_list.get(index).type.equals("1")) {
                                mTVClassName.setText(topBean.class_list.get(index).name + "【特惠基础班】");
                            } else if (topBean.class_list.get(index).type.equals("2")) {
                                mTVClassName.setText(topBean.class_list.get(index).name + "【全程精品班】");
                            } else if (topBean.class_list.get(index).type.equals("3")) {
                                mTVClassName.setText(topBean.class_list.get(index).name + "【无忧定制班】");
                            }
                        }else {
                            mTVClassName.setText(topBean.class_list.get(index).name);
                        }
                    }
                    // An empty default_data keeps the earlier defaulttime and label.
                    if (!TextUtils.isEmpty(topBean.class_list.get(index).default_data)) {
                        defaulttime = topBean.class_list.get(index).default_data;
                        mTvLiveTime.setText(defaulttime);
                    }
                    // The course picker is always rebuilt. With no courses it holds only the "全部"
                    // entry, so the click still opens a picker.
                    if (topBean.class_list.get(index).courseList != null && topBean.class_list.get(index).courseList.size() > 0) {
                        getProjectData(topBean.class_list.get(index).courseList);
                        initProjectPicker();
                        mLlSelectClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvProjectOptions.show();
                            }
                        });

                    } else {
                        getProjectData(null);
                        initProjectPicker();
                        mLlSelectClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvProjectOptions.show();
                            }
                        });
                    }
                    // The date picker is rebuilt the same way. A null or empty data_list gives an
                    // empty picker, whose selection handler then does nothing.
                    if (topBean.class_list.get(index).data_list != null) {
                        if (topBean.class_list.get(index).data_list.length > 0) {
                        getOptionData(topBean.class_list.get(index).data_list);
                        initOptionPicker();
                        mLlSelectTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.show();
                            }
                        });

                        }else {
                            getOptionData(null);
                            initOptionPicker();
                            mLlSelectTime.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptions.show();
                                }
                            });
                        }
                    } else {
                        getOptionData(null);
                        initOptionPicker();
                        mLlSelectTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.show();
                            }
                        });
                    }
                    break;
                }
            }
            // If no guid matched, index keeps its current value (0 on the first call), and the
            // request goes to that class. In that case its name, date and pickers were not set
            // here.
            classid = topBean.class_list.get(index).guid;
            mPresenter.GetLiveList(this,classid, course_id,defaulttime, 1, 10, status);
            // Class-switch button. With a single class it only turns itself unclickable and
            // requests nothing. Otherwise it steps index forward with wrap-around: with 3 classes,
            // index 2 becomes 0. It then resets the list, tabs, pickers, labels, course and status
            // for the new class and asks for its page 1.
            mIvRefreshClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // topBean is captured by this listener, so each click cycles through the class
                    // list from this reply.
                    int size = topBean.class_list.size();
                    if (size == 1) {
                        mIvRefreshClass.setClickable(false);
                    }else {
                        mTvSelectStatus.setBackgroundResource(R.drawable.bg_rect_corner100_line_white);
                        mTvProjectVideo.setBackground(null);
                        mRecyclerView.setAdapter(null);
                        liveAdapter = null;
                        mData = null;
                        mIvRefreshClass.setClickable(true);
                        if (index < size - 1) {
                            index++;
                        } else {
                            index = 0;
                        }
                        if (topBean.class_list.get(index).courseList != null && topBean.class_list.get(index).courseList.size() > 0) {
                            getProjectData(topBean.class_list.get(index).courseList);
                            initProjectPicker();
                            mLlSelectClass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvProjectOptions.show();
                                }
                            });

                        } else {
                            getProjectData(null);
                            initProjectPicker();
                            mLlSelectClass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvProjectOptions.show();
                                }
                            });
                        }
                        if (topBean.class_list.get(index).data_list != null) {
                            if (topBean.class_list.get(index).data_list.length > 0) {
                                getOptionData(topBean.class_list.get(index).data_list);
                                initOptionPicker();
                                mLlSelectTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvOptions.show();
                                    }
                                });
                            } else {
                                getOptionData(null);
                                initOptionPicker();
                                mLlSelectTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvOptions.show();
                                    }
                                });
                            }
                        } else {
                            getOptionData(null);
                            initOptionPicker();
                            mLlSelectTime.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptions.show();
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(topBean.class_list.get(index).name)) {
                            if (!TextUtils.isEmpty(topBean.class_list.get(index).type)){
                                if (topBean.class_list.get(index).type.equals("1")){
                                    mTVClassName.setText(topBean.class_list.get(index).name+"【特惠基础班】");
                                }else if (topBean.class_list.get(index).type.equals("2")){
                                    mTVClassName.setText(topBean.class_list.get(index).name+"【全程精品班】");
                                }else if (topBean.class_list.get(index).type.equals("3")){
                                    mTVClassName.setText(topBean.class_list.get(index).name+"【无忧定制班】");
                                }
                            }else {
                                mTVClassName.setText(topBean.class_list.get(index).name);
                            }
                        }
                        if (!TextUtils.isEmpty(topBean.class_list.get(index).default_data)) {
                            defaulttime = topBean.class_list.get(index).default_data;
                            mTvLiveTime.setText(defaulttime);
                        }
                        classid = topBean.class_list.get(index).guid;
                        // Switching class resets status to "1" and course_id to "" to match the
                        // highlight and labels set just above. The date falls back to the new
                        // class's default_data only when that value is non-empty.
                        status="1";
                        course_id="";
                        mTvSelectStatus.setText("直播课程");
                        mTvSelectProject.setText("全部");
                        mPresenter.GetLiveList(HomeLiveListActivity.this, classid, course_id, defaulttime, 1, 10, status);
                    }
                }
            });
        }else {
            // With no classes, the empty view is shown and no list request is made.
            llNoLive.setVisibility(View.VISIBLE);
            llHasLive.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        }else {
            hideLoading();
        }
    }

    @Override
    public void setEnterLive(LiveAcessBean liveAcessBean) {
        // Reads the row fields saved in goEnterLive; only the channel id comes from the access
        // reply.
        LauncherFacade.Home.launchLiveRoomActivity(this,"NoOpenCourse",product_name,liveAcessBean.channel_id,liveid,livePorductId,endExcessTime);
    }

    @Override
    public void toast(String info) {
       toastShort(info);
    }

    @Override
    public void fail() {
        // Signs the user out fully. It logs out of the Agora signalling API, clears the cached
        // message list and stored login data, closes every held activity and then opens the login
        // screen.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }

    @Override
    public void talkSuccess() {
        // Other screens learn the talk result only through these EventBus events, kept (sticky)
        // until the live room, opened just before, takes them.
        EventBus.getDefault().postSticky(new AgoralIsTalkSuccessEvent());
    }

    @Override
    public void talkFail() {
        EventBus.getDefault().postSticky(new AgoralIsTalkFailEvent());
    }

    @Override
    public void failNetError() {
        // After a network failure the spinners are closed and load-more is left enabled with true,
        // so the user can pull again to retry.
        ptrClassicFrameLayout.refreshComplete();
        ptrClassicFrameLayout.loadMoreComplete(true);
    }

    private void initOptionPicker() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (timeItems != null && timeItems.size() > 0) {
                    // The chosen date becomes the filter and the label. The list is reset and page
                    // 1 is requested. With no dates the selection is ignored.
                    defaulttime = timeItems.get(options1).getPickerViewText();
                    mTvLiveTime.setText(defaulttime);
                    mRecyclerView.setAdapter(null);
                    liveAdapter = null;
                    mData = null;
                    mPresenter.GetLiveList(HomeLiveListActivity.this, classid, course_id, defaulttime, 1, 10, status);
                }
            }
        }).setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(getResources().getColor(R.color.rcolor_gray_cd))
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.rcolor_999999_100))
                .setSubmitColor(getResources().getColor(R.color.rcolor_red_ff7674))
                .setTextColorCenter(getResources().getColor(R.color.rcolor_333333_100))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })

                .build();

        // Single-level picker over the date list. It is rebuilt on each call, so it always
        // reflects the current timeItems.
        pvOptions.setPicker(timeItems);//一级选择器
    }

    private void getOptionData(String[] data_list) {
        // Rebuilds timeItems from scratch so it holds only the current class's dates. Each
        // TimeBean pairs a date with its position, and null or empty input leaves the list empty.
        if (timeItems.size()>0){
            timeItems.clear();
        }
        if (data_list != null && data_list.length > 0) {
            for (int i = 0; i < data_list.length; i++) {
                timeItems.add(new TimeBean(i, data_list[i]));
            }
        }
    }

    private void initProjectPicker() {
        pvProjectOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (projectItems != null && projectItems.size() > 0) {
                    // The picker value (the course guid) becomes course_id, and the visible name
                    // goes to the label. Choosing the first entry gives "", which is the same as
                    // no course filter.
                    course_id = projectItems.get(options1).getPickerViewValue();
                    mTvSelectProject.setText(projectItems.get(options1).getPickerViewText());
                    mRecyclerView.setAdapter(null);
                    liveAdapter = null;
                    mData = null;
                    mPresenter.GetLiveList(HomeLiveListActivity.this, classid, course_id, defaulttime, 1, 10, status);
                }
            }
        }).setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(getResources().getColor(R.color.rcolor_gray_cd))
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.rcolor_999999_100))
                .setSubmitColor(getResources().getColor(R.color.rcolor_red_ff7674))
                .setTextColorCenter(getResources().getColor(R.color.rcolor_333333_100))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })

                .build();

        // Built fresh on each call, like the date picker, so it shows the projectItems just filled
        // by getProjectData.
        pvProjectOptions.setPicker(projectItems);//一级选择器
    }

    private void getProjectData(List<HomeLiveTopBean.CourseItem> courseList) {
        // Clears the old courses so that switching class does not mix lists.
        if (projectItems != null && projectItems.size() > 0) {
            projectItems.clear();
        }
            // A leading ("", "全部") entry is always present, so the picker is never empty and the
            // first entry means all courses.
            projectItems.add(new CourseBean("", "全部"));
        if (courseList != null && courseList.size() > 0) {
            for (int i = 0; i < courseList.size(); i++) {
                // Each course is stored with its guid as the value and cname as the text shown.
                projectItems.add(new CourseBean(courseList.get(i).guid, courseList.get(i).cname));
            }
        }
    }

}
