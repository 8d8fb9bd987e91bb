/*
 * Shows a paged list of education class items below a flow header, with pull-to-refresh and
 * load-more handled by a PtrClassicFrameLayout. Requests go out through the presenter's
 * GetClassList with a page number, and replies come back in setFlowView. On the first page
 * setFlowView builds the adapter, and on later pages it appends. The fields mData and data_count,
 * the page total copied from the reply, decide whether load-more fetches again or closes. A scroll
 * listener posts to a Handler that swaps the two title backgrounds depending on whether the list
 * has left its top, and fail() sends the user to login and closes the screen.
 */
package com.app.xzwl.homepage.Education;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.util.StatusBarUtil;
import com.app.widget.customfreshview.OnLoadMoreListener;
import com.app.widget.customfreshview.PtrClassicFrameLayout;
import com.app.widget.customfreshview.PtrDefaultHandler;
import com.app.widget.customfreshview.PtrFrameLayout;
import com.app.widget.customfreshview.RecyclerAdapterWithHF;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.R;
import com.app.xzwl.homepage.Education.adapter.StudentEducationAdapter;
import com.app.xzwl.homepage.Education.bean.StudentEducationBean;
import com.app.xzwl.homepage.Education.contract.StudentEducationContract;
import com.app.xzwl.homepage.Education.view.StudentEducationFlowView;
import com.app.xzwl.homepage.view.MyRecyclerView;

import java.util.List;

public class StudentEducationActivity extends BaseMVPActivity<StudentEducationContract.StudentPresenter> implements StudentEducationContract.StudentView {

    private RelativeLayout mRlBack;
    private MyRecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private StudentEducationAdapter studentEducationAdapter;
    private RecyclerAdapterWithHF mAdapter;
    private View vHead;
    /**
     * Page total from classlist.pages, overwritten on every reply and compared with the list's
     * current page to decide whether more pages remain.
     */
    private int data_count;
    /**
     * Null until a page with data arrives, and loadMore reads null as "nothing loaded" and reloads
     * instead of paging; later pages are appended to this same list object from the first reply.
     */
    private List<StudentEducationBean.DataItem> mData;

    /**
     * Shown while the list sits at its top; mIvBackground1 replaces it once the list has scrolled.
     */
    private ImageView mIvBackground;
    private ImageView mIvBackground1;
    LinearLayoutManager linearLayoutManager;


    @Override
    protected StudentEducationContract.StudentPresenter createPresenter() {
        return new StudentEducationContract.StudentPresenter();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initial() {
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarColorWhite(this);

        mRlBack = findViewById(R.id.rl_back);
        mRecyclerView = findViewById(R.id.rvClassList);
        ptrClassicFrameLayout = findViewById(R.id.test_recycler_view_frame);
        mIvBackground = findViewById(R.id.iv_title_background);
        mIvBackground1 = findViewById(R.id.iv_title_background1);

        // Kept as a field because getScollYDistance asks it for the first visible row.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The first request is fixed at page 1; its reply is handled in setFlowView.
        mPresenter.GetClassList(this,1);

        ptrClassicFrameLayout.setResistance(1.7f);
        ptrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrClassicFrameLayout.setDurationToClose(200);
        ptrClassicFrameLayout.setDurationToCloseHeader(2000);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新操作
                mRecyclerView.setAdapter(null);
                // Dropping the adapter and mData means loadMore treats the list as unloaded until
                // the new reply arrives; the old header is detached from the wrapper because
                // setFlowView inflates a fresh one.
                studentEducationAdapter = null;
                mData = null;
                if (mAdapter != null) mAdapter.removeHeader(vHead);
                // The page requested is whatever mRecyclerView.getNextPage() returns, not a
                // literal 1.
                mPresenter.GetClassList(StudentEducationActivity.this,mRecyclerView.getNextPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mData != null){
                    // Only asks for another page while data_count is above the current page; e.g.
                    // with 3 pages and current page 3 the footer is closed with false.
                    if (data_count > mRecyclerView.getCurrentPage()){
                        mPresenter.GetClassList(StudentEducationActivity.this,mRecyclerView.getNextPage());
                    }else {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                } else {
                    //刷新操作
                    mRecyclerView.setAdapter(null);
                    // Same reset as a refresh, except that no header is removed here.
                    studentEducationAdapter = null;
                    mData = null;
                    mPresenter.GetClassList(StudentEducationActivity.this,mRecyclerView.getNextPage());
                }

            }
        });

