/*
 * Shows a course catalog as a three-level tree (root, branch, leaf) built from an intent extra,
 * lets the user check rows, and turns the checked rows into download records saved through
 * DbDownUtil. Setup runs in a fixed order: initView binds the views, loads every stored record
 * into listData and builds the tree. It then creates the adapter, and initList marks the nodes
 * whose stored record has reached FINISH. mCheckList is filled by two paths: the adapter's per-row
 * checked callback and the select-all handler. Pressing the download button runs the presenter,
 * requests storage permission, calls initDownResource, posts RefreshDownEvent and finishes.
 */
package com.app.xzwl.audio.download;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.audio.bean.BranchViewBinder;
import com.app.xzwl.audio.bean.CourseBranchNodeBean;
import com.app.xzwl.audio.bean.CourseLeafNodeBean;
import com.app.xzwl.audio.bean.CourseListBean;
import com.app.xzwl.audio.bean.CourseRootNodeBean;
import com.app.xzwl.audio.bean.LeafViewBinder;
import com.app.xzwl.audio.bean.RootViewBinder;
import com.app.xzwl.audio.bean.TreeNode;
import com.app.xzwl.audio.bean.TreeViewBinder;
import com.app.xzwl.audio.download.adapter.AudioDownLoadListAdapter;
import com.app.xzwl.audio.download.contract.AudioDownloadContract;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.audio.event.RefreshDownEvent;
import com.app.xzwl.audio.view.LayoutItem;
import com.app.xzwl.homepage.live.model.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***********************************************
 * 下载列表页
 ************************************************/
public class AudioDownLoadActivity extends BaseMVPActivity<AudioDownloadContract.AudioDownloadPresenter> implements AudioDownloadContract.AudioDownloadView {

    @BindView(R.id.rv_download_list)
    RecyclerView rvDownloadList;
    @BindView(R.id.tv_all_select)
    TextView tvAllSelect;
    /**
     * The background and text colour of this view show whether mCheckList holds anything: a red
     * drawable with white text when it does, a white background with dark text when it is empty.
     */
    @BindView(R.id.tv_go_download)
    TextView tvGoDownload;
    @BindView(R.id.iv_download_exit)
    ImageView rlExit;

    /**
     * Created in initAdapter as an anonymous subclass whose callbacks write to mCheckList and
     * tvGoDownload.
     */
    private AudioDownLoadListAdapter downLoadListAdapter;
    /**
     * Holds only the top-level root nodes from initRoot, and children are reached through
     * getChildNodes. The adapter gets this list, and initList and the select-all handler walk it.
     */
    private List<TreeNode> list = new ArrayList<>();
    //存放选定的加入下载的列表
    private List<TreeNode> mCheckList = new ArrayList<>();
    private boolean flagALL = true;

    /**
     * Read from the "courseList" extra, and initRoot walks its catalog to two levels of children.
     */
    private CourseListBean mCourseListBean;
    /**
     * dbUtil is the shared DbDownUtil instance. listData holds every stored record loaded once in
     * initView, and initDownResource appends each record it saves.
     */
    DbDownUtil dbUtil;
    List<DownInfo> listData;
    /**
     * Both come from intent extras and are passed to the presenter's RecordCacheInfo. Locals named
     * cid in initRoot, initList and initDownResource shadow this field.
     */
    String cid="";
    String classid="";


    @Override
    protected AudioDownloadContract.AudioDownloadPresenter createPresenter() {
        // The base class calls this factory to create mPresenter, which the download button uses.
        return new AudioDownloadContract.AudioDownloadPresenter();
    }

    @Override
    protected void initial() {
        // Base-class setup hook, and all work here is delegated to initView.
        initView();
    }

