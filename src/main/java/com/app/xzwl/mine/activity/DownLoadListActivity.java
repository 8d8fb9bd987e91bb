/*
 * Lists stored downloads with one row per course id, and lets the user select rows in an edit mode
 * and delete them. `initView` reads every record from `DbDownUtil` into `listData` and puts the
 * first record of each cid into `courseList`, which is what the adapter shows. The "管理" title
 * button switches edit mode on and off. In edit mode, row taps and the select-all button set the
 * `isSelect` flags on those `DownInfo` objects and keep `selectedCount` and `isSelectAll` in step,
 * which decide whether delete is enabled. Deleting goes through a confirmation dialog that pauses,
 * removes the file of and drops from the database every record of each selected cid.
 * `registerEventBus` in `initView` and `unregisterEventBus` in `onDestroy` bracket
 * `onRefreshDownInfo`, which drops a row on a `RefreshDownListInfo` event.
 */
package com.app.xzwl.mine.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bussiness.widget.CommonTitleBar;
import com.app.xzwl.BaseActivity;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.event.RefreshDownListInfo;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.HttpDownManager;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.mine.adapter.DownLoadListAdapter;
import com.app.xzwl.util.SimpleDividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadListActivity extends BaseActivity implements View.OnClickListener, DownLoadListAdapter.OnItemClickListener {
    CommonTitleBar mTitleBar;
    protected Toolbar toolbar;

    @BindView(R.id.ll_empty_list)
    LinearLayout llEmptyList;
    @BindView(R.id.rv_downlist)
    RecyclerView rvDownlist;
    @BindView(R.id.ll_has_downlist)
    LinearLayout llHasDownlist;
    private DownLoadListAdapter loadListAdapter;
    DbDownUtil dbUtil;
    /**
     * Holds every stored record, including several per cid. The empty list created here is
     * replaced by the query result in `initView`, and the delete dialog reads it to find all
     * records of a cid.
     */
    List<DownInfo> listData = new ArrayList<>();
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.tv_all_select)
    TextView mTvAllSelect;
    @BindView(R.id.tv_select_delete)
    TextView mTvSelectDelete;
    /**
     * Static constants are initialised before instance fields, so this reads 0 even though the
     * constants are declared below it.
     */
    private int mEditMode = MYLIVE_MODE_CHECK; // 初始化为非编辑模式
    private static final int MYLIVE_MODE_CHECK = 0; // 非编辑模式
    private static final int MYLIVE_MODE_EDIT = 1; // 编辑模式
    /**
     * Kept equal to (`mEditMode == MYLIVE_MODE_EDIT`). `onItemClickListener` ignores taps while it
     * is false.
     */
    private boolean editorStatus = false;
    /**
     * True while `mTvAllSelect` reads "取消全选". `selectAllMain` uses it to pick select or clear, and
     * single taps reset it.
     */
    private boolean isSelectAll = false;
    /**
     * Number of currently selected rows in courseList. It decides whether delete is enabled and is
     * set directly to the row count or to 0 by select-all.
     */
    private int selectedCount = 0;
    /**
     * Holds the same `DownInfo` references taken from `listData`, so marking a row selected marks
     * that record in `listData` too. Row positions from the adapter are used as indexes into this
     * list.
     */
    List<DownInfo> courseList = new ArrayList<>();
    private Dialog mDeletedialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_list);
        // Runs after `setContentView` because the lookups and binding below need the inflated
        // layout.
        initView();
    }

    private void initView() {
        registerEventBus();
        // Fills the `@BindView` fields, so it must come before the first use of `mLlBottom`,
        // `rvDownlist` or the other bound views.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mTitleBar = findViewById(R.id.ll_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        mTitleBar.showTvNext(true);
        mTitleBar.showIvBack(true);
        mTitleBar.showIvClose(false);
        mTitleBar.setTvTitle("离线视频");
        mTitleBar.setTvNext("管理");
        mTitleBar.setTvNextStyle(CommonTitleBar.NEXT_TXT_STYLE.TEXT_DARK);
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {
                // Each tap flips between the two modes. The bottom bar and `editorStatus` follow,
                // and the adapter is told the new mode so its rows can change appearance.
                mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
                if (mEditMode == MYLIVE_MODE_EDIT) {
                    mTitleBar.setTvNext("取消");
                    mLlBottom.setVisibility(View.VISIBLE);
                    editorStatus = true;
                } else {
                    mTitleBar.setTvNext("管理");
                    mLlBottom.setVisibility(View.GONE);
                    editorStatus = false;
                }
                loadListAdapter.setEditMode(mEditMode);
            }
        });
        dbUtil = DbDownUtil.getInstance();
        // `size()` is called on this result below without a null check.
        listData = dbUtil.queryDownAll();
        loadListAdapter = new DownLoadListAdapter(this);
        rvDownlist.setLayoutManager(new LinearLayoutManager(this));
        rvDownlist.addItemDecoration(new SimpleDividerDecoration(this));

        rvDownlist.setAdapter(loadListAdapter);

        if (listData.size() > 0) {
            llEmptyList.setVisibility(View.GONE);
            llHasDownlist.setVisibility(View.VISIBLE);
            // Records with the same cid collapse into one row, e.g. cids A,B,A give rows A,B.
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < listData.size(); i++) {
                if (ids.add(listData.get(i).getCid())) {
                    courseList.add(listData.get(i));
                }
            }
        } else {
            // With no records the "管理" button is hidden, so edit mode cannot be entered on an
            // empty page.
            mTitleBar.showTvNext(false);
            llEmptyList.setVisibility(View.VISIBLE);
            llHasDownlist.setVisibility(View.GONE);
        }
        // Runs in both branches; in the empty branch `courseList` has no rows to add.
        loadListAdapter.addAll(courseList);
        loadListAdapter.setOnItemClickListener(this);
        mTvAllSelect.setOnClickListener(this);
        mTvSelectDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_select:
                selectAllMain();
                break;
            case R.id.tv_select_delete:
                deleteVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, DownInfo downInfo) {
        if (editorStatus) {
            DownInfo bean = courseList.get(position);
            if (!bean.isSelect()) { // 若未选中，则改为选中状态
                selectedCount++;
                bean.setSelect(true);
                if (selectedCount == courseList.size()) {
                    //编辑上的重置全选
                    isSelectAll = true;
                    mTvAllSelect.setText("取消全选");
                }
            } else { // 若选中，则改为未选中状态
                bean.setSelect(false);
                selectedCount--;
                //编辑上的重置全选
                isSelectAll = false;
                mTvAllSelect.setText("全选");
            }
            // Re-derives the delete button state from the new count after every tap.
            setBtnBackground(selectedCount);
            loadListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选或反选
     */
    private void selectAllMain() {
        if (loadListAdapter == null) {
            return;
        }
        int videoCount = courseList.size();
        // Toggles on `isSelectAll`: every row is marked or every row is cleared, and the count,
        // button text and flag are set to match.
        if (!isSelectAll) {
            //如果不是全选状态。点击后，变成全选状态
            for (int i = 0; i < videoCount; i++) {
                DownInfo downInfo = courseList.get(i);
                downInfo.setSelect(true);
            }
            // Setting selectedCount to the full count lets later single taps keep counting down correctly.
            selectedCount = courseList.size();
            mTvSelectDelete.setEnabled(true);
            mTvAllSelect.setText("取消全选");
            isSelectAll = true;
        } else {
            //如果是全选状态。点击后，变成非全选状态
            for (int i = 0; i < videoCount; i++) {
                DownInfo downInfo = courseList.get(i);
                downInfo.setSelect(false);
            }
            selectedCount = 0;
            mTvSelectDelete.setEnabled(false);
            mTvAllSelect.setText("全选");
            isSelectAll = false;
        }
        loadListAdapter.notifyDataSetChanged();
        // Called after the explicit `setEnabled` above with the same result, since the count is
        // either the row count or 0.
        setBtnBackground(selectedCount);
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        // With nothing selected this only disables the button and shows no dialog.
        if (selectedCount == 0) {
            mTvSelectDelete.setEnabled(false);
        } else {
            showDeleteAlterDialog();
        }
    }

    private void showDeleteAlterDialog() {
        // Builds a full-width, wrap-height dialog and puts its window y offset at the display
        // height. The button listeners are attached after `show()`, from the inflated
        // `dialogView`.
        View dialogView = getLayoutInflater().inflate(
                R.layout.delete_video_dialog, null);
        mDeletedialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        mDeletedialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mDeletedialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mDeletedialog.onWindowAttributesChanged(wl);
        mDeletedialog.setCanceledOnTouchOutside(true);
        mDeletedialog.show();
        Button btnDelete = dialogView.findViewById(R.id.btn_delete);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 倒序遍历，删除选中的课程及其所有下载记录
                for (int i = courseList.size(); i > 0; i--) {
                    // Index i - 1 walks from the last row down to 0, so removing the current row
                    // never shifts a row not yet visited. Example: rows A, B, C with A and C
                    // selected remove C first, then A.
                    DownInfo info = courseList.get(i - 1);
                    if (info.isSelect()) {
                        // Deletes every stored record sharing the cid, not just the representative
                        // row, with its file and any running download. listData itself is left
                        // unchanged.
                        for (int j = 0; j < listData.size(); j++) {
                            if (info.getCid().equals(listData.get(j).getCid())) {
                                // The running download is paused before its file is deleted and
                                // its database row removed, for each matching record.
                                HttpDownManager.getInstance().pause(listData.get(j));
                                new File(listData.get(j).getSavePath()).delete();
                                dbUtil.deleteDowninfo(listData.get(j));
                            }
                        }
                        // Both `courseList` and the adapter are updated, so row positions keep
                        // matching `courseList` indexes for later taps.
                        courseList.remove(info);
                        loadListAdapter.remove(info);
                        selectedCount--;
                    }
                }
                // The count is set to 0 after the loop whatever the decrements reached, which
                // disables the delete button.
                selectedCount = 0;
                setBtnBackground(selectedCount);
                // When nothing is left, the page switches to the empty state and hides both the
                // bottom bar and the "管理" button.
                if (courseList.size()==0){
                    llEmptyList.setVisibility(View.VISIBLE);
                    llHasDownlist.setVisibility(View.GONE);
                    mLlBottom.setVisibility(View.GONE);
                    mTitleBar.showTvNext(false);
                }
                loadListAdapter.notifyDataSetChanged();

                mDeletedialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletedialog.dismiss();
            }
        });
    }


    private void setBtnBackground(int num) {
        // Only the enabled state changes: any non-zero count enables delete and 0 disables it.
        if (num != 0) {
            mTvSelectDelete.setEnabled(true);
        } else {
            mTvSelectDelete.setEnabled(false);
        }
    }

    //RefreshDownListInfo
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDownInfo(RefreshDownListInfo message) {
        // Drops the row whose cid matches the event. The list is then rebuilt into a new adapter
        // that keeps the click listener and the edit mode, or the page shows the empty state.
        for (int i = 0; i < courseList.size(); i++) {
            if (message.cid.equals(courseList.get(i).getCid())) {
                courseList.remove(i);
            }
        }
        if (courseList.size() > 0) {
            llEmptyList.setVisibility(View.GONE);
            llHasDownlist.setVisibility(View.VISIBLE);
            // Only the layout manager and adapter are replaced, so the divider decoration added in
            // `initView` stays on `rvDownlist`.
            loadListAdapter = new DownLoadListAdapter(DownLoadListActivity.this);
            rvDownlist.setLayoutManager(new LinearLayoutManager(this));
            rvDownlist.setAdapter(loadListAdapter);
            loadListAdapter.setOnItemClickListener(this);
            loadListAdapter.setEditMode(mEditMode);
            loadListAdapter.addAll(courseList);

        } else {
            mTitleBar.showTvNext(false);
            llEmptyList.setVisibility(View.VISIBLE);
            llHasDownlist.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with `registerEventBus` in `initView`.
        unregisterEventBus();
    }
}
