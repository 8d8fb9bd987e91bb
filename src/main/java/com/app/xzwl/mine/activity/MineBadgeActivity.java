/*
 * Shows a badge screen with two grids, six sign-in badges and four insist badges, each drawn lit
 * or gray from counts passed in the launching intent. onCreate binds the views, then getIntentData
 * parses the "execution" and "will_power" extras, fills the header counts and the total, and calls
 * initFinalImgs to build the per-slot image tables. Only after that are those tables turned into
 * adapter rows. Tapping a cell opens a dialog built from the same counts, lit for positions below
 * the count and gray otherwise. The count fields are written once in getIntentData and read later
 * by the dialogs.
 */
package com.app.xzwl.mine.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.app.bussiness.util.StatusBarUtil;
import com.app.widget.util.Utils;
import com.app.xzwl.BaseActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Badge state comes only from intent extras read once in onCreate, so a new count needs a fresh
 * launch of the activity. Grid position, image table index and dialog level all use the same
 * 0-based numbering.
 */
public class MineBadgeActivity extends BaseActivity {

    /**
     * The back icon and its surrounding row are separate targets, and both finish the activity
     * through viewClick.
     */
    @BindView(R.id.iv_learn_back)
    ImageView ivBack;
    @BindView(R.id.ll_learn_back)
    LinearLayout llBack;
    @BindView(R.id.tv_learn_progress_count)
    TextView tvLearnPro;

    @BindView(R.id.gv_action_effect)
    GridView gvActionEffect;
    @BindView(R.id.gv_insist_effect)
    GridView gvInsistEffect;

    @BindView(R.id.tv_action_count)
    TextView tvActionCount;
    @BindView(R.id.tv_insist_count)
    TextView tvInsistCount;
    /**
     * Gray and lit tables must stay index-aligned and hold 6 entries each. Their order is the grid
     * order, and each index matches the level branch with the same number in initActionClickDialog.
     */
    private int[] actionImagesGray = new int[] {R.mipmap.action_just_come_01_gray,
            R.mipmap.action_sigin_in_03_gray, R.mipmap.action_sigin_in_10_gray, R.mipmap.action_sigin_in_30_gray,R.mipmap.action_sigin_in_90_gray
            ,R.mipmap.action_sigin_in_365_gray};
    private int[] actionImages = new int[] {R.mipmap.action_just_come_01,
            R.mipmap.action_sigin_in_03, R.mipmap.action_sigin_in_10, R.mipmap.action_sigin_in_30,
            R.mipmap.action_sigin_in_90, R.mipmap.action_sigin_in_365};

