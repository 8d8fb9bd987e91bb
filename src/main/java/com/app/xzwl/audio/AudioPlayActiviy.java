/*
 * Plays course videos beside a three-level collapsible catalog and reports study activity to a
 * presenter. initial sizes the player, copies the system brightness into the window and asks the
 * presenter for the catalog. The presenter's setCourseList answer builds TreeNode roots, branches
 * and leaves, binds them to the adapter and starts either the first entry or the last-watched one
 * through initPlay. Clicking a playable row goes through itemClick, which plays a finished
 * download found in the local database snapshot, or else streams the row's URL and sends a study
 * record. The fields mCid, nodeId and nodeName track the entry being played, and a timer posts to
 * mHandler every ten seconds so that a progress snapshot for that entry is sent while the player
 * is playing.
 */
package com.app.xzwl.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.LoginHelper;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.audio.adapter.CourseListAdapter;
import com.app.xzwl.audio.bean.BranchViewBinder;
import com.app.xzwl.audio.bean.CourseBranchNodeBean;
import com.app.xzwl.audio.bean.CourseLeafNodeBean;
import com.app.xzwl.audio.bean.CourseListBean;
import com.app.xzwl.audio.bean.CourseRootNodeBean;
import com.app.xzwl.audio.bean.LeafViewBinder;
import com.app.xzwl.audio.bean.RootViewBinder;
import com.app.xzwl.audio.bean.TreeNode;
import com.app.xzwl.audio.bean.TreeViewBinder;
import com.app.xzwl.audio.contract.CourseListConract;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.util.DbDownUtil;
import com.app.xzwl.audio.event.RefreshLeanRecordEvent;
import com.app.xzwl.audio.util.VideoDataMgr;
import com.app.xzwl.audio.view.BasePlayerView;
import com.app.xzwl.audio.view.LayoutItem;
import com.app.xzwl.audio.view.PinnedHeaderItemDecoration;
import com.app.xzwl.audio.view.PinnedHeaderRecyclerView;
import com.app.xzwl.homepage.live.model.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放画面
 */

public class AudioPlayActiviy extends BaseMvpVideoActivity<CourseListConract.CoursePresenter> implements CourseListConract.CourseView, BasePlayerView.PlayerViewCallback {
    /**
     * 视频播放控件
     */
    private BasePlayerView mSuperPlayerView;
    /**
     * 视频播放的URL
     */
    String video_url = "";
    /**
     * 课程id
     */
    String mCid = "";
    /**
     * 节点ID
     */
    String last_id = "";
    /**
     * Start position passed to playWithMode as its second argument. It is first read from the
     * "last" intent extra, and initPlay replaces it with the chosen node's own last value before
     * playing.
     */
    String last = "";

    /**
     * Title passed to playWithMode when initPlay starts an entry. It is set from the chosen node's
     * name, except in one root-level case where it is set only after the download check.
     */
    String mCname = "";
    /**
     * vid of the entry now playing. It is sent with every study record and every timed progress
     * snapshot, so each path that switches playback updates it together with mCid.
     */
    String nodeId = "";
    /**
     * Name sent with the study record. The local-file branches return before assigning it, so
     * after such a switch it can still hold an earlier entry's name.
     */
    String nodeName = "";
    /**
     * 视频目录
     */
    private PinnedHeaderRecyclerView mRecyclerView;
    /**
     * 适配器
     */
    private CourseListAdapter adapter;
    /**
     * 布局管理器
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * 播放控制布局
     */
    private LinearLayout ll_go_play;
    /**
     * Kept from setCourseList so that downLoad can hand the whole catalog to the download screen.
     * It stays null until the presenter has delivered the catalog.
     */
    private CourseListBean mCourseListBean;
    /**
     * 播放器布局
     */
    private RelativeLayout layout_player;
    DbDownUtil dbUtil;
    /**
     * Download records read once in initial. Downloads that finish while this screen is open are
     * not seen here. Every play path scans this list for a record with matching vid and cid in
     * FINISH state before falling back to streaming.
     */
    List<DownInfo> listData;
    /**
     * Drives the ten-second progress reports scheduled in initAdapter. onDestroy cancels it.
     */
    Timer timer = new Timer();
    /**
     * Class id from the intent. It is sent with the catalog request and passed on to the download
     * screen; study records instead use the per-node classId.
     */
    String classid = "";

