/*
 * Shows a user's study record for one product at a time and lets the user cycle through their
 * products. `initial` finds the views and asks the presenter for the product list.
 * `setLiveProjectAll` receives that list and requests the record of the first product.
 * `setLearnRecord` then fills in the course name, attendance count, attendance rate and record
 * list. `index` is shared between tapping the class name, which moves to the next product, and
 * pull-to-refresh, which reloads the current one. `fail` clears the session and opens the login
 * screen.
 */
package com.app.xzwl.mine.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.widget.CommonTitleBar;
import com.app.widget.customfreshview.RecyclerAdapterWithHF;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.adapter.HomeLearnRecordAdapter;
import com.app.xzwl.mine.bean.LearnRecordALlBean;
import com.app.xzwl.mine.bean.LearnRecordBean;
import com.app.xzwl.mine.contract.LearnRecordContract;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class HomeLearnRecordActivity extends BaseMVPActivity<LearnRecordContract.LearnRecordPresenter> implements LearnRecordContract.LearnRecordView {

    CommonTitleBar mTitleBar;
    protected Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_no_all;
    private LinearLayout ll_all_list;
    private TextView mTvClassName;
    private RelativeLayout mRlClassName;
    private LinearLayout l_no_list;
    TextView mTvAbsentNum;
    TextView mTvAbsentRate;
    private RecyclerView mRvRecordList;
    private HomeLearnRecordAdapter recordAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Position in `productList` of the product on screen. It is reset to 0 whenever a product list
     * arrives and wraps back to 0 after the last product.
     */
    int index = 0;
    private View vHead;
    private RecyclerAdapterWithHF mAdapter;

    @Override
    protected LearnRecordContract.LearnRecordPresenter createPresenter() {
        return new LearnRecordContract.LearnRecordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_learn_record;
    }

    @Override
    protected void initial() {
        MyApp.getInstance().holdActivity(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.showTvNext(false);
        mTitleBar.showIvBack(true);
        mTitleBar.showIvClose(false);
        mTitleBar.setTvTitle("学习历程");
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);
        ll_no_all = findViewById(R.id.ll_no_all);
        ll_all_list = findViewById(R.id.ll_all_list);
        mTvClassName = findViewById(R.id.tv_class_name);
        mRlClassName = findViewById(R.id.rl_class_name);
        l_no_list = findViewById(R.id.l_no_list);
        mTvAbsentNum = findViewById(R.id.tv_absent_num);
        mTvAbsentRate = findViewById(R.id.tv_absent_rate);
        mRvRecordList = findViewById(R.id.rv_record_list);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRecordList.setLayoutManager(linearLayoutManager);

        // Starts the load chain; the result comes back through `setLiveProjectAll`.
        mPresenter.GetLiveProductALl(this);
    }


    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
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
    public void setLearnRecord(LearnRecordBean record) {
        // Stops the refresh spinner for every record result, whether or not a pull started it.
        swipeRefreshLayout.setRefreshing(false);

        //课程名称
        if (!TextUtils.isEmpty(record.name)) {
            // Type codes "1", "2" and "3" add a class label to the name, and any other non-empty
            // type sets no text. An empty name also leaves the previous text in place.
            if (!TextUtils.isEmpty(record.type)) {
                if (record.type.equals("1")) {
                    mTvClassName.setText(record.name + "【特惠基础班】");
                } else if (record.type.equals("2")) {
                    mTvClassName.setText(record.name + "【全程精品班】");
                } else if (record.type.equals("3")) {
                    mTvClassName.setText(record.name + "【无忧定制班】");
                }
            } else {
                mTvClassName.setText(record.name);
            }
        }
        // With records, the attendance figures go into a header view added to the list. Without
        // records, they go into the activity's own `tv_absent_num` and `tv_absent_rate` views.
        // `attendanceRate` is dereferenced without a null check in both branches.
        if (record.recordList != null && record.recordList.size() > 0) {
            mRvRecordList.setVisibility(View.VISIBLE);
            l_no_list.setVisibility(View.GONE);
            vHead = LayoutInflater.from(this).inflate(R.layout.view_header_learn_record, mRvRecordList, false);
            TextView tvAbsentNum = vHead.findViewById(R.id.tv_absent_num);
            TextView tvAbsentRate = vHead.findViewById(R.id.tv_absent_rate);
            if (!TextUtils.isEmpty(record.attendanceRate.attendance)) {
                tvAbsentNum.setText(record.attendanceRate.attendance);
            }

            if (!TextUtils.isEmpty(record.attendanceRate.ratio_total)) {
                // Rounds to two decimals with US symbols so the '.' separator can be read back by
                // `parseDouble`, then formats as a percent in the default locale. Example:
                // "0.8567" becomes "0.86", which becomes "86%" in a US-style locale.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
                String num = df.format(Double.parseDouble(record.attendanceRate.ratio_total));//返回的是String类型
                tvAbsentRate.setText(NumberFormat.getPercentInstance().format(Double.parseDouble(num)));
            }


            // A new inner adapter, header wrapper and header view are built on every result, so
            // nothing carries over from the previous product.
            recordAdapter = new HomeLearnRecordAdapter(this);
            mAdapter = new RecyclerAdapterWithHF(recordAdapter);
            recordAdapter.setItems(record.recordList, true);
            mAdapter.addHeader(vHead);
            mRvRecordList.setAdapter(mAdapter);
        } else {
            mRvRecordList.setVisibility(View.GONE);
            l_no_list.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(record.attendanceRate.attendance)) {
                mTvAbsentNum.setText(record.attendanceRate.attendance);
            }
            if (!TextUtils.isEmpty(record.attendanceRate.ratio_total)) {
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
                String num = df.format(Double.parseDouble(record.attendanceRate.ratio_total));//返回的是String类型
                NumberFormat nf = NumberFormat.getPercentInstance();
                mTvAbsentRate.setText(nf.format(Double.parseDouble(num)));
            }
        }
    }

    @Override
    public void setLiveProjectAll(LearnRecordALlBean record) {
        if (record.productList != null && record.productList.size() > 0) {
            ll_no_all.setVisibility(View.GONE);
            ll_all_list.setVisibility(View.VISIBLE);
            index = 0;
            // Only the first product's record is requested here; the others load through the
            // class-name click.
            mPresenter.GetStudyRecord(record.productList.get(index).guid, this);

            // 点击课程名称时切换到下一个课程
            mRlClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = record.productList.size();
                    // With a single product a tap makes the name unclickable and loads nothing.
                    if (size == 1) {
                        mRlClassName.setClickable(false);
                    } else {
                        // The list is emptied before the request, and `setLearnRecord` installs a
                        // fresh adapter when the result arrives.
                        mRvRecordList.setAdapter(null);
                        mAdapter = null;
                        mRlClassName.setClickable(true);
                        if (index < size - 1) {
                            index++;
                        } else {
                            index = 0;
                        }
                        mPresenter.GetStudyRecord(record.productList.get(index).guid, HomeLearnRecordActivity.this);
                    }
                }
            });

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reloads the product at the current `index`, so a refresh keeps the product
                    // chosen by cycling.
                    mPresenter.GetStudyRecord(record.productList.get(index).guid, HomeLearnRecordActivity.this);
                }
            });
        } else {
            ll_no_all.setVisibility(View.VISIBLE);
            ll_all_list.setVisibility(View.GONE);
        }

    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    public void loadFailed() {
        // Only the spinner is stopped; the data already on screen stays as it was.
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void fail() {
        swipeRefreshLayout.setRefreshing(false);
        // Ends the session: logs out through the API object held by `MyApp`, clears cached
        // messages and login data, finishes the held activities and then opens the login screen
        // from this activity.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(HomeLearnRecordActivity.this);
    }
}
