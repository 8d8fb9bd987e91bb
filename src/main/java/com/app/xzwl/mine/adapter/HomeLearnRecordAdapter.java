/*
 * Shows learning records, one row per RecordItem, with the live session name, a time range, and
 * the attendance time in whole minutes. Each holder only looks up its three text views, and
 * onBindViewHolder fills them from the item at that position.
 */
package com.app.xzwl.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.widget.adapter.BaseCommonRecyclerViewAdapter;
import com.app.xzwl.R;
import com.app.xzwl.mine.bean.LearnRecordBean;

public class HomeLearnRecordAdapter extends BaseCommonRecyclerViewAdapter<LearnRecordBean.RecordItem> {


    public HomeLearnRecordAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_learn_record, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        LearnRecordBean.RecordItem item = getItems().get(position);
        baseViewHolder.tvName.setText(item.live_name);
        // The date part is taken from end_time, and the hours and minutes from both times.
        // Example: start_time "X 09:05:00" and end_time "Y 10:30:00" give "Y 09:05-10:30".
        String[] startParts = item.start_time.split(" ");
        String[] endParts = item.end_time.split(" ");
        // If either time has no part after a space, the time text is not set and keeps whatever
        // the recycled view showed before.
        if (startParts.length > 1 && endParts.length > 1) {
            String[] startClock = startParts[1].split(":");
            String[] endClock = endParts[1].split(":");
            baseViewHolder.tvTime.setText(endParts[0] + " " + startClock[0] + ":" + startClock[1] + "-" + endClock[0] + ":" + endClock[1]);
        }
        // study_time is parsed as a whole number and divided by 60 with integer division, so "150"
        // becomes 2. Text that is not a number throws NumberFormatException.
        long minute = Long.parseLong(item.study_time) / 60;
        baseViewHolder.tvAbsent.setText("出席时长：" + minute + "分钟");
    }

    /**
     * A plain holder with no click handling. The three fields are read directly by
     * onBindViewHolder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvAbsent;

        public BaseViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_class_name);
            tvTime = view.findViewById(R.id.tv_learn_time);
            tvAbsent = view.findViewById(R.id.tv_absent_time);
        }
    }
}