        // The page counter is instead advanced explicitly through correctCurrentPage in
        // setFlowView.
        mRecyclerView.closeAutoCorrectCurrentPage();


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The message number is not read by the callback, which recomputes the scroll
                // offset on every scroll event.
                mHandler.sendEmptyMessage(1);

            }
        });

        int screenWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) mIvBackground.getLayoutParams();
        linearParams.width = screenWidth;
        // Keeps a 375:209 shape, with integer division; e.g. a 1080 px screen gives 1080 * 209 /
        // 375 = 601 px.
        linearParams.height = screenWidth * 209 / 375;
        mIvBackground.setLayoutParams(linearParams);

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Holds the last offset computed by getScollYDistance, which also returns it.
     */
    private int iResult;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any positive offset counts as scrolled, so the second background shows as soon as
            // the first row moves.
            if (getScollYDistance() > 0 ){
                mIvBackground.setVisibility(View.GONE);
                mIvBackground1.setVisibility(View.VISIBLE);

            }else {
                mIvBackground.setVisibility(View.VISIBLE);
                mIvBackground1.setVisibility(View.GONE);

            }
            return true;
        }
    });

    /**
     * Estimates the scrolled distance as first visible position times that row's height minus its
     * top, so it assumes rows of equal height; e.g. position 2, height 300 and top -50 give 650,
     * and position 0 at top 0 gives 0.
     */
    public int getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        // The list can be empty, e.g. while its adapter is cleared for a refresh
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
         iResult = (position) * itemHeight - firstVisiableChildView.getTop();
        return iResult;
    }


    @Override
    public void setFlowView(StudentEducationBean studentEducationBean, int current_page) {
        // A new header is inflated on every reply, including appended pages, and vHead is replaced
        // each time.
        vHead = LayoutInflater.from(this).inflate(R.layout.view_header_student_flow, mRecyclerView, false);
        StudentEducationFlowView studentEducationFlowView = vHead.findViewById(R.id.view_flow);
        studentEducationFlowView.setData(studentEducationBean);

        data_count = studentEducationBean.classlist.pages;
        ptrClassicFrameLayout.refreshComplete();
        if (data_count > 0) {
            // A current page of 0 means no page has been shown yet: a fresh adapter is wrapped,
            // the header added and load-more enabled; any other value appends the reply to the
            // existing adapter and to mData.
            if (mRecyclerView.getCurrentPage() == 0) {
                studentEducationAdapter = new StudentEducationAdapter(this);
                mAdapter = new RecyclerAdapterWithHF(studentEducationAdapter);

                studentEducationAdapter.setItems(studentEducationBean.classlist.dataList, true);
                mAdapter.addHeader(vHead);
                mRecyclerView.setAdapter(mAdapter);

                mData = studentEducationBean.classlist.dataList;

                ptrClassicFrameLayout.setPullToRefresh(true);
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
            } else {
                studentEducationAdapter.setItems(studentEducationBean.classlist.dataList, false);

                // Grows the list loadMore checks, so it stays non-null and paging continues.
                mData.addAll(studentEducationBean.classlist.dataList);
            }

            // The page just shown is counted, then load-more stays open only while pages remain.
            if (data_count == mRecyclerView.getCurrentPage()) {
                ptrClassicFrameLayout.loadMoreComplete(false);

            } else {

                // The counter is advanced before the comparison; e.g. with 3 pages and the counter
                // at 2 afterwards, load-more stays open.
                mRecyclerView.correctCurrentPage();
                ptrClassicFrameLayout.loadMoreComplete(data_count > mRecyclerView.getCurrentPage());

            }
        } else {
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.loadMoreComplete(false);
            // With no pages, mData and the adapter are left as they were; a header-only list is
            // shown only when the reply has recommendations.
            if (studentEducationBean.recommend.size() > 0) {
                mAdapter = new RecyclerAdapterWithHF(new StudentEducationAdapter(this));
                mAdapter.addCarouse(vHead);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void showLoading(boolean flag) {
        // Maps the presenter's flag onto the base activity's show and hide calls.
        if (flag) {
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
        // The login screen is opened and this one is closed, so a later reply does not reach this
        // activity's list.
        LauncherFacade.Login.launchLoginActivity(this);
        finish();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_education;
    }

    @Override
    protected BaseView getView() {
        return this;
    }
}
