/*
 * Fills one top-level course row from a TreeNode whose value is a CourseRootNodeBean, with the
 * same steps as BranchViewBinder. A root with no children is drawn as a single lesson, with a
 * five-band progress icon from last over len. A root with children shows the expand arrow, turned
 * according to its expanded flag. The download checkbox icon and the title selection are set on
 * every bind.
 */
package com.app.xzwl.audio.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xzwl.R;

/**
 * 类功能描述：根目录的Binder
 */
public class RootViewBinder extends TreeViewBinder<RootViewBinder.ViewHolder> {


    /**
     * ViewHolder is an inner class, so each holder keeps a reference to this binder.
     */
    @Override
    public ViewHolder creatViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, TreeNode node) {
        ((TextView) holder.findViewById(R.id.tvName)).setText(((CourseRootNodeBean) node.getValue()).getName());
        holder.findViewById(R.id.tvName).setSelected(node.isClicked());

        // Visibility of both ivNode and ivNode1 is set in each branch because reused rows keep
        // whatever the previous bind left.
        if (node.getChildNodes().size() <= 0) {
            holder.findViewById(R.id.ivNode1).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.ivNode).setVisibility(View.GONE);
            String useTime = ((CourseRootNodeBean) node.getValue()).getLast();
            String videoTime = ((CourseRootNodeBean) node.getValue()).getLen();
            //视频长
            if (!TextUtils.isEmpty(videoTime)) {
                // A length with no last value shows the not-opened icon; otherwise both values
                // must parse as floats, or NumberFormatException is thrown.
                if (TextUtils.isEmpty(useTime)) {
                    ((ImageView) holder.findViewById(R.id.ivNode1)).setImageResource(R.mipmap.icon_no_open_video);
                } else {
                    // Example: last "30" and len "200" give 0.15, which lands in the first band.
                    float progress = Float.parseFloat(useTime) / Float.parseFloat(videoTime);
                    // Keeps two decimals: 0.804 rounds to 0.80 and still gets icon four, while
                    // 0.806 rounds to 0.81 and gets icon five.
                    double p = Math.round(progress * 100) / 100.0;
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
        } else {
            holder.findViewById(R.id.ivNode).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.ivNode1).setVisibility(View.GONE);
            holder.findViewById(R.id.ivNode).setBackgroundResource(R.mipmap.icon_course_close);
            // 0 degrees when expanded, 90 when collapsed.
            holder.findViewById(R.id.ivNode).setRotation(node.isExpanded() ? 0 : 90);
        }
        // The finished icon wins over both the checked and unchecked icons.
        if (node.isDownLoad()) {
            ((ImageView) holder.findViewById(R.id.ivCheck)).setImageResource(R.mipmap.icon_download_finish);
        } else {
            ((ImageView) holder.findViewById(R.id.ivCheck)).setImageResource(node.isChecked() ? R.mipmap.icon_download_selected : R.mipmap.icon_download_unselect);
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as CourseRootNodeBean.getLayoutId.
        return R.layout.item_class_root;
    }

    @Override
    public int getClickId() {
        return R.id.tvName;
    }

    @Override
    public int getToggleId() {
        return R.id.rlNode;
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
