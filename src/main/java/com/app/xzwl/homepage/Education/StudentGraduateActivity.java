/*
 * Shows a paged list of graduate class items under a flow view that is attached to the list
 * through addCarouse, with pull-to-refresh and load-more from a PtrClassicFrameLayout.
 * GetClassList on the presenter sends the page request, and setFlowView receives each reply.
 * setFlowView creates the adapter when the list's current page is 0 and appends to it otherwise.
 * mData being null or not, together with the page total data_count, decides whether load-more
 * pages onward or reloads. Scrolling posts to a Handler that swaps two title backgrounds, and
 * fail() opens login and finishes the activity.
 */
package com.app.xzwl.homepage.Education;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.app.xzwl.homepage.Education.adapter.StudentGraduateAdapter;
import com.app.xzwl.homepage.Education.bean.StudentGraduateBean;
import com.app.xzwl.homepage.Education.contract.StudentGraduateContract;
import com.app.xzwl.homepage.Education.view.StudentGraduateFlowView;
import com.app.xzwl.homepage.view.MyRecyclerView;

import java.util.List;

public class StudentGraduateActivity extends BaseMVPActivity<StudentGraduateContract.StudentPresenter> implements StudentGraduateContract.StudentView {

    private RelativeLayout mRlBack;
    private MyRecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private StudentGraduateAdapter studentGraduateAdapter;
    private RecyclerAdapterWithHF mAdapter;
    private View vHead;
    /**
     * Copied from classlist.pages on each reply; load-more continues only while it exceeds the
     * list's current page.
     */
    private int data_count;
    /**
     * Null means no list is loaded, which makes loadMore reload rather than page; it points at the
     * first reply's dataList, and later pages are added to that same list.
     */
    private List<StudentGraduateBean.DataItem> mData;

    /**
     * Stored so getScollYDistance can read the first visible row.
     */
    LinearLayoutManager linearLayoutManager;
    private ImageView mIvBackground;
    private ImageView mIvBackground1;

    @Override
    protected StudentGraduateContract.StudentPresenter createPresenter() {
        return new StudentGraduateContract.StudentPresenter();
    }