    @Override
    protected CourseListConract.CoursePresenter createPresenter() {
        return new CourseListConract.CoursePresenter();
    }

    @Override
    protected void initial() {
        // Registers this screen with the app, so that fail can close it through
        // finishAllActivities.
        MyApp.getInstance().holdActivity(this);
        dbUtil = DbDownUtil.getInstance();
        listData = dbUtil.queryDownAll();
        layout_player = findViewById(R.id.layout_player);
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        ll_go_play = findViewById(R.id.ll_go_play);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Routes the player view's callbacks to this activity.
        mSuperPlayerView.setPlayerViewCallback(this);
//得到我们要播放的视频的地址
        video_url = getIntent().getStringExtra("video_url");
        mCid = getIntent().getStringExtra("course_cid");
        classid = getIntent().getStringExtra("class_id");

        // The catalog request goes out before last_id and last are read. initPlay reads them only
        // when setCourseList delivers the result, so they need to be set by then.
        mPresenter.CourseList(mCid, classid,this);
        last_id = getIntent().getStringExtra("last_id");
        last = getIntent().getStringExtra("last");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used as the player's width.
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mSuperPlayerView.getLayoutParams();
        //let's resize the player height according to the screen width
        para.width = width;
        // Keeps a 375:211 width-to-height ratio. For example, a 1080-pixel-wide screen gives
        // 1080*211/375 = 607 after integer division.
        para.height = width * 211 / 375;
        mSuperPlayerView.setLayoutParams(para);
        // Copies the system brightness into this window only. If the setting can't be read it
        // counts as 0, which changeAppBrightness raises to the minimum of 1/255.
        changeAppBrightness(getSystemBrightness());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio_player;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    /**
     * 得到当前屏幕的亮度
     */
    private int getSystemBrightness() {
        // Returned unchanged when the setting is not found, so callers see 0 in that case.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 改变App当前Window亮度
     *
     * @param brightness
     */
    public void changeAppBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands brightness control back to the system instead of setting a fixed value.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Maps the 0–255 system scale onto the 0–1 window scale, with any value of 0 or less
            // raised to 1. For example, 128 gives about 0.502, and 0 gives about 0.004 rather than
            // a fully dark window.
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    @Override
    public void showLoading(boolean show) {
        // Maps the presenter's flag onto the base class's show and hide calls.
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void toast(String msg) {
        toastShort(msg);
    }

    /**
     * Presenter callback carrying the catalog. The tree is built first, then the adapter, then
     * playback. initPlay needs that order because it calls openOneNodes, openOne and clicked on
     * the adapter created just before it, and it takes the first root without checking that one
     * exists.
     */
    @Override
    public void setCourseList(final CourseListBean courseListBean) {
        List<TreeNode> roots;
        roots = new ArrayList<>();
        mCourseListBean = courseListBean;
        roots.addAll(initRoot(courseListBean));
        initAdapter(roots);
        initPlay(roots);
    }

    @Override
    public void fail() {
        // Session failure: logs out through getmAgoraAPI and clears the cached message list and
        // the login data. It then closes every activity the app holds and opens the login screen.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        //清除缓存用户信息
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }

    @Override
    public void recordSuccess() {
        // Sent after the presenter confirms a study record, so that listeners showing the learning
        // record can refresh.
        EventBus.getDefault().post(new RefreshLeanRecordEvent());
    }

    /**
     * Converts the catalog into TreeNode trees of root, branch and leaf beans; a null or empty
     * catalog gives an empty list. Note that the leaf bean constructor takes classId and vid
     * first, while the root and branch constructors start with the name.
     */
    private List<TreeNode> initRoot(CourseListBean courseListBean) {
        TreeNode rootNode;
        List<TreeNode> nodes = new ArrayList<>();
        if (courseListBean.catalog != null && courseListBean.catalog.size() > 0) {
            for (int i = 0; i < courseListBean.catalog.size(); i++) {
                String cname = courseListBean.catalog.get(i).cname;
                String imgUrl = courseListBean.catalog.get(i).img_url;
                String classId = courseListBean.catalog.get(i).class_id;
                String cid = courseListBean.catalog.get(i).cid;
                String label = courseListBean.catalog.get(i).label;
                String last = courseListBean.catalog.get(i).last;
                String len = courseListBean.catalog.get(i).len;
                String url = courseListBean.catalog.get(i).url;
                String vid = courseListBean.catalog.get(i).id;
                CourseRootNodeBean rootNodeBean = new CourseRootNodeBean(cname, imgUrl, classId, cid, label, last, len, url, vid);
                rootNode = new TreeNode<>(rootNodeBean);
                List<TreeNode> branches = new ArrayList<>();
                // The children lists at both lower levels are read through size() directly, so
                // each catalog entry and each child is expected to carry a non-null children list,
                // even if it is empty.
                for (int j = 0; j < courseListBean.catalog.get(i).children.size(); j++) {
                    String branchCname = courseListBean.catalog.get(i).children.get(j).cname;
                    String branchImgUrl = courseListBean.catalog.get(i).children.get(j).img_url;
                    String branchClassId = courseListBean.catalog.get(i).children.get(j).class_id;
                    String branchCid = courseListBean.catalog.get(i).children.get(j).cid;
                    String branchLabel = courseListBean.catalog.get(i).children.get(j).label;
                    String branchLast = courseListBean.catalog.get(i).children.get(j).last;
                    String branchLen = courseListBean.catalog.get(i).children.get(j).len;
                    String branchUrl = courseListBean.catalog.get(i).children.get(j).url;
                    String branchVid = courseListBean.catalog.get(i).children.get(j).id;
                    CourseBranchNodeBean branchNodeBean = new CourseBranchNodeBean(branchCname, branchImgUrl, branchClassId, branchCid, branchLabel, branchLast, branchLen, branchUrl, branchVid);
                    TreeNode<CourseBranchNodeBean> branchNode = new TreeNode<>(branchNodeBean);
                    // The branch is added to the list before its leaves are built. setChildNodes
                    // below fills in the same object, so the order doesn't matter.
                    branches.add(branchNode);
                    List<TreeNode> leaves = new ArrayList<>();
                    for (int k = 0; k < courseListBean.catalog.get(i).children.get(j).children.size(); k++) {
                        String leafClassId = courseListBean.catalog.get(i).children.get(j).children.get(k).class_id;
                        String leafVid = courseListBean.catalog.get(i).children.get(j).children.get(k).id;
                        String leafCid = courseListBean.catalog.get(i).children.get(j).children.get(k).cid;
                        String leafLabel = courseListBean.catalog.get(i).children.get(j).children.get(k).label;
                        String leafUrl = courseListBean.catalog.get(i).children.get(j).children.get(k).url;
                        String leafCname = courseListBean.catalog.get(i).children.get(j).children.get(k).cname;
                        String leafImgUrl = courseListBean.catalog.get(i).children.get(j).children.get(k).img_url;
                        String leafLast = courseListBean.catalog.get(i).children.get(j).children.get(k).last;
                        String leafLen = courseListBean.catalog.get(i).children.get(j).children.get(k).len;
                        CourseLeafNodeBean courseLeafNodeBean = new CourseLeafNodeBean(leafClassId, leafVid, leafCid, leafLabel, leafUrl, leafCname, leafImgUrl, leafLast, leafLen);
                        TreeNode<CourseLeafNodeBean> leafNode = new TreeNode<>(courseLeafNodeBean);
                        leaves.add(leafNode);
                    }
                    branchNode.setChildNodes(leaves);
                }
                rootNode.setChildNodes(branches);
                nodes.add(rootNode);
            }
        }
        return nodes;
    }


    /**
     * 初始化适配器
     */
    private void initAdapter(final List<TreeNode> nodes) {
        // The binders are ordered root, branch, leaf. isPinnedPosition relies on index 0 being the
        // root binder.
        adapter = new CourseListAdapter(nodes, Arrays.asList(new TreeViewBinder[]{
                new RootViewBinder(),
                new BranchViewBinder(),
                new LeafViewBinder()})) {
            @Override
            public void toggleClick(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode) {
                // Expanding goes through addNewNode. Collapsing redraws the adapter from the full
                // root list. Both paths end with lastToggleClickToggle.
                if (expand) {
                    addNewNode(treeNode);
                } else {
                    adapter.notifyData(nodes);
                    adapter.lastToggleClickToggle();
                }
            }

            @Override
            public void toggled(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode) {
                View ivExpand = holder.findViewById(R.id.ivNode);

                //每个树節點收起與展開的默认条件
                ivExpand.setRotation(expand ? 0 : 90);
            }

            @Override
            public void itemClick(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode) {
                // Stays empty unless a streaming path fills it from the clicked node.
                String classId = "";
                LayoutItem value = (LayoutItem) treeNode.getValue();
                // A leaf plays whenever its URL is non-empty. Branch and root rows play only when
                // they have no children, checked below. Rows with an empty URL do nothing.
                if ((value instanceof CourseLeafNodeBean)) {
                    CourseLeafNodeBean leafNodeBean = (CourseLeafNodeBean) treeNode.getValue();
                    String url = leafNodeBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String vid = leafNodeBean.getVid();
                        String cid = leafNodeBean.getCid();
                        if (listData != null && listData.size() > 0) {
                            for (int j = 0; j < listData.size(); j++) {
                                // A finished download is matched on both vid and cid, and its
                                // state must be FINISH. A partial download falls through to
                                // streaming. The local file starts at "0" and uses the download
                                // label as its title. Because of the early return, nodeName keeps
                                // its old value and no study record is sent for this node; the
                                // progress snapshots go to this node.
                                if (listData.get(j).getVid().equals(vid) &&
                                        listData.get(j).getCid().equals(cid) &&
                                        listData.get(j).getState() == DownState.FINISH) {
                                    mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), "0", listData.get(j).getLabel());
                                    mCid = cid;
                                    nodeId = vid;
                                    return;
                                }
                            }
                        }
                        // Streaming path: starts from the node's saved last position, updates the
                        // tracked ids and name, and sends a study record that includes the node's
                        // classId.
                        mSuperPlayerView.playWithMode(url, leafNodeBean.getLast(), leafNodeBean.getName());
                        mCid = leafNodeBean.getCid();
                        nodeId = leafNodeBean.getVid();
                        nodeName = leafNodeBean.getName();
                        classId = leafNodeBean.getClassId();
                        mPresenter.StuentRecord(mCid, nodeId, nodeName, classId, AudioPlayActiviy.this);
                    }
                } else if (value instanceof CourseBranchNodeBean) {
                    // A branch counts as playable only when it has no leaves.
                    if (treeNode.getChildNodes().size() == 0) {
                        CourseBranchNodeBean branchNodeBean = (CourseBranchNodeBean) treeNode.getValue();
                        String url = branchNodeBean.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            String vid = branchNodeBean.getVid();
                            String cid = branchNodeBean.getCid();
                            if (listData != null && listData.size() > 0) {
                                for (int j = 0; j < listData.size(); j++) {
                                    if (listData.get(j).getVid().equals(vid) &&
                                            listData.get(j).getCid().equals(cid) &&
                                            listData.get(j).getState() == DownState.FINISH) {
                                        mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), "0", listData.get(j).getLabel());
                                        mCid = cid;
                                        nodeId = vid;
                                        return;
                                    }
                                }
                            }
                            mSuperPlayerView.playWithMode(url, branchNodeBean.getLast(), branchNodeBean.getName());
                            mCid = branchNodeBean.getCid();
                            nodeId = branchNodeBean.getVid();
                            nodeName = branchNodeBean.getName();
                            classId = branchNodeBean.getClassid();
                            mPresenter.StuentRecord(mCid, nodeId, nodeName, classId, AudioPlayActiviy.this);
                        }
                    }
                } else if (value instanceof CourseRootNodeBean) {
                    // A root counts as playable only when it has no branches.
                    if (treeNode.getChildNodes().size() == 0) {
                        CourseRootNodeBean rootNodeBean = (CourseRootNodeBean) treeNode.getValue();
                        String url = rootNodeBean.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            String vid = rootNodeBean.getVid();
                            String cid = rootNodeBean.getCid();
                            if (listData != null && listData.size() > 0) {
                                for (int j = 0; j < listData.size(); j++) {
                                    if (listData.get(j).getVid().equals(vid) &&
                                            listData.get(j).getCid().equals(cid) &&
                                            listData.get(j).getState() == DownState.FINISH) {
                                        mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), "0", listData.get(j).getLabel());
                                        mCid = cid;
                                        nodeId = vid;
                                        return;
                                    }
                                }
                            }
                            mSuperPlayerView.playWithMode(url, rootNodeBean.getLast(), rootNodeBean.getName());
                            mCid = rootNodeBean.getCid();
                            nodeId = rootNodeBean.getVid();
                            nodeName = rootNodeBean.getName();
                            classId = rootNodeBean.getClassid();
                            mPresenter.StuentRecord(mCid, nodeId, nodeName, classId, AudioPlayActiviy.this);
                        }
                    }
                }
            }

            @Override
            public void checked(TreeViewBinder.ViewHolder holder, View view, boolean expand, TreeNode treeNode) {

            }

            @Override
            public boolean isPinnedPosition(int position) {
                // Rows whose view type equals the root binder's layout id are treated as pinned
                // headers by PinnedHeaderItemDecoration.
                return this.getItemViewType(position) == this.viewBinders.get(0).getLayoutId();
            }
        };
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        // The TimerTask runs on the Timer's background thread, so it only posts message 0.
        // mHandler then checks the player and calls the presenter on its own thread. The first
        // post comes after 10 s and then every 10 s. Each call of initAdapter schedules a further
        // repeating task on the same timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 10 * 1000, 10 * 1000);
    }

    /**
     * 初始化播放
     */
    private void initPlay(List<TreeNode> nodes) {
        //如果最后观看的列表ID为空，播放第一节视频
        if (TextUtils.isEmpty(last_id)) {
            // No last-watched id: openOneNodes gets 1 and 0, and the first candidate is chosen.
            // That is the first leaf of the first branch of the first root; the first branch if it
            // has no leaves; or the first root if it has no branches. nodes must not be empty,
            // since get(0) is called on it.
            adapter.openOneNodes(1, 0, last_id);
            List<TreeNode> branches = nodes.get(0).getChildNodes();
            if (branches.size() > 0) {
                List<TreeNode> leaves = branches.get(0).getChildNodes();
                if (leaves.size() > 0) {
                    LayoutItem value = (LayoutItem) leaves.get(0).getValue();
                    if ((value instanceof CourseLeafNodeBean)) {
                        CourseLeafNodeBean leafNodeBean = (CourseLeafNodeBean) value;
                        video_url = leafNodeBean.getUrl();
                        mCname = leafNodeBean.getName();
                        // The chosen node is passed to adapter.clicked before its URL is checked,
                        // so that happens even when its URL is empty and nothing plays.
                        adapter.clicked(leaves.get(0));
                        if (!TextUtils.isEmpty(video_url)) {
                            last = leafNodeBean.getLast();
                            String vid = leafNodeBean.getVid();
                            String cid = leafNodeBean.getCid();
                            if (listData.size() > 0) {
                                for (int j = 0; j < listData.size(); j++) {
                                    if (listData.get(j).getVid().equals(vid) &&
                                            listData.get(j).getCid().equals(cid) &&
                                            listData.get(j).getState() == DownState.FINISH) {
                                        // Unlike itemClick, a local file here starts from the
                                        // node's saved last position rather than "0". As in
                                        // itemClick, no study record is sent and nodeName is left
                                        // unchanged.
                                        mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), last, mCname);
                                        mCid = cid;
                                        nodeId = vid;
                                        return;
                                    }
                                }
                            }
                            mSuperPlayerView.playWithMode(video_url, last, mCname);
                            mCid = leafNodeBean.getCid();
                            nodeId = leafNodeBean.getVid();
                            nodeName = leafNodeBean.getName();
                            String classId = leafNodeBean.getClassId();
                            mPresenter.StuentRecord(mCid, nodeId, nodeName, classId,AudioPlayActiviy.this);
                        }
                    }
                } else {
                    LayoutItem value = (LayoutItem) branches.get(0).getValue();
                    if ((value instanceof CourseBranchNodeBean)) {
                        CourseBranchNodeBean branchNodeBean = (CourseBranchNodeBean) value;
                        video_url = branchNodeBean.getUrl();
                        mCname = branchNodeBean.getName();
                        adapter.clicked(branches.get(0));
                        if (!TextUtils.isEmpty(video_url)) {
                            last = branchNodeBean.getLast();
                            String vid = branchNodeBean.getVid();
                            String cid = branchNodeBean.getCid();
                            if (listData.size() > 0) {
                                for (int j = 0; j < listData.size(); j++) {
                                    if (listData.get(j).getVid().equals(vid) &&
                                            listData.get(j).getCid().equals(cid) &&
                                            listData.get(j).getState() == DownState.FINISH) {
                                        mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), last, mCname);
                                        mCid = cid;
                                        nodeId = vid;
                                        return;
                                    }
                                }
                            }
                            mSuperPlayerView.playWithMode(video_url, last, mCname);
                            mCid = branchNodeBean.getCid();
                            nodeId = branchNodeBean.getVid();
                            nodeName = branchNodeBean.getName();
                            String classId = branchNodeBean.getClassid();
                            mPresenter.StuentRecord(mCid, nodeId, nodeName, classId,AudioPlayActiviy.this);
                        }
                    }
                }
            } else {
                LayoutItem value = (LayoutItem) nodes.get(0).getValue();
                if ((value instanceof CourseRootNodeBean)) {
                    CourseRootNodeBean rootNodeBean = (CourseRootNodeBean) nodes.get(0).getValue();
                    video_url = rootNodeBean.getUrl();
                    mCname = rootNodeBean.getName();
                    adapter.clicked(nodes.get(0));
                    if (!TextUtils.isEmpty(video_url)) {
                        last = rootNodeBean.getLast();
                        String vid = rootNodeBean.getVid();
                        String cid = rootNodeBean.getCid();
                        if (listData.size() > 0) {
                            for (int j = 0; j < listData.size(); j++) {
                                if (listData.get(j).getVid().equals(vid) &&
                                        listData.get(j).getCid().equals(cid) &&
                                        listData.get(j).getState() == DownState.FINISH) {
                                    mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), last, mCname);
                                    mCid = cid;
                                    nodeId = vid;
                                    return;
                                }
                            }
                        }
                        mSuperPlayerView.playWithMode(video_url, last, mCname);
                        mCid = rootNodeBean.getCid();
                        nodeId = rootNodeBean.getVid();
                        nodeName = rootNodeBean.getName();
                        String classId = rootNodeBean.getClassid();
                        mPresenter.StuentRecord(mCid, nodeId, nodeName, classId,AudioPlayActiviy.this);
                    }
                }
            }
            //如果有最后观看的ID
        } else {
            // Last-watched id given: every root, branch and leaf is scanned for a vid equal to
            // last_id. Each level's value is cast to the bean type for that level without an
            // instanceof check.
            for (int i = 0; i < nodes.size(); i++) {
                List<TreeNode> branches = nodes.get(i).getChildNodes();
                if (branches.size() > 0) {
                    for (int j = 0; j < branches.size(); j++) {
                        List<TreeNode> leaves = branches.get(j).getChildNodes();
                        if (leaves.size() > 0) {
                            for (int k = 0; k < leaves.size(); k++) {
                                LayoutItem value = (LayoutItem) leaves.get(k).getValue();

                                if (last_id.equals(((CourseLeafNodeBean) value).getVid())) {
                                    // openOne receives i + 1 and the root index i of the match,
                                    // together with last_id.
                                    adapter.openOne(i + 1, i, last_id);
                                    CourseLeafNodeBean leafNodeBean = (CourseLeafNodeBean) value;
                                    adapter.clicked(leaves.get(k));
                                    // This test and the streaming call below use the intent's
                                    // video_url, not the matched node's URL. The node supplies
                                    // only the title, the start position and the ids.
                                    if (!TextUtils.isEmpty(video_url)) {
                                        mCname = leafNodeBean.getName();
                                        last = leafNodeBean.getLast();
                                        String vid = leafNodeBean.getVid();
                                        String cid = leafNodeBean.getCid();
                                        if (listData.size() > 0) {
                                            for (int h = 0; h < listData.size(); h++) {
                                                if (listData.get(h).getVid().equals(vid) &&
                                                        listData.get(h).getCid().equals(cid) &&
                                                        listData.get(h).getState() == DownState.FINISH) {
                                                    mSuperPlayerView.playWithMode(listData.get(h).getSavePath(), last, mCname);
                                                    mCid = cid;
                                                    nodeId = vid;
                                                    return;
                                                }
                                            }
                                        }
                                        // There is no return after streaming, so the scan carries
                                        // on. Any later node with the same vid would start
                                        // playback and send a record again.
                                        mSuperPlayerView.playWithMode(video_url, last, mCname);
                                        mCid = leafNodeBean.getCid();
                                        nodeId = leafNodeBean.getVid();
                                        nodeName = leafNodeBean.getName();
                                        String classId = leafNodeBean.getClassId();
                                        mPresenter.StuentRecord(mCid, nodeId, nodeName, classId,AudioPlayActiviy.this);
                                    }
                                }
                            }
                        } else {
                            LayoutItem value = (LayoutItem) branches.get(j).getValue();
                            if (last_id.equals(((CourseBranchNodeBean) value).getVid())) {
                                adapter.openOne(i + 1, i, last_id);
                                CourseBranchNodeBean branchNodeBean = (CourseBranchNodeBean) value;
                                adapter.clicked(branches.get(j));
                                if (!TextUtils.isEmpty(video_url)) {
                                    mCname = branchNodeBean.getName();
                                    last = branchNodeBean.getLast();
                                    String vid = branchNodeBean.getVid();
                                    String cid = branchNodeBean.getCid();
                                    if (listData.size() > 0) {
                                        for (int k = 0; k < listData.size(); k++) {
                                            if (listData.get(k).getVid().equals(vid) &&
                                                    listData.get(k).getCid().equals(cid) &&
                                                    listData.get(k).getState() == DownState.FINISH) {
                                                mSuperPlayerView.playWithMode(listData.get(k).getSavePath(), last, mCname);
                                                mCid = cid;
                                                nodeId = vid;
                                                return;
                                            }
                                        }
                                    }
                                    mSuperPlayerView.playWithMode(video_url, last, mCname);
                                    mCid = branchNodeBean.getCid();
                                    nodeId = branchNodeBean.getVid();
                                    nodeName = branchNodeBean.getName();
                                    String classId = branchNodeBean.getClassid();
                                    mPresenter.StuentRecord(mCid, nodeId, nodeName, classId,AudioPlayActiviy.this);
                                }
                            }
                        }
                    }
                } else {
                    LayoutItem value = (LayoutItem) nodes.get(i).getValue();
                    if (last_id.equals(((CourseRootNodeBean) value).getVid())) {
                        adapter.openOne(i + 1, i, last_id);
                        adapter.clicked(nodes.get(i));
                        // As in the branches above, it is the intent's URL that decides whether
                        // anything plays.
                        if (!TextUtils.isEmpty(video_url)) {
                            last = ((CourseRootNodeBean) value).getLast();
                            String vid = ((CourseRootNodeBean) value).getVid();
                            String cid = ((CourseRootNodeBean) value).getCid();
                            if (listData.size() > 0) {
                                for (int j = 0; j < listData.size(); j++) {
                                    if (listData.get(j).getVid().equals(vid) &&
                                            listData.get(j).getCid().equals(cid) &&
                                            listData.get(j).getState() == DownState.FINISH) {
                                        mSuperPlayerView.playWithMode(listData.get(j).getSavePath(), last, mCname);
                                        mCid = cid;
                                        nodeId = vid;
                                        return;
                                    }
                                }
                            }
                            // mCname is set only here, after the download check. The local-file
                            // branch above therefore plays with whatever title mCname held before.
                            mCname = ((CourseRootNodeBean) value).getName();
                            mSuperPlayerView.playWithMode(video_url, last, mCname);
                            mCid = ((CourseRootNodeBean) value).getCid();
                            nodeId = ((CourseRootNodeBean) value).getVid();
                            nodeName = ((CourseRootNodeBean) value).getName();
                            String classId = ((CourseRootNodeBean) value).getClassid();
                            mPresenter.StuentRecord(mCid, nodeId, nodeName, classId,AudioPlayActiviy.this);
                        }
                    }
                }
            }
        }
    }

    /**
     * 展开新的一组树节点
     *
     * @param model 被展开的节点
     */
    private void addNewNode(TreeNode model) {
        // Walks the children until one holds a leaf bean, then applies the adapter's last toggle,
        // as the collapse path also does.
        Iterator<TreeNode> iterator = model.getChildNodes().iterator();
        while (iterator.hasNext()) {
            TreeNode next = iterator.next();
            if (next.getValue() instanceof CourseLeafNodeBean) {
                break;
            }
        }
        adapter.lastToggleClickToggle();
    }

    @Override
    public void onQuit(int type) {
        // Type 3 always resets the player before finishing. Type 1 resets only when the player is
        // not playing. Any other type is ignored.
        if (type == 3) {
            mSuperPlayerView.resetPlayer();
            finish();
        } else if (type == 1) {
            if (mSuperPlayerView.getPlayState() == BasePlayerView.PLAYSTATE_PLAY) {
                finish();
            } else {
                mSuperPlayerView.resetPlayer();
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Back from fullscreen steps down to window mode. In window mode or mode 3 it closes
            // the screen. Returning false in every back case means super.onKeyDown never runs for
            // back; other keys go to super.
            if (mSuperPlayerView.getPlayMode() == BasePlayerView.PLAYMODE_FULLSCREEN) {
                mSuperPlayerView.requestPlayMode(BasePlayerView.PLAYMODE_WINDOW);
            } else if (mSuperPlayerView.getPlayMode() == BasePlayerView.PLAYMODE_WINDOW) {
                finish();
            } else if (mSuperPlayerView.getPlayMode() == 3) {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void downLoad() {
        Bundle bundle = new Bundle();
        // mCid follows the last entry played, so it can differ from the course_cid the screen was
        // opened with.
        bundle.putSerializable("courseList", mCourseListBean);
        bundle.putSerializable("cid", mCid);
        bundle.putSerializable("classid", classid);
        LauncherFacade.Home.launchDownLoadActivity(this, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only if its state is still playing. Mode 3 is switched back to
        // window mode at that point.
        if (mSuperPlayerView.getPlayState() == BasePlayerView.PLAYSTATE_PLAY) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(BasePlayerView.PLAYMODE_WINDOW);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In mode 3 the player is not paused when the activity pauses. Every other mode pauses it.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new posts to mHandler. A message already in the queue can
        // still be handled afterwards.
        timer.cancel();
        mSuperPlayerView.release();
        // In mode 3 the player is released but not reset.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
        // Clears the listener on the shared VideoDataMgr instance so that it no longer points at
        // this listener.
        VideoDataMgr.getInstance().setGetVideoInfoListListener(null);
    }

    @Override
    public void hideViews() {
    }

    @Override
    public void showViews() {
    }

    // 定时上报当前播放进度
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is built with the no-argument constructor during construction, so it
            // runs on the thread that created the activity. A snapshot is sent only while the
            // player is playing, with the current mCid, nodeId and playTime. Ticks while paused
            // are skipped rather than queued.
            if (msg.what == 0) {
                if (mSuperPlayerView.getPlayState() == BasePlayerView.PLAYSTATE_PLAY) {
                    mPresenter.SnapRecord(mCid, nodeId, mSuperPlayerView.playTime(), AudioPlayActiviy.this);
                }
            }
        }
    };
}
