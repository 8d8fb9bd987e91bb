/*
 * Shows a paged list of class items under a header that holds a flow view, with pull-to-refresh
 * and load-more. The presenter's GetClassList request is answered through setFlowView, which
 * builds the adapter chain for the first page or appends later pages. Refresh and load-more share
 * the fields mData, data_count, mAdapter and vHead to decide what to clear and whether to ask for
 * another page. A scroll listener posts a message to mHandler, which swaps the two title
 * background images depending on how far the list has scrolled. fail() sends the user to login and
 * closes the screen.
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
import android.view.ViewGroup;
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
import com.app.xzwl.homepage.Education.adapter.StudentQualifationAdapter;
import com.app.xzwl.homepage.Education.bean.StudentQualifationBean;
import com.app.xzwl.homepage.Education.contract.StudentQuliafitionContract;
import com.app.xzwl.homepage.Education.view.StudentQulicationFlowView;
import com.app.xzwl.homepage.view.MyRecyclerView;

import java.util.List;

public class StudentQualifationActivity extends BaseMVPActivity<StudentQuliafitionContract.StudentPresenter> implements StudentQuliafitionContract.StudentView {
    private RelativeLayout mRlBack;
    private MyRecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrFrame_student;
    /**
     * Items loaded so far; null means nothing has been loaded since the last refresh, and loadMore
     * then starts over instead of appending.
     */
    private List<StudentQualifationBean.DataItem> mData;
    /**
     * Page count from the last response's classlist.pages, compared with the recycler view's
     * current page to decide whether more pages remain.
     */
    private int data_count;
    private RecyclerAdapterWithHF mAdapter;
    private View vHead;
    private StudentQualifationAdapter studentQualifationAdapter;
    private ImageView mIvBackground;
    private ImageView mIvBackground1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Last scroll distance computed by getScollYDistance; only that method writes it.
     */
    private int iResult = 0;

    @Override
    protected StudentQuliafitionContract.StudentPresenter createPresenter() {
        return new StudentQuliafitionContract.StudentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_qualifation;
    }

    @Override
    protected void initial() {
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarColorWhite(this);
        mRlBack=findViewById(R.id.rl_back);
        mRecyclerView=findViewById(R.id.rvClassList);
        mPtrFrame_student=findViewById(R.id.test_recycler_view_frame);
        mIvBackground=findViewById(R.id.iv_title_background);
        mIvBackground1=findViewById(R.id.iv_title_background1);
        linearLayoutManager  = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first request asks for page 1; the result arrives later through setFlowView.
        mPresenter.GetClassList(this,1);

        mPtrFrame_student.setResistance(1.7f);
        mPtrFrame_student.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame_student.setDurationToClose(200);
        mPtrFrame_student.setDurationToCloseHeader(2000);
        mPtrFrame_student.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh drops the adapter, the items and the header so that setFlowView rebuilds
                // them; the old header must be removed because every response inflates a new one.
                mRecyclerView.setAdapter(null);
                studentQualifationAdapter = null;
                mData = null;
                if (mAdapter != null) mAdapter.removeHeader(vHead);
                mPresenter.GetClassList(StudentQualifationActivity.this, mRecyclerView.getNextPage());
            }
        });
        mPtrFrame_student.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mData != null) {
                    // Example: with 3 pages and a current page of 2 the next page is requested;
                    // with a current page of 3 load-more is closed with no further pages.
                    if (data_count > mRecyclerView.getCurrentPage()) {
                        mPresenter.GetClassList(StudentQualifationActivity.this, mRecyclerView.getNextPage());
                    } else {
                        mPtrFrame_student.loadMoreComplete(false);
                    }
                } else {
                    // With no items loaded, load-more behaves like a refresh: it clears the list
                    // and requests again.
                    mRecyclerView.setAdapter(null);
                    studentQualifationAdapter = null;
                    mData = null;
                    mPresenter.GetClassList(StudentQualifationActivity.this, mRecyclerView.getNextPage());
                }
            }
        });
        mRecyclerView.closeAutoCorrectCurrentPage();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event posts a message, so the background swap runs through mHandler
                // on the thread that created it.
                mHandler.sendEmptyMessage(1);
            }
        });
        WindowManager wm2= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm2.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = mIvBackground.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        params.width = width;
        // Keeps the title image at a 375:209 ratio of the screen width; for example a width of
        // 1080 gives 1080 * 209 / 375 = 601 after integer division.
        params.height = width * 209 / 375;
        mIvBackground.setLayoutParams(params);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Shows the first title image only while the list is at its top; any positive scroll distance
     * hides it and shows the second image instead.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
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
     * Estimates the vertical scroll offset from the first visible child alone, treating every row
     * above it as having that child's height.
     */
    public int getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        // The list can be empty, e.g. while its adapter is cleared for a refresh
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        // Example: first visible position 2, item height 300 and a top of -50 give 2 * 300 + 50 =
        // 650.
        iResult = (position) * itemHeight - firstVisiableChildView.getTop();
        return iResult;
    }
    @Override
    public void setFlowView(StudentQualifationBean studentQualifationBeans, int current_page) {
            // The header is inflated against the list for its layout params but not attached; it
            // is added to the adapter below.
            vHead = LayoutInflater.from(StudentQualifationActivity.this).inflate(R.layout.view_header_qulification_flow, mRecyclerView, false);
            StudentQulicationFlowView studentQualicationFlowView=vHead.findViewById(R.id.view_flow);
            studentQualicationFlowView.setData(studentQualifationBeans);
            data_count = studentQualifationBeans.classlist.pages;
            // The refresh indicator is stopped on every response, whichever branch follows.
            mPtrFrame_student.refreshComplete();
            if (data_count > 0) {
                // A current page of 0 means the list has no adapter yet, so a new item adapter is
                // wrapped in the header/footer adapter and the header is added; later pages reuse
                // studentQualifationAdapter and mData from that first page.
                if (mRecyclerView.getCurrentPage() == 0) {
                    studentQualifationAdapter = new StudentQualifationAdapter(this);
                    mAdapter = new RecyclerAdapterWithHF(studentQualifationAdapter);
                    studentQualifationAdapter.setItems(studentQualifationBeans.classlist.dataList, true);
                    mAdapter.addCarouse(vHead);
                    mRecyclerView.setAdapter(mAdapter);
                    mData = studentQualifationBeans.classlist.dataList;
                    mPtrFrame_student.setPullToRefresh(true);
                    mPtrFrame_student.setLoadMoreEnable(true);
                    mPtrFrame_student.setKeepHeaderWhenRefresh(true);
                } else {
                    studentQualifationAdapter.setItems(studentQualifationBeans.classlist.dataList, false);
                    mData.addAll(studentQualifationBeans.classlist.dataList);
                }
                // Example: with 3 pages, reaching page 3 closes load-more; at page 1 the page
                // counter is corrected and load-more stays open while 3 is greater than the
                // current page.
                if (data_count == mRecyclerView.getCurrentPage()) {
                    mPtrFrame_student.loadMoreComplete(false);
                } else {
                    mRecyclerView.correctCurrentPage();
                    mPtrFrame_student.loadMoreComplete(data_count > mRecyclerView.getCurrentPage());
                }
            } else {
                // With no pages, both indicators stop; if there are recommendations, an adapter
                // with no items is set so that only the header with its flow view is shown.
                mPtrFrame_student.refreshComplete();
                mPtrFrame_student.loadMoreComplete(false);
                if (studentQualifationBeans.recommend.size() > 0) {
                    mAdapter = new RecyclerAdapterWithHF(new StudentQualifationAdapter(this));
                    mAdapter.addCarouse(vHead);
                    mRecyclerView.setAdapter(mAdapter);
                }
        }
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    public void showLoading(boolean showLoading) {
        if (showLoading)
            showLoading();
        else hideLoading();
    }

    @Override
    public void toast(String message) {
        toastShort(message);
    }

    @Override
    public void fail() {
        // 身份验证跳转登录
        LauncherFacade.Login.launchLoginActivity(this);
        // The screen is closed after the login screen is launched, so going back does not return
        // to it.
        finish();
    }
}
