/*
 * Lists the downloaded lessons of one course and manages them. onCreate reads every DownInfo from
 * the database, keeps those whose cid equals the course_cid extra, and gives them to the adapter.
 * The title's next button toggles edit mode, which shows the bottom bar of select-all and delete.
 * In edit mode a row tap flips that lesson's select flag; otherwise a finished lesson opens
 * AudioMinePlayActivity with its file. Deleting asks for confirmation, and deleting the last
 * lesson posts RefreshDownListInfo and closes the screen.
 */
package com.app.xzwl.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bussiness.widget.CommonTitleBar;
import com.app.xzwl.BaseActivity;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.event.RefreshDownListInfo;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.listener.HttpDownManager;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.mine.adapter.DownLoadInfoAdapter;
import com.app.xzwl.util.SimpleDividerDecoration;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lessons of one offline course (extras cname, course_cid): each with its progress and state;
 * binding the rows starts the downloads (DownLoadInfoAdapter). 管理 selects rows to delete with their
 * files; a finished lesson plays from its file. Emptying the course tells the offline list.
 */
public class DownLoadInfoActivity extends BaseActivity implements View.OnClickListener,
        DownLoadInfoAdapter.OnItemClickListener, DownLoadInfoAdapter.OnLayoutClickListener {
    /**
     * The two modes; mEditMode starts in check mode, and onNextClicked flips it and passes it on
     * to the adapter.
     */
    private static final int MYLIVE_MODE_CHECK = 0; // 非编辑模式
    private static final int MYLIVE_MODE_EDIT = 1; // 编辑模式
    private int mEditMode = MYLIVE_MODE_CHECK;
    private CommonTitleBar mTitleBar;
    private View mLlBottom;
    private TextView mTvAllSelect;
    private TextView mTvSelectDelete;
    private DownLoadInfoAdapter adapter;
    private final List<DownInfo> listData = new ArrayList<>();
    /**
     * The course id from the extra; it filters the rows and tells the offline list which course
     * became empty. Without the extra it is null, no row's cid equals null, and the list starts
     * empty.
     */
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_info);
        cid = getIntent().getStringExtra("course_cid");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mLlBottom = findViewById(R.id.ll_bottom);
        mTvAllSelect = findViewById(R.id.tv_all_select);
        mTvSelectDelete = findViewById(R.id.tv_select_delete);
        mTvAllSelect.setOnClickListener(this);
        mTvSelectDelete.setOnClickListener(this);
        mTitleBar = findViewById(R.id.ll_title);
        mTitleBar.showIvBack(true);
        mTitleBar.showIvClose(false);
        mTitleBar.showTvNext(true);
        mTitleBar.setTvTitle(getIntent().getStringExtra("cname"));
        mTitleBar.setTvNext("管理");
        mTitleBar.setTvNextStyle(CommonTitleBar.NEXT_TXT_STYLE.TEXT_DARK);
        mTitleBar.setTitleClickListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextClicked() {
                // Check to edit shows "取消" and the bottom bar; a second tap returns to "管理" and
                // hides it. Select flags set in edit mode stay on the DownInfo objects after
                // leaving it.
                mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
                mTitleBar.setTvNext(mEditMode == MYLIVE_MODE_EDIT ? "取消" : "管理");
                mLlBottom.setVisibility(mEditMode == MYLIVE_MODE_EDIT ? View.VISIBLE : View.GONE);
                adapter.setEditMode(mEditMode);
            }
        });
        // Rows saved without a cid are skipped by the null check instead of being compared.
        for (DownInfo info : DbDownUtil.getInstance().queryDownAll()) {
            if (info.getCid() != null && info.getCid().equals(cid)) {
                listData.add(info);
            }
        }
        adapter = new DownLoadInfoAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLayoutClickListener(this);
        RecyclerView rvDownInfo = findViewById(R.id.rv_downinfo);
        rvDownInfo.setLayoutManager(new LinearLayoutManager(this));
        rvDownInfo.addItemDecoration(new SimpleDividerDecoration(this));
        rvDownInfo.setAdapter(adapter);
        adapter.addAll(listData);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all_select) {
            // Select-all flips as a whole: with 3 rows and 2 selected, 2 < 3 so all 3 become
            // selected; pressed again, 3 < 3 is false and all are cleared. With no rows, 0 < 0 is
            // false and nothing changes.
            boolean all = selectedCount() < listData.size();
            for (DownInfo info : listData) {
                info.setSelect(all);
            }
            showSelection();
        } else if (v.getId() == R.id.tv_select_delete && selectedCount() > 0) {
            // A bottom sheet at full screen width, holding delete and cancel buttons.
            final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(R.layout.delete_video_dialog);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog goes first, since deleteSelected may finish the activity.
                    dialog.dismiss();
                    deleteSelected();
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /** The selected lessons leave the downloads, the database and the disk. */
    private void deleteSelected() {
        // Walking from the end keeps remove(i) from shifting rows not yet visited; a forward loop
        // over rows 0 and 1, both selected, would skip row 1 after removing row 0.
        for (int i = listData.size() - 1; i >= 0; i--) {
            DownInfo info = listData.get(i);
            if (info.isSelect()) {
                // Each selected lesson's download is paused first, then its database row and its
                // file are removed.
                HttpDownManager.getInstance().pause(info);
                DbDownUtil.getInstance().deleteDowninfo(info);
                // The result of delete() is ignored, so a missing or undeletable file still leaves
                // the row removed.
                new File(info.getSavePath()).delete();
                listData.remove(i);
                adapter.remove(info);
            }
        }
        showSelection();
        // Once the course has no lessons, the event carries cid so the offline list can update
        // that course, and this screen closes.
        if (listData.isEmpty()) {
            EventBus.getDefault().post(new RefreshDownListInfo(cid));
            finish();
        }
    }

    /**
     * Counts the select flags over every row, walking the whole list on each call.
     */
    private int selectedCount() {
        int count = 0;
        for (DownInfo info : listData) {
            count += info.isSelect() ? 1 : 0;
        }
        return count;
    }

    private void showSelection() {
        int count = selectedCount();
        mTvSelectDelete.setEnabled(count > 0);
        // "取消全选" shows only when every row is selected and there is at least one; 0 of 0 shows
        // "全选".
        mTvAllSelect.setText(count > 0 && count == listData.size() ? "取消全选" : "全选");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(int position, DownInfo info) {
        // A row's checkbox flips its flag, then the count, button states and rows are redrawn.
        info.setSelect(!info.isSelect());
        showSelection();
    }

    @Override
    public void onLayoutClickListener(int position, DownInfo info) {
        // Edit mode turns a row tap into a select toggle; otherwise only lessons in FINISH state
        // open, and taps on other states are ignored.
        if (mEditMode == MYLIVE_MODE_EDIT) {
            onItemClickListener(position, info);
        } else if (info.getState() == DownState.FINISH) {
            Intent intent = new Intent();
            intent.setClass(this, AudioMinePlayActivity.class);
            // The local save path goes in as the video URL and the lesson's label as the title.
            intent.putExtra("video_url", info.getSavePath());
            intent.putExtra("project_name", info.getLabel());
            startActivity(intent);
        }
    }
}
