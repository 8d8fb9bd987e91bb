/*
 * Fills one lesson leaf row from a TreeNode whose value is a CourseLeafNodeBean. Each call sets
 * the title and its selected state, the download checkbox icon, and a progress icon chosen from
 * last divided by len in five bands. When either value is empty, it falls back to a not-opened
 * icon. The get...Id methods return the same ids as CourseLeafNodeBean.
 */
package com.app.xzwl.audio.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xzwl.R;

/**
 * 类功能描述：叶子节点的ViewBinder
 */
public class LeafViewBinder extends TreeViewBinder<LeafViewBinder.ViewHolder> {

    @Override
    public ViewHolder creatViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode node) {
        ((TextView) holder.findViewById(R.id.tvName)).setText(((CourseLeafNodeBean) node.getValue()).getName());
        // A downloaded lesson shows the finished icon whatever its checked flag.
        if (node.isDownLoad()) {
            ((ImageView) holder.findViewById(R.id.ivCheck)).setImageResource(R.mipmap.icon_download_finish);
        } else {
            ((ImageView) holder.findViewById(R.id.ivCheck)).setImageResource(node.isChecked() ? R.mipmap.icon_download_selected : R.mipmap.icon_download_unselect);
        }

        holder.findViewById(R.id.tvName).setSelected(node.isClicked());

        //添加进度
        String useTime = ((CourseLeafNodeBean) node.getValue()).getLast();
        String videoTime = ((CourseLeafNodeBean) node.getValue()).getLen();
        // Set visible on every bind; unlike the root and branch binders, this one never hides it
        // or touches ivNode.
        holder.findViewById(R.id.ivNode1).setVisibility(View.VISIBLE);
        //视频长
        if (!TextUtils.isEmpty(videoTime)) {
            // A non-numeric last or len makes Float.parseFloat throw NumberFormatException, which
            // nothing here catches.
            if (TextUtils.isEmpty(useTime)) {
                ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_no_open_video);
            } else {
                // Example: last "45" and len "60" give 0.75, which lands in the fourth band (over
                // 0.60, up to 0.80).
                float progress = Float.parseFloat(useTime) / Float.parseFloat(videoTime);
                // Math.round on the float scaled by 100 gives whole hundredths, so 0.256 becomes
                // 0.26.
                double p = Math.round(progress * 100) / 100.0;
                // Each band includes its upper bound, so exactly 0.40 still shows icon two.
                if (p <= 0.25) {
                    ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_play1);
                } else if (p <= 0.40) {
                    ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_play2);
                } else if (p <= 0.60) {
                    ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_play3);
                } else if (p <= 0.80) {
                    ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_play4);
                } else {
                    ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_play5);
                }
            }
        } else {
            ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_no_open_video);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_leaf;
    }

    @Override
    public int getClickId() {
        return R.id.tvName;
    }

    @Override
    public int getToggleId() {
        // Returns 0 where the root and branch binders return R.id.rlNode.
        return 0;
    }

    @Override
    public int getCheckedId() {
        return R.id.ivCheck;
    }

    class ViewHolder extends TreeViewBinder.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

}