    private void initView() {
        // Registers the activity with MyApp, so MyApp's finishAllActivities in fail() also closes
        // this screen.
        MyApp.getInstance().holdActivity(this);
        // Binding must come before initAdapter, because initAdapter uses rvDownloadList and the
        // adapter callbacks use tvGoDownload.
        ButterKnife.bind(this);
        dbUtil = DbDownUtil.getInstance();
        // Loaded before the adapter is built because initList, which runs at the end of
        // initAdapter, matches the tree against these records.
        listData = dbUtil.queryDownAll();
        // If the extra is missing, this is null and initRoot throws a NullPointerException when it
        // reads catalog.
        mCourseListBean = (CourseListBean) this.getIntent().getSerializableExtra("courseList");
        cid=this.getIntent().getStringExtra("cid");
        classid=this.getIntent().getStringExtra("classid");
        // The roots are put in place before the adapter is constructed with the same list object.
        list.addAll(initRoot(mCourseListBean));
        initAdapter();
    }
    /**********************************************************************************************
     *初始化数据:解析数据，构造一个TreeNode，将TreeNode存入List中，有子集将子集集合添加到TreeNode
     **********************************************************************************************/
    private List<TreeNode> initRoot(CourseListBean mCourseListBean) {

        //根节点list待添加集合
        List<TreeNode> root = new ArrayList<>();

        // Each catalog entry becomes one root node. For example, two catalog entries, where the
        // first has three children with two children each, give two roots, and the first root
        // holds three branch nodes of two leaves each.
        for (int i = 0; i < mCourseListBean.catalog.size(); i++) {
            // One variable is reused for the root, branch and leaf beans, and each assignment is
            // wrapped in its own TreeNode at once.
            LayoutItem layoutItem;
            //root节点
            String cname = mCourseListBean.catalog.get(i).cname;
            String img_url = mCourseListBean.catalog.get(i).img_url;
            String class_id = mCourseListBean.catalog.get(i).class_id;
            String cid = mCourseListBean.catalog.get(i).cid;
            String label = mCourseListBean.catalog.get(i).label;
            String last = mCourseListBean.catalog.get(i).last;
            String len = mCourseListBean.catalog.get(i).len;
            String url = mCourseListBean.catalog.get(i).url;
            String id = mCourseListBean.catalog.get(i).id;
            // The root and branch constructors take cname, img_url, class_id, cid, label, last,
            // len, url, id in that order.
            layoutItem = new CourseRootNodeBean(cname, img_url, class_id, cid, label, last, len, url, id);
            TreeNode<LayoutItem> rootNode = new TreeNode<>(layoutItem);

            //branch二级节点待添加集合
            List<TreeNode> branch = new ArrayList<>();

            // Each child of the catalog entry becomes a branch node, and it is added to the branch
            // list before its own leaves are built.
            for (int j = 0; j < mCourseListBean.catalog.get(i).children.size(); j++) {
                //branch节点
                String cname_branch = mCourseListBean.catalog.get(i).children.get(j).cname;
                String img_url_branch = mCourseListBean.catalog.get(i).children.get(j).img_url;
                String class_id_branch = mCourseListBean.catalog.get(i).children.get(j).class_id;
                String cid_branch = mCourseListBean.catalog.get(i).children.get(j).cid;
                String label_branch = mCourseListBean.catalog.get(i).children.get(j).label;
                String last_branch = mCourseListBean.catalog.get(i).children.get(j).last;
                String len_branch = mCourseListBean.catalog.get(i).children.get(j).len;
                String url_branch = mCourseListBean.catalog.get(i).children.get(j).url;
                String id_branch = mCourseListBean.catalog.get(i).children.get(j).id;
                layoutItem = new CourseBranchNodeBean(cname_branch, img_url_branch, class_id_branch, cid_branch, label_branch, last_branch, len_branch, url_branch, id_branch);
                TreeNode<LayoutItem> branchnode = new TreeNode<>(layoutItem);
                branch.add(branchnode);

                //leaf叶子节点待添加集合
                List<TreeNode> leaf = new ArrayList<>();
                // Second-level children become leaves.
                for (int k = 0; k < mCourseListBean.catalog.get(i).children.get(j).children.size(); k++) {
                    //leaf节点
                    String class_id_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).class_id;
                    String id_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).id;
                    String cid_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).cid;
                    String label_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).label;
                    String url_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).url;
                    String cname_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).cname;
                    String img_url_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).img_url;
                    String last_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).last;
                    String len_leaf = mCourseListBean.catalog.get(i).children.get(j).children.get(k).len;
                    // The leaf constructor takes a different order from the root and branch ones:
                    // class_id, id, cid, label, url, cname, img_url, last, len.
                    layoutItem = new CourseLeafNodeBean(class_id_leaf, id_leaf, cid_leaf, label_leaf, url_leaf, cname_leaf, img_url_leaf, last_leaf, len_leaf);
                    TreeNode<LayoutItem> leafnode = new TreeNode<>(layoutItem);
                    leaf.add(leafnode);
                }
                //如果有子集将子集集合添加到branch节点
                branchnode.setChildNodes(leaf);
            }
            //如果有子集将子集集合添加到root节点
            rootNode.setChildNodes(branch);
            //添加到顶层集合
            root.add(rootNode);
        }
        // Only roots are returned, and the tree below them is reached through each node's child
        // list.
        return root;
    }

    /*****************************************
     *
     * 绑定目录下的Binder
     *****************************************/
    private void initAdapter() {
        // The three binders are passed in root, branch, leaf order, and the callbacks below are
        // the adapter's abstract hooks.
        downLoadListAdapter = new AudioDownLoadListAdapter(list, Arrays.asList(
                new RootViewBinder(), new BranchViewBinder(), new LeafViewBinder())) {

            /******************************************************************
             * 展开折叠事件处理
             *******************************************************************/
            @Override
            public void toggleClick(TreeViewBinder.ViewHolder holder, View v, boolean expand, final TreeNode treeNode) {

                // Expanding defers the refresh through addNewNode by 100 ms, while collapsing
                // refreshes at once.
                if (expand) {
                    addNewNode(treeNode);
                } else {
                    downLoadListAdapter.lastToggleClickToggle();
                }
            }

            /******************************************************************
             *展开折叠图标互动效果处理
             ******************************************************************/
            @Override
            public void toggled(TreeViewBinder.ViewHolder holder, View v, boolean expand, TreeNode treeNode) {
                // The node arrow sits at rotation 0 when the node is expanded and at 90 when it is
                // collapsed.
                View ivNode = holder.findViewById(R.id.ivNode);
                ivNode.setRotation(expand ? 0 : 90);

            }
            /******************************************************************
             * 点击事件处理
             ******************************************************************/
            @Override
            public void itemClick(TreeViewBinder.ViewHolder holder, View v, TreeNode treeNode) {

            }

            /*************************************************
             * 当前item是否勾选
             *************************************************/
            @Override
            public void checked(TreeViewBinder.ViewHolder holder, View v, boolean isChecked, TreeNode treeNode) {
                // Per-row toggle: checking appends the node and unchecking removes its first equal
                // entry. Only this node changes, unlike the activity-level checked method.
                if (isChecked) {
                    mCheckList.add(treeNode);
                } else {
                    mCheckList.remove(treeNode);
                }
                // Button styling follows the list size after the change, so removing the last
                // checked node turns it white again.
                if (mCheckList.size() > 0) {
                    tvGoDownload.setBackgroundResource(R.drawable.bg_download_red);
                    tvGoDownload.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));

                } else {
                    tvGoDownload.setBackgroundResource(R.color.rcolor_ffffff_100);
                    tvGoDownload.setTextColor(getResources().getColor(R.color.rcolor_333333_100));

                }
            }


        };

        // The order is: attach the adapter, expand everything with openAll, then set the download
        // flags in initList.
        rvDownloadList.setLayoutManager(new LinearLayoutManager(this));
        rvDownloadList.setAdapter(downLoadListAdapter);
        downLoadListAdapter.openAll();
        initList();
    }

    /**
     * 初始化数据
     */
    private void initList() {
            // Nothing is marked when there are no stored records. A node is marked only when a
            // record matches both vid and cid and its state is DownState.FINISH. Records in any
            // other state leave it unmarked.
            if (listData.size() > 0) {
                // Only the entries of list are visited, and each entry's bean type chooses how far
                // the walk goes down.
                for (int i = 0; i < list.size(); i++) {
                    LayoutItem layoutItem = (LayoutItem) list.get(i).getValue();
                    // A leaf entry is compared directly with every stored record.
                    if (layoutItem instanceof CourseLeafNodeBean) {
                        String vid = ((CourseLeafNodeBean) layoutItem).getVid();
                        String cid = ((CourseLeafNodeBean) layoutItem).getCid();
                        for (int j = 0; j < listData.size(); j++) {
                            if (listData.get(j).getVid().equals(vid) && listData.get(j).getCid().equals(cid)&&listData.get(j).getState()==DownState.FINISH) {
                                list.get(i).setDownLoad(true);
                            }
                        }
                    } else if (layoutItem instanceof CourseBranchNodeBean) {
                        // A branch with leaves marks its leaves and not itself. A branch without
                        // leaves is treated as a playable item and is matched on its own vid and
                        // cid.
                        List<TreeNode> leaf = list.get(i).getChildNodes();
                        if (leaf.size() > 0) {
                            for (int j = 0; j < leaf.size(); j++) {
                                LayoutItem leafItem = (LayoutItem) leaf.get(j).getValue();
                                // The cast assumes every child of a branch holds a
                                // CourseLeafNodeBean, which initRoot guarantees for trees it
                                // builds.
                                String vid = ((CourseLeafNodeBean) leafItem).getVid();
                                String cid = ((CourseLeafNodeBean) leafItem).getCid();
                                for (int k = 0; k < listData.size(); k++) {
                                    if (listData.get(k).getVid().equals(vid) && listData.get(k).getCid().equals(cid)&&listData.get(k).getState()==DownState.FINISH) {
                                        leaf.get(j).setDownLoad(true);
                                    }
                                }
                            }
                        }else {
                            String vid = ((CourseBranchNodeBean) layoutItem).getVid();
                            String cid = ((CourseBranchNodeBean) layoutItem).getCid();
                            for (int j = 0; j < listData.size(); j++) {
                                if (listData.get(j).getVid().equals(vid) && listData.get(j).getCid().equals(cid)&&listData.get(j).getState()==DownState.FINISH) {
                                    list.get(i).setDownLoad(true);
                                }
                            }
                        }
                    } else if (layoutItem instanceof CourseRootNodeBean) {
                        // A root goes down two levels. For example, a root with one branch holding
                        // leaves A and B, plus a finished record only for B, marks B alone, and
                        // the root and branch keep their flags.
                        List<TreeNode> branch = list.get(i).getChildNodes();
                        if (branch.size() > 0) {
                            for (int j = 0; j < branch.size(); j++) {
                                List<TreeNode> leaf = branch.get(j).getChildNodes();
                                LayoutItem branchItem=(LayoutItem) branch.get(j).getValue();
                                if (leaf.size() > 0) {
                                    for (int k = 0; k < leaf.size(); k++) {
                                        LayoutItem leafItem = (LayoutItem) leaf.get(k).getValue();
                                        String vid = ((CourseLeafNodeBean) leafItem).getVid();
                                        String cid = ((CourseLeafNodeBean) leafItem).getCid();
                                        for (int m = 0; m < listData.size(); m++) {
                                            if (listData.get(m).getVid().equals(vid) && listData.get(m).getCid().equals(cid)&&listData.get(m).getState()==DownState.FINISH) {
                                                leaf.get(k).setDownLoad(true);
                                            }
                                        }
                                    }
                                } else {
                                    // A branch without leaves under a root is marked itself when a
                                    // finished record matches it.
                                    String vid = ((CourseBranchNodeBean) branchItem).getVid();
                                    String cid = ((CourseBranchNodeBean) branchItem).getCid();
                                    for (int k = 0; k < listData.size(); k++) {
                                        if (listData.get(k).getVid().equals(vid) && listData.get(k).getCid().equals(cid)&&listData.get(k).getState()==DownState.FINISH) {
                                            branch.get(j).setDownLoad(true);
                                        }
                                    }
                                }
                            }
                        }else {
                            // Only a root with no branches is matched on its own vid and cid.
                            String vid = ((CourseRootNodeBean) layoutItem).getVid();
                            String cid = ((CourseRootNodeBean) layoutItem).getCid();
                            for (int j = 0; j < listData.size(); j++) {
                                if (listData.get(j).getVid().equals(vid) && listData.get(j).getCid().equals(cid)&&listData.get(j).getState()==DownState.FINISH) {
                                    list.get(i).setDownLoad(true);
                                }
                            }
                        }
                    }
                }
            }


    }

    /**********************************************************************************************
     *展开节点后延时刷新最近一次展开折叠的节点
     **********************************************************************************************/
    private void addNewNode(final TreeNode treeNode) {
        // new Handler() binds to the calling thread's Looper, so the Runnable runs on the same
        // thread as the toggle callback that called this method.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Iterator<TreeNode> iterator = treeNode.getChildNodes().iterator();
                while (iterator.hasNext()) {
                    TreeNode treeNode = iterator.next();
                    LayoutItem content = (LayoutItem) treeNode.getValue();
                    if (content instanceof CourseLeafNodeBean) {
                        break;
                    }

                }
                // After the 100 ms delay, the adapter redraws the node that was last expanded or
                // collapsed.
                downLoadListAdapter.lastToggleClickToggle();
            }
        }, 100);

    }

    /**
     * ButterKnife sends clicks from the three bound ids here, and the case is chosen by view id.
     */
    @OnClick({R.id.iv_download_exit, R.id.tv_all_select, R.id.tv_go_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_download_exit:
                //关闭下载列表
                finish();
                break;
            case R.id.tv_all_select:
                //全选
                for (int i = 0; i < list.size(); i++) {
                    boolean isChecked = downLoadListAdapter.checked(list.get(i));
                    checked(isChecked, list.get(i));
                    downLoadListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_go_download:
                // Steps run in this order: the presenter records cache info, permission is
                // requested, the user is told, records are saved, RefreshDownEvent is posted for
                // its subscribers, and the screen closes.
                if (mCheckList.size() > 0) {
                    mPresenter.RecordCacheInfo(this,cid,classid,mCheckList);
                    verifyStoragePermissions(this);
                    toastShort("已加入到下载列表");
                    initDownResource();
                    EventBus.getDefault().post(new RefreshDownEvent());
                    finish();
                } else {
                    // With nothing checked, nothing is saved and the screen stays open.
                    toastShort("请选择下载视频");
                }
                break;
            default:
                break;
        }
    }
    /**
     * 获取手机外部读写权限
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only a missing write permission starts a request, and the read permission is not checked on
     * its own. The request shows its dialog asynchronously, and the caller does not wait for the
     * result.
     */
    public void verifyStoragePermissions(Activity activity) {

        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            // Any exception from the permission calls is printed and swallowed, so the download
            // flow carries on.
            e.printStackTrace();
        }
    }


    /******************************************************************
     *选中item处理
     ******************************************************************/
    public void checked(boolean isChecked, TreeNode treeNode) {
        // Unlike the adapter callback, false clears the whole list and not just this node, and
        // true appends even if the node is already there. For example, if the adapter returns true
        // for every root, mCheckList ends up holding every root and the button turns red.
        if (isChecked) {
            flagALL = false;
            mCheckList.add(treeNode);
        } else {
            mCheckList.clear();
            flagALL = true;
        }

        // The same styling rule as the adapter callback: red with white text when the list holds
        // anything, white with dark text otherwise.
        if (mCheckList.size() > 0) {
            tvGoDownload.setBackgroundResource(R.drawable.bg_download_red);
            tvGoDownload.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));

        } else {
            tvGoDownload.setBackgroundResource(R.color.rcolor_ffffff_100);
            tvGoDownload.setTextColor(getResources().getColor(R.color.rcolor_333333_100));

        }
    }







    @Override
    protected int getLayoutResId() {
        // Layout inflated by the base activity.
        return R.layout.activity_audio_down_load;
    }

    @Override
    protected BaseView getView() {
        // This activity acts as the view for the presenter's callbacks.
        return this;
    }
    private void initDownResource(){
        // Does nothing when no node is checked.
        if (mCheckList.size() > 0) {
            // New ids continue after the largest stored id (from 0 on the first download). For
            // example, stored ids 3, 7, 5 give start 7, so the new records get 8, 9, 10.
            long start = listData.size() > 0 ? listData.get(0).getId() : -1;
            // Scans from the second record, because the first one already seeded start.
            if (listData.size() > 1) {
                for (int i = 1; i < listData.size(); i++) {
                    if (listData.get(i).getId() > start) {
                        start = listData.get(i).getId();
                    }
                }
            }
            long id = start + 1;
            // The label lets a match found deep in an inner loop skip the whole checked node in
            // one step.
            nodes:
            for (int i = 0; i < mCheckList.size(); i++) {
                // Each checked node's bean type decides whether it is saved itself or expanded
                // into its descendants.
                LayoutItem layoutItem = (LayoutItem) mCheckList.get(i).getValue();
                // A checked leaf becomes at most one record.
                if (layoutItem instanceof CourseLeafNodeBean) {
                    String vid = ((CourseLeafNodeBean) layoutItem).getVid();
                    String cid = ((CourseLeafNodeBean) layoutItem).getCid();
                    for (int j = 0; j < listData.size(); j++) {
                        // This match ignores the record's state, unlike initList. Any record
                        // stored before or in this pass with the same vid and cid counts.
                        if (listData.get(j).getVid().equals(vid) && listData.get(j).getCid().equals(cid)) {
                            continue nodes;
                        }
                    }
                    // The file goes in the public Downloads directory, named after the vid with
                    // ".mp4" added.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ((CourseLeafNodeBean) layoutItem).getVid() + ".mp4");

                    // The record is built from the bean's url, then given the next id, progress
                    // updates, the save path and the bean's metadata.
                    final DownInfo downInfo = new DownInfo(((CourseLeafNodeBean) layoutItem).getUrl());
                    downInfo.setId(id);
                    downInfo.setUpdateProgress(true);
                    //设置保存的文件地址
                    downInfo.setSavePath(file.getAbsolutePath());
                    downInfo.setVid(((CourseLeafNodeBean) layoutItem).getVid());
                    downInfo.setCid(((CourseLeafNodeBean) layoutItem).getCid());
                    downInfo.setCname(((CourseLeafNodeBean) layoutItem).getCname());
                    downInfo.setImg_Url(((CourseLeafNodeBean) layoutItem).getImg_Url());
                    // The label field is filled from the bean's getName value.
                    downInfo.setlabel(((CourseLeafNodeBean) layoutItem).getName());
                    // Each record is saved and then appended to listData, so a later duplicate in
                    // the same pass is skipped. id grows only when a record is saved, so the ids
                    // stay consecutive.
                    dbUtil.save(downInfo);
                    listData.add(downInfo);
                    id += 1;
                } else if (layoutItem instanceof CourseBranchNodeBean) {
                    // A checked branch with leaves saves each leaf on its own, and continue leaves
                    // skips only the leaf that already has a record. For example, with one stored
                    // record of id 4 that matches leaf L2, checking a branch with L1, L2 and L3
                    // gives L1 id 5 and L3 id 6.
                    List<TreeNode> leaf = mCheckList.get(i).getChildNodes();
                    if (leaf.size() > 0) {
                        leaves:
                        for (int j = 0; j < leaf.size(); j++) {
                            LayoutItem leafItem = (LayoutItem) leaf.get(j).getValue();
                            String vid = ((CourseLeafNodeBean) leafItem).getVid();
                            String cid = ((CourseLeafNodeBean) leafItem).getCid();
                            for (int k = 0; k < listData.size(); k++) {
                                if (listData.get(k).getVid().equals(vid) && listData.get(k).getCid().equals(cid)) {
                                    continue leaves;
                                }
                            }
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ((CourseLeafNodeBean) leafItem).getVid() + ".mp4");

                            final DownInfo downInfo = new DownInfo(((CourseLeafNodeBean) leafItem).getUrl());
                            downInfo.setId(id);
                            downInfo.setUpdateProgress(true);
                            //设置保存的文件地址
                            downInfo.setSavePath(file.getAbsolutePath());
                            downInfo.setVid(((CourseLeafNodeBean) leafItem).getVid());
                            downInfo.setCid(((CourseLeafNodeBean) leafItem).getCid());
                            downInfo.setCname(((CourseLeafNodeBean) leafItem).getCname());
                            downInfo.setImg_Url(((CourseLeafNodeBean) leafItem).getImg_Url());
                            downInfo.setlabel(((CourseLeafNodeBean) leafItem).getName());
                            dbUtil.save(downInfo);
                            listData.add(downInfo);
                            id += 1;
                        }
                    } else {
                        // A checked branch without leaves is saved as an item itself, and a match
                        // skips the whole checked node.
                        String vid = ((CourseBranchNodeBean) layoutItem).getVid();
                        String cid = ((CourseBranchNodeBean) layoutItem).getCid();
                        for (int j = 0; j < listData.size(); j++) {
                            if (listData.get(j).getVid().equals(vid) && listData.get(j).getCid().equals(cid)) {
                                continue nodes;
                            }
                        }
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ((CourseBranchNodeBean) layoutItem).getVid() + ".mp4");

                        final DownInfo downInfo = new DownInfo(((CourseBranchNodeBean) layoutItem).getUrl());
                        downInfo.setId(id);
                        downInfo.setUpdateProgress(true);
                        //设置保存的文件地址
                        downInfo.setSavePath(file.getAbsolutePath());
                        downInfo.setVid(((CourseBranchNodeBean) layoutItem).getVid());
                        downInfo.setCid(((CourseBranchNodeBean) layoutItem).getCid());
                        downInfo.setCname(((CourseBranchNodeBean) layoutItem).getCname());
                        downInfo.setImg_Url(((CourseBranchNodeBean) layoutItem).getImg_Url());
                        downInfo.setlabel(((CourseBranchNodeBean) layoutItem).getName());
                        dbUtil.save(downInfo);
                        listData.add(downInfo);
                        id += 1;
                    }
                } else if (layoutItem instanceof CourseRootNodeBean) {
                    // A checked root is expanded through its branches and their leaves. continue
                    // rootLeaves skips one leaf, and continue branches skips one childless branch.
                    List<TreeNode> branch = mCheckList.get(i).getChildNodes();
                    if (branch.size() > 0) {
                        branches:
                        for (int j = 0; j < branch.size(); j++) {
                            List<TreeNode> leaf = branch.get(j).getChildNodes();
                            LayoutItem branchItem = (LayoutItem) branch.get(j).getValue();
                            if (leaf.size() > 0) {
                                rootLeaves:
                                for (int k = 0; k < leaf.size(); k++) {
                                    LayoutItem leafItem = (LayoutItem) leaf.get(k).getValue();
                                    String vid = ((CourseLeafNodeBean) leafItem).getVid();
                                    String cid = ((CourseLeafNodeBean) leafItem).getCid();
                                    for (int m = 0; m < listData.size(); m++) {
                                        if (listData.get(m).getVid().equals(vid) && listData.get(m).getCid().equals(cid)) {
                                            continue rootLeaves;
                                        }
                                    }
                                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ((CourseLeafNodeBean) leafItem).getVid() + ".mp4");

                                    final DownInfo downInfo = new DownInfo(((CourseLeafNodeBean) leafItem).getUrl());
                                    downInfo.setId(id);
                                    downInfo.setUpdateProgress(true);
                                    //设置保存的文件地址
                                    downInfo.setSavePath(file.getAbsolutePath());
                                    downInfo.setVid(((CourseLeafNodeBean) leafItem).getVid());
                                    downInfo.setCid(((CourseLeafNodeBean) leafItem).getCid());
                                    downInfo.setCname(((CourseLeafNodeBean) leafItem).getCname());
                                    downInfo.setImg_Url(((CourseLeafNodeBean) leafItem).getImg_Url());
                                    downInfo.setlabel(((CourseLeafNodeBean) leafItem).getName());
                                    dbUtil.save(downInfo);
                                    listData.add(downInfo);
                                    id += 1;
                                }
                            } else {
                                // A childless branch under the root is saved as an item itself, as
                                // in the branch case above.
                                String vid = ((CourseBranchNodeBean) branchItem).getVid();
                                String cid = ((CourseBranchNodeBean) branchItem).getCid();
                                for (int k = 0; k < listData.size(); k++) {
                                    if (listData.get(k).getVid().equals(vid) && listData.get(k).getCid().equals(cid)) {
                                        continue branches;
                                    }
                                }
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ((CourseBranchNodeBean) branchItem).getVid() + ".mp4");

                                final DownInfo downInfo = new DownInfo(((CourseBranchNodeBean) branchItem).getUrl());
                                downInfo.setId(id);
                                downInfo.setUpdateProgress(true);
                                //设置保存的文件地址
                                downInfo.setSavePath(file.getAbsolutePath());
                                downInfo.setVid(((CourseBranchNodeBean) branchItem).getVid());
                                downInfo.setCid(((CourseBranchNodeBean) branchItem).getCid());
                                downInfo.setCname(((CourseBranchNodeBean) branchItem).getCname());
                                downInfo.setImg_Url(((CourseBranchNodeBean) branchItem).getImg_Url());
                                downInfo.setlabel(((CourseBranchNodeBean) branchItem).getName());
                                dbUtil.save(downInfo);
                                listData.add(downInfo);
                                id += 1;
                            }
                        }
                    } else {
                        // Only a root with no branches is saved as an item itself.
                        String vid = ((CourseRootNodeBean) layoutItem).getVid();
                        String cid = ((CourseRootNodeBean) layoutItem).getCid();
                        for (int j = 0; j < listData.size(); j++) {
                            if (listData.get(j).getVid().equals(vid) && listData.get(j).getCid().equals(cid)) {
                                continue nodes;
                            }
                        }
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ((CourseRootNodeBean) layoutItem).getVid() + ".mp4");

                        final DownInfo downInfo = new DownInfo(((CourseRootNodeBean) layoutItem).getUrl());
                        downInfo.setId(id);
                        downInfo.setUpdateProgress(true);
                        //设置保存的文件地址
                        downInfo.setSavePath(file.getAbsolutePath());
                        downInfo.setVid(((CourseRootNodeBean) layoutItem).getVid());
                        downInfo.setCid(((CourseRootNodeBean) layoutItem).getCid());
                        downInfo.setCname(((CourseRootNodeBean) layoutItem).getCname());
                        downInfo.setImg_Url(((CourseRootNodeBean) layoutItem).getImg_Url());
                        downInfo.setlabel(((CourseRootNodeBean) layoutItem).getName());
                        dbUtil.save(downInfo);
                        listData.add(downInfo);
                        id += 1;
                    }
                }
            }
        }
    }
    /**
     * Contract callback left empty, so a successful update has no effect on this screen.
     */
    @Override
    public void updataSuccess() {

    }

    @Override
    public void toast(String str) {
        // The presenter's messages are shown as short toasts.
        toastShort(str);
    }

    /**
     * Contract callback left empty, so this screen has no loading indicator.
     */
    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void fail() {
        // Logs out through MyApp's held API, clears the Constant message list and the login data,
        // closes every held activity including this one, then opens login from this context.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }


}
