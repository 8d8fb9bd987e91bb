/*
 * initial() builds the pager and the four tab views, and selects the tab chosen by the launching
 * intent. A tap on a tab goes through selectTab, which moves the pager and marks the tab. A swipe
 * marks the tab through the page listener. onNewIntent either passes a WeChat bind to the
 * presenter, or takes the new intent and switches tab. fail() tears down the signed-in state and
 * opens the login screen.
 */
package com.app.xzwl;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.adapter.MainFragmentAdapter;
import com.app.xzwl.contract.MainContract;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.event.RefreshMineInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: four tabs (home, course, open courses, mine) over a ViewPager. The "TAG" extra
 * "goCourse" opens the course tab and "goOpenCourse" the open-course tab. WeChat's granted sign-in
 * comes back from WXEntryActivity as the extras "open_id" and "token" and is bound to the user.
 */
public class MainActivity extends BaseMVPActivity<MainContract.mainActPresenter> implements MainContract.mainActView {
    /**
     * Shared indices for pager pages and mTabs; selectTab uses one number for both.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_COURSE = 1;
    public static final int TAB_OPEN = 2;
    public static final int TAB_MINE = 3;

    private ViewPager mViewPager;
    private TextView[] mTabs;

    @Override
    protected MainContract.mainActPresenter createPresenter() {
        return new MainContract.mainActPresenter();
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initial() {
        // Paired with releaseActivity in onDestroy.
        MyApp.getInstance().holdActivity(this);
        mViewPager = findViewById(R.id.vp_main);
        // A limit of 3 keeps every other page alive, so all four fragments stay created while tabs
        // are switched.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        mTabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_course),
                findViewById(R.id.tv_tab_open), findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < mTabs.length; i++) {
            // Anonymous classes capture only final locals, hence the copy of i.
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        // Swipes move only the pager, so this listener keeps the tab marks in step with it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        selectTab(tabOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A WeChat bind returns early and leaves the stored intent and the current tab unchanged.
        if (intent.hasExtra("open_id")) {
            mPresenter.WeChatBind(intent.getStringExtra("open_id"), intent.getStringExtra("token"), this);
            return;
        }
        // Stored so later getIntent() calls see the newest extras.
        setIntent(intent);
        selectTab(tabOf(intent));
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().releaseActivity(this);
        super.onDestroy();
    }

    private static int tabOf(Intent intent) {
        // A null intent, or a missing or unknown TAG, falls back to the home tab.
        String tag = intent == null ? null : intent.getStringExtra("TAG");
        if ("goCourse".equals(tag)) {
            return TAB_COURSE;
        } else if ("goOpenCourse".equals(tag)) {
            return TAB_OPEN;
        }
        return TAB_HOME;
    }

    private void selectTab(int position) {
        // Passing false switches pages without the slide animation. The tab is marked here as
        // well, because no page-selected event comes when the page is already current.
        mViewPager.setCurrentItem(position, false);
        markTab(position);
    }

    private void markTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // Only the matching tab is selected; a position outside 0 to 3 clears all of them.
            mTabs[i].setSelected(i == position);
        }
    }

    @Override
    public void refresh() {
        EventBus.getDefault().post(new RefreshMineInfoEvent());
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
        // Logs out of signalling, clears cached messages and login data, and closes the tracked
        // screens before opening login.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }
}