    /**
     * Placeholder only. initFinalImgs replaces it with the array returned by getFinalImgs before
     * the grid reads it.
     */
    private int[] actionFinalImgs = new int[6];
    /**
     * Gray and lit insist tables must stay index-aligned and hold 4 entries each, in the same
     * order as the level branches in initInsistClickDialog.
     */
    private int[] insistImgsgray = new int[] {R.mipmap.insist_practice_hard_work_gray,
            R.mipmap.insist_keep_on_carving_gray, R.mipmap.insist_persevere_gray, R.mipmap.insist_through_stone_gray};
    private int[] insistImgs = new int[] {R.mipmap.insist_practice_hard_work,
            R.mipmap.insist_keep_on_carving, R.mipmap.insist_persevere, R.mipmap.insist_through_stone};
    /**
     * Placeholder only. It is replaced in initFinalImgs before the grid reads it.
     */
    private int[] insistFinalImgs = new int[4];
    private String execution = ""; // 执行力
    private String willPower = ""; // 毅力
    /**
     * actionLevel and willLevel stay 0 unless a non-empty extra parses. They drive both the header
     * totals and how many leading grid slots are lit.
     */
    private int actionLevel = 0;
    private int willLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before getIntentData, because
        // getIntentData writes into the bound TextViews; with the calls in another order those
        // fields would still be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_badge);
        ButterKnife.bind(this);
        MyApp.getInstance().holdActivity(this);
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarColorWhite(this);
        // This call must come before getDataList. It runs initFinalImgs, which replaces the
        // placeholder arrays. Built earlier, the rows would hold the placeholders' zero resource
        // IDs and the grids would show no images.
        getIntentData();
        List<HashMap<String, Object>> actionList = new ArrayList<HashMap<String, Object>>();
        // Rows are built from the final tables, not the raw gray or lit ones. Cell i therefore
        // shows the image for index i, matching the level number the click handlers pass to the
        // dialogs.
        getDataList(actionList, actionFinalImgs);
        List<HashMap<String, Object>> insistList = new ArrayList<HashMap<String, Object>>();
        getDataList(insistList, insistFinalImgs);
        // Each grid gets its own list, so the six action cells and four insist cells are sized by
        // their own table lengths.
        gvActionEffect.setAdapter(imgAdapter(actionList));
        gvInsistEffect.setAdapter(imgAdapter(insistList));
    }

    /**
     * Appends one map per array entry, keyed "image" to match the from-key in imgAdapter. Order is
     * kept, so list position equals array index. An empty array adds nothing, and the list passed
     * in is changed in place.
     */
    private void getDataList(List<HashMap<String, Object>> datas, int[] imgs){
        for (int i = 0; i < imgs.length; i++){
            HashMap<String, Object> item=new HashMap<>();
            item.put( "image",imgs[i]);
            datas.add(item);
        }
    }

    @OnClick({R.id.iv_learn_back, R.id.ll_learn_back})
    public void viewClick(View view){
        // Both ids lead to finish(), so which of the two views was tapped makes no difference.
        switch (view.getId()) {
            case R.id.ll_learn_back:
                finish();
                break;
            case R.id.iv_learn_back:
                finish();
                break;
        }
    }

    /**
     * ButterKnife passes the tapped grid position, 0 to 5 here, which initActionClickDialog reads
     * directly as the badge level.
     */
    @OnItemClick(R.id.gv_action_effect)
    public void viewActionItemClick(int i){
        initActionClickDialog(i);
    }

    /**
     * The position here runs 0 to 3 and becomes the insist badge level.
     */
    @OnItemClick(R.id.gv_insist_effect)
    public void viewInsistItemClick(int i){
        initInsistClickDialog(i);
    }

    /**
     * Builds and shows a fresh dialog on every tap. The badge at level is lit only when level <
     * execution, compared through the string branches below. For example, execution "3" lights
     * levels 0 to 2 and grays levels 3 to 5, and the count reads "(3/6)". Any execution string
     * outside "0" to "6" matches no branch, so the badge image and description stay as the layout
     * defines them.
     */
    private void initActionClickDialog(int level) {
        final AlertDialog dialog = new AlertDialog.Builder( this ).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.dialog_badge_gray_view, null);
        dialog.setView(dialog_view);
        // The window background is made transparent so that only the inflated layout's own
        // drawable, set per branch below, shows as the card.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        RelativeLayout rlLayout = dialog_view.findViewById(R.id.rl_dialog);
        ImageView ivAction = dialog_view.findViewById(R.id.iv_action);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The cast needs rl_dialog's parent in dialog_badge_gray_view to be a LinearLayout; any
        // other parent type makes this line throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlLayout.getLayoutParams();
        // Narrows the card to the screen width minus Utils.dip2px(this, 100). On a 1080-pixel-wide
        // display, if that call gives 300, the card is 780 pixels wide.
        lp.width = screenWidth - Utils.dip2px(this, 100);
        rlLayout.setLayoutParams(lp);
        ImageView ivBadge = dialog_view.findViewById(R.id.iv_badge);
        TextView tvDesc = dialog_view.findViewById(R.id.tv_action_desc);
        TextView tvCount = dialog_view.findViewById(R.id.tv_action_count);
        // execution was set to "0" in getIntentData when the extra was missing, so this header
        // never shows "null" and the equals checks below never run on null.
        tvCount.setText("(" + execution + "/6)");
        ImageView ivCancel = dialog_view.findViewById(R.id.iv_cancel);
        ivAction.setImageResource(R.drawable.effection_action);
        // With no badges earned, the gray background is set once for every level, and only the
        // image and text change per level.
        if (execution.equals("0")) {
            rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
            if (level == 0) {
                ivBadge.setImageResource(R.drawable.action_just_come_01_gray_dialog);
                tvDesc.setText("初来乍到");
            } else if (level == 1) {
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_gray_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_gray_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_gray_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_gray_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_gray_dialog);
                tvDesc.setText("打卡365天");
            }
        }else if (execution.equals("1")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_just_come_01_dialog);
                tvDesc.setText("初来乍到");
            } else if (level == 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_gray_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_gray_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_gray_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_gray_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_gray_dialog);
                tvDesc.setText("打卡365天");
            }
        }else if (execution.equals("2")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_just_come_01_dialog);
                tvDesc.setText("初来乍到");
            } else if (level== 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_gray_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_gray_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_gray_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_gray_dialog);
                tvDesc.setText("打卡365天");
            }
        }else if (execution.equals("3")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_just_come_01_dialog);
                tvDesc.setText("初来乍到");
            } else if (level== 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_gray_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_gray_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_gray_dialog);
                tvDesc.setText("打卡365天");
            }
        }else if (execution.equals("4")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_just_come_01_dialog);
                tvDesc.setText("初来乍到");
            } else if (level== 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_gray_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_gray_dialog);
                tvDesc.setText("打卡365天");
            }
        }else if (execution.equals("5")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_just_come_01_dialog);
                tvDesc.setText("初来乍到");
            } else if (level== 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_gray_dialog);
                tvDesc.setText("打卡365天");
            }
        }else if (execution.equals("6")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_just_come_01_dialog);
                tvDesc.setText("初来乍到");
            } else if (level== 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_03_dialog);
                tvDesc.setText("打卡3天");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_10_dialog);
                tvDesc.setText("打卡10天");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_30_dialog);
                tvDesc.setText("打卡30天");
            } else if (level == 4) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_90_dialog);
                tvDesc.setText("打卡90天");
            } else if (level == 5) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.action_sigin_in_365_dialog);
                tvDesc.setText("打卡365天");
            }
        }

        // Touches outside the card no longer close it. The cancel icon below, or the system back
        // press, which the builder leaves enabled, are the ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The listener is attached after show(), which is fine because taps can only arrive once
        // the dialog is on screen. The captured final dialog is the one this call created.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as initActionClickDialog, but for the 4 insist badges with willPower from "0" to "4".
     * A badge is lit only when level < willPower. It reuses the same layout and swaps the header
     * icon to effection_insist.
     */
    private void initInsistClickDialog(int level) {
        final AlertDialog dialog = new AlertDialog.Builder( this ).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate( R.layout.dialog_badge_gray_view, null);
        dialog.setView(dialog_view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView ivBadge = dialog_view.findViewById(R.id.iv_badge);
        TextView tvDesc = dialog_view.findViewById(R.id.tv_action_desc);
        TextView tvCount = dialog_view.findViewById(R.id.tv_action_count);
        ImageView ivCancel = dialog_view.findViewById(R.id.iv_cancel);
        RelativeLayout rlLayout = dialog_view.findViewById(R.id.rl_dialog);
        ImageView ivAction = dialog_view.findViewById(R.id.iv_action);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlLayout.getLayoutParams();
        lp.width = screenWidth - Utils.dip2px(this, 100);
        rlLayout.setLayoutParams(lp);
        // Only the header icon, the "/4" count and the badge set differ from the action dialog,
        // and the layout and width logic are the same. As an example, willPower "2" with level 1
        // gives a lit card, and level 2 gives a gray one.
        ivAction.setImageResource(R.drawable.effection_insist);
        tvCount.setText("(" + willPower + "/4)");
        // The background is set once before the level branches and again inside each, so every
        // level in this branch ends up gray.
        if (willPower.equals("0")){
            rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_practice_hard_work_gray_dialog);
                tvDesc.setText("参与直播3次");
            } else if (level == 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_keep_on_carving_gray_dialog);
                tvDesc.setText("参与直播10次");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_persevere_gray_dialog);
                tvDesc.setText("参与直播30次");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_through_stone_gray_dialog);
                tvDesc.setText("参与直播100次");
            }
        }else if (willPower.equals("1")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_practice_hard_work_dialog);
                tvDesc.setText("参与直播3次");
            } else if (level == 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_keep_on_carving_gray_dialog);
                tvDesc.setText("参与直播10次");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_persevere_gray_dialog);
                tvDesc.setText("参与直播30次");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_through_stone_gray_dialog);
                tvDesc.setText("参与直播100次");
            }
        }else if (willPower.equals("2")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_practice_hard_work_dialog);
                tvDesc.setText("参与直播3次");
            } else if (level == 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_keep_on_carving_dialog);
                tvDesc.setText("参与直播10次");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_persevere_gray_dialog);
                tvDesc.setText("参与直播30次");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_through_stone_gray_dialog);
                tvDesc.setText("参与直播100次");
            }
        }else if (willPower.equals("3")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_practice_hard_work_dialog);
                tvDesc.setText("参与直播3次");
            } else if (level == 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_keep_on_carving_dialog);
                tvDesc.setText("参与直播10次");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_persevere_dialog);
                tvDesc.setText("参与直播30次");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_gray);
                ivBadge.setImageResource(R.drawable.insist_through_stone_gray_dialog);
                tvDesc.setText("参与直播100次");
            }
        }else if (willPower.equals("4")){
            if (level == 0) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_practice_hard_work_dialog);
                tvDesc.setText("参与直播3次");
            } else if (level == 1) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_keep_on_carving_dialog);
                tvDesc.setText("参与直播10次");
            } else if (level == 2) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_persevere_dialog);
                tvDesc.setText("参与直播30次");
            } else if (level == 3) {
                rlLayout.setBackgroundResource(R.drawable.backgound_badge_light);
                ivBadge.setImageResource(R.drawable.insist_through_stone_dialog);
                tvDesc.setText("参与直播100次");
            }
        }

        // Same dismissal rules as the action dialog: touching outside does nothing, and the cancel
        // icon or back closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ivCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads both counts from the intent. A missing or empty extra counts as 0 for the headers, the
     * total and the dialogs. A value that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    private void getIntentData() {
        // getStringExtra returns null when the key is absent. The null and empty checks below
        // handle both cases before any parse.
        execution = getIntent().getStringExtra("execution"); // 执行力
        willPower = getIntent().getStringExtra("will_power"); // 毅力
        // The log runs before the checks, so a missing extra is logged as "null" here even though
        // the field is then reset to "0".
        Log.i("execution： ", execution + ", willPower " + willPower);
        if (execution != null && !execution.equals("")) {
            // The parsed int feeds the grid tables, while the original string is kept in execution
            // for the dialog branches. For input "03", actionLevel becomes 3 but execution stays
            // "03", which matches no dialog branch.
            actionLevel = Integer.parseInt(execution);
            tvActionCount.setText("("+ actionLevel + "/6)");
        }else {
            // Normalizing to "0" keeps the later equals calls from throwing on null and sends the
            // dialog to its all-gray branch.
            execution = "0";
            tvActionCount.setText("(0/6)");
        }
        if (willPower != null && !willPower.equals("")) {
            willLevel = Integer.parseInt(willPower);
            tvInsistCount.setText("("+ willLevel + "/4)");
        }else {
            willPower = "0";
            tvInsistCount.setText("(0/4)");
        }
        // The total adds both parsed levels. For example, execution "4" and will_power "2" give
        // "已达成6/10". Missing extras add 0.
        tvLearnPro.setText("已达成"+ (actionLevel + willLevel) + "/10");
        // Called last, after both levels are final. The grid tables built there must reflect the
        // parsed levels before onCreate turns them into adapter rows.
        initFinalImgs();
    }



    /**
     * Replaces both placeholder arrays. The results become the only tables the grids read.
     */
    private void initFinalImgs() {
        actionFinalImgs = getFinalImgs(actionLevel, actionImagesGray, actionImages);
        insistFinalImgs = getFinalImgs(willLevel, insistImgsgray, insistImgs);
    }

    /**
     * Returns, slot by slot, the lit image for indices below level and the gray one from level on.
     * For example, level 2 with six slots gives lit, lit, gray, gray, gray, gray. At level 0 the
     * gray array itself is returned, not a copy, so writing into the result would also change the
     * gray table. level must not exceed lightImgs.length, because a larger value makes the first
     * loop index past finalImgs and throw ArrayIndexOutOfBoundsException. The two input arrays are
     * expected to have the same length.
     */
    private int[] getFinalImgs(int level, int[] grayImags,int[] lightImgs) {
        int[] finalImgs = null;
        // An empty lit table skips all work and returns null, which the getDataList loop would
        // then dereference.
        if (lightImgs.length > 0){
            finalImgs = new int[lightImgs.length];
            if (level == 0) {
               finalImgs = grayImags;
            } else if (level > 0) {
                for (int i = 0; i < level; i++) {
                    finalImgs[i] = lightImgs[i];
                }
                for (int i = level; i < grayImags.length; i++) {
                    finalImgs[i] = grayImags[i];
                }
            }
        }
        return finalImgs;
    }
    /**
     * SimpleAdapter copies the "image" value of each row into iv_item_action in item_learn_action.
     * An Integer value is applied to an ImageView as a drawable resource ID, which is why the
     * tables hold R.mipmap IDs.
     */
    private SimpleAdapter imgAdapter(List<HashMap<String, Object>> datas){
        return new SimpleAdapter(this,datas,
                R.layout.item_learn_action,new String[]{"image"},new int[]{R.id.iv_item_action});
    }
}
