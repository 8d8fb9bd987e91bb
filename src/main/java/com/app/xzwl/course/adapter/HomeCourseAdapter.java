/*
 * Binds class items into expandable rows of a RecyclerView. Live items show a tagged name and a
 * live icon, and tapping them opens the live list for their guid. Recorded items show their class
 * name, and while their isOpen flag is set they also show a nested vertical list of
 * ChildCourseProjectLay rows with dividers between them. That nested list is the second child of
 * ll_layout, and it is added or removed on every bind because holders are recycled. After any tap
 * on a recorded row, at most one item has isOpen set.
 */
package com.app.xzwl.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.widget.adapter.BaseCommonRecyclerViewAdapter;
import com.app.xzwl.R;
import com.app.xzwl.course.bean.HomeCourseBean;
import com.app.xzwl.course.view.ChildCourseProjectLay;

public class HomeCourseAdapter extends BaseCommonRecyclerViewAdapter<HomeCourseBean.ClassItem> {


    private ExpandListListener mListener;

    public HomeCourseAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same layout. Live and recorded rows differ only in what onBindViewHolder
     * writes into the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_home_course, parent, false);
        return new BaseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BaseViewHolder itemHolder = (BaseViewHolder) holder;
        final HomeCourseBean.ClassItem item = getItems().get(position);
        // The live and recorded branches read different fields of ClassItem: name and desc_info
        // for live rows, className and descInfo for recorded ones.
        if (item.isLive) {
            if (!TextUtils.isEmpty(item.name)) {
                if (!TextUtils.isEmpty(item.type)) {
                    // Type codes "1", "2" and "3" each append a different bracketed class tag to
                    // the name. An empty type shows the plain name.
                    if (item.type.equals("1")) {
                        itemHolder.tvName.setText(item.name + "【特惠基础班】");
                    } else if (item.type.equals("2")) {
                        itemHolder.tvName.setText(item.name + "【全程精品班】");
                    } else if (item.type.equals("3")) {
                        itemHolder.tvName.setText(item.name + "【无忧定制班】");
                    }
                } else {
                    itemHolder.tvName.setText(item.name);
                }
            }
            if (!TextUtils.isEmpty(item.desc_info)) {
                itemHolder.tvDesc.setText(item.desc_info);
            }
            itemHolder.tvType.setText("直播课");
            itemHolder.ivType.setImageResource(R.mipmap.icon_live_type);
            itemHolder.ivLiveTop.setVisibility(View.VISIBLE);
            // A recycled holder may still carry an expanded course list from a recorded row, so
            // the live branch drops that second child before binding.
            if (itemHolder.ll_layout.getChildCount() != 1) {
                itemHolder.ll_layout.removeViewAt(1);
            }
            itemHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherFacade.Home.launchLiveListActivity(mContext, item.guid);
                }
            });


        } else {
            if (!TextUtils.isEmpty(item.className)) {
                itemHolder.tvName.setText(item.className);
            }
            if (!TextUtils.isEmpty(item.descInfo)) {
                itemHolder.tvDesc.setText(item.descInfo);
            }
            itemHolder.tvType.setText("录播课");
            itemHolder.ivType.setImageResource(R.mipmap.icon_video_type);
            itemHolder.ivLiveTop.setVisibility(View.GONE);

            // When collapsed, ll_layout holds one child. An expanded row holds a second child with
            // the course entries. If an open row is bound while a child from an earlier bind is
            // present, that child is removed and the row bound again, so it shows its own courses.
            if (getItems().size() > 0) {
                final LinearLayout layout = itemHolder.ll_layout;
                // With isOpen true and one child, a fresh list is built. For example, three
                // courses give course, divider, course, divider, course, which is five views.
                if (item.isOpen) {
                    if (layout.getChildCount() == 1) {
                        LinearLayout courseList = new LinearLayout(itemHolder.ll_layout.getContext());
                        courseList.setOrientation(LinearLayout.VERTICAL);
                        if (item.course_list != null) {
                            int size = item.course_list.size();
                            for (int i = 0; i < size; i++) {
                                ChildCourseProjectLay courseView = new ChildCourseProjectLay(itemHolder.ll_layout.getContext(), item.course_list.get(i), item.classId);
                                courseList.addView(courseView);
                                //如果不是最后一项，添加分割线
                                if (i != size - 1)
                                    addDivider(courseList);
                            }
                        }
                        layout.addView(courseList);
                    } else {
                        layout.removeViewAt(1);
                        // Removing the old list leaves one child, so this nested call takes the
                        // build branch and goes no deeper.
                        onBindViewHolder(holder, position);
                    }
                } else {
                    // A closed row must have no course list left from an earlier bind, so any
                    // second child is removed here.
                    if (layout.getChildCount() != 1) {
                        layout.removeViewAt(1);
                    }
                }
            }
            // Opens or closes this row and closes every other row, then rebinds all rows with the
            // new isOpen flags.
            itemHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with three items and a tap on row 1, rows 0 and 2 get isOpen
                    // false and row 1 flips. A second tap on row 1 closes it again.
                    for (int i = 0; i < getItems().size(); i++) {
                        if (i != position) {
                            getItems().get(i).isOpen = false;
                        } else {
                            item.isOpen = !item.isOpen;
                        }
                    }
                    HomeCourseAdapter.this.notifyDataSetChanged();
                }
            });


        }
    }


    /**
     * The holder caches the row's views once, so binding does no lookups. ll_layout is both the
     * click target and the container for the expanded list.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDesc, tvType;
        ImageView ivType,ivLiveTop;
        private LinearLayout ll_layout;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_class_name);
            tvDesc = itemView.findViewById(R.id.tv_class_desc);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            tvType = itemView.findViewById(R.id.tv_course_type);
            ivType = itemView.findViewById(R.id.iv_course_type);
            ivLiveTop = itemView.findViewById(R.id.iv_live_waytop);
        }
    }


    public void setExpandList(ExpandListListener listener) {
        mListener = listener;
    }

    public interface ExpandListListener {
        void goExpandList();
    }


    /**
     * The divider is called only between entries, so n courses get n − 1 dividers.
     */
    private void addDivider(LinearLayout courseList) {
        View divider = LayoutInflater.from(courseList.getContext()).inflate(R.layout.service_project_divider, null);
        courseList.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


}