    @Override
    protected void initial() {
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarColorWhite(this);

        mRlBack = findViewById(R.id.rl_back);
        mRecyclerView = findViewById(R.id.rvClassList);
        ptrClassicFrameLayout = findViewById(R.id.test_recycler_view_frame);
        mIvBackground = findViewById(R.id.iv_title_background);
        mIvBackground1 = findViewById(R.id.iv_title_background1);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Initial load uses page 1; the result lands in setFlowView.
        mPresenter.GetClassList(this, 1);

        ptrClassicFrameLayout.setResistance(1.7f);
        ptrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrClassicFrameLayout.setDurationToClose(200);
        ptrClassicFrameLayout.setDurationToCloseHeader(2000);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新操作
                mRecyclerView.setAdapter(null);
                // With mData null, loadMore will reload instead of paging while this refresh is in
                // flight; setFlowView will inflate a replacement for vHead.
                studentGraduateAdapter = null;
                mData = null;
                if (mAdapter != null) mAdapter.removeHeader(vHead);
                // Requests mRecyclerView.getNextPage(), whatever that counter yields, rather than
                // a fixed page.
                mPresenter.GetClassList(StudentGraduateActivity.this, mRecyclerView.getNextPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mData != null) {
                    // E.g. data_count 4 and current page 2 fetch another page, while data_count 2
                    // and current page 2 close the footer.
                    if (data_count > mRecyclerView.getCurrentPage()) {
                        mPresenter.GetClassList(StudentGraduateActivity.this, mRecyclerView.getNextPage());
                    } else {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                } else {
                    //刷新操作
                    mRecyclerView.setAdapter(null);
                    // Repeats the refresh reset without touching the header.
                    studentGraduateAdapter = null;
                    mData = null;
                    mPresenter.GetClassList(StudentGraduateActivity.this, mRecyclerView.getNextPage());
                }

            }
        });

        // Page advancing is done by the correctCurrentPage call in setFlowView.
        mRecyclerView.closeAutoCorrectCurrentPage();


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The callback ignores the message number and recomputes the offset each time.
                mHandler.sendEmptyMessage(1);

            }
        });

        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mIvBackground.getLayoutParams();
        linearParams.width = screenWidth;
        // Height is width scaled by 209/375 with integer division; e.g. 720 px wide gives 720 *
        // 209 / 375 = 401 px.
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
     * Last scroll offset, written and returned by getScollYDistance.
     */
    private int iResult;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An offset above 0 means the list has left its top.
            if (getScollYDistance() > 0) {
                mIvBackground.setVisibility(View.GONE);
                mIvBackground1.setVisibility(View.VISIBLE);

            } else {
                mIvBackground.setVisibility(View.VISIBLE);
                mIvBackground1.setVisibility(View.GONE);

            }
            return true;
        }
    });

    /**
     * Scroll distance is estimated as position times the first visible row's height, minus its
     * top, which holds only for equal-height rows; e.g. position 1, height 400 and top -100 give
     * 500.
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
    public void setFlowView(StudentGraduateBean studentGraduateBean, int current_page) {
        // A fresh header view is built on each reply and replaces the previous vHead.
        vHead = LayoutInflater.from(this).inflate(R.layout.view_header_graduate_flow, mRecyclerView, false);
        StudentGraduateFlowView studentGraduateFlowView = vHead.findViewById(R.id.view_flow);
        studentGraduateFlowView.setData(studentGraduateBean);

        data_count = studentGraduateBean.classlist.pages;
        ptrClassicFrameLayout.refreshComplete();
        if (data_count > 0) {
            // Current page 0 builds the adapter, attaches the flow view with addCarouse and
            // enables load-more; otherwise the reply is appended to the adapter and mData.
            if (mRecyclerView.getCurrentPage() == 0) {
                studentGraduateAdapter = new StudentGraduateAdapter(this);
                mAdapter = new RecyclerAdapterWithHF(studentGraduateAdapter);

                studentGraduateAdapter.setItems(studentGraduateBean.classlist.dataList, true);
                mAdapter.addCarouse(vHead);
                mRecyclerView.setAdapter(mAdapter);

                mData = studentGraduateBean.classlist.dataList;

                ptrClassicFrameLayout.setPullToRefresh(true);
                ptrClassicFrameLayout.setLoadMoreEnable(true);
                ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
            } else {
                studentGraduateAdapter.setItems(studentGraduateBean.classlist.dataList, false);
                // Keeps mData non-null and growing, so loadMore keeps paging.
                mData.addAll(studentGraduateBean.classlist.dataList);
            }

            // The page just shown is counted, then load-more stays open only while pages remain.
            if (data_count == mRecyclerView.getCurrentPage()) {
                ptrClassicFrameLayout.loadMoreComplete(false);

            } else {

                // Advancing the counter first decides what is compared; e.g. 3 pages with the
                // counter then at 1 keeps load-more open.
                mRecyclerView.correctCurrentPage();
                ptrClassicFrameLayout.loadMoreComplete(data_count > mRecyclerView.getCurrentPage());

            }
        } else {
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.loadMoreComplete(false);
            // No pages leaves mData and the item adapter untouched; only a non-empty recommend
            // list replaces the adapter with an empty one carrying the flow view.
            if (studentGraduateBean.recommend.size() > 0) {
                mAdapter = new RecyclerAdapterWithHF(new StudentGraduateAdapter(this));
                mAdapter.addCarouse(vHead);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void showLoading(boolean flag) {
        // The flag picks the base activity's show or hide loading call.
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
        // Failure opens the login screen and closes this activity.
        LauncherFacade.Login.launchLoginActivity(this);
        finish();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_graduate;
    }

    @Override
    protected BaseView getView() {
        return this;
    }
}
