/*
 * Binds each open-course row of a RecyclerView. Each HomeOpenBean.OpenLive item fills the teacher,
 * title, subtitle, time range and a status badge of the item_open_course layout. Items come from
 * the base adapter's getItems(), and the holder looks its views up once per inflated row. Only
 * statuses "3" and "5" make a badge clickable; their clicks go to the GoEnterLiveListener set
 * through setLiveListener, as goEnterLive or goEnterRecord with the row's bound position.
 */
package com.app.xzwl.opencourse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bussiness.view.RoundImageView;
import com.app.widget.adapter.BaseCommonRecyclerViewAdapter;
import com.app.xzwl.R;
import com.app.xzwl.opencourse.bean.HomeOpenBean;
import com.bumptech.glide.Glide;

public class HomeOpenAdapter extends BaseCommonRecyclerViewAdapter<HomeOpenBean.OpenLive> {
    /**
     * Kept for the Glide image loads and colour lookups done during binding.
     */
    private Context mContext;
    public HomeOpenAdapter(Context mContext){
        super(mContext);
        this.mContext  = mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_course,parent,false);
        return new BaseViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // The item list lives in the base adapter, and position indexes it directly.
        final HomeOpenBean.OpenLive mBean = getItems().get(position);
        // Only the first teacher in the list is shown. With an empty list the teacher views are
        // emptied, as the layout has them, so a recycled row drops its last course's teacher.
        if(mBean.publicClassTecDictList.size() > 0){
            baseViewHolder.tvTeacherName.setText(mBean.publicClassTecDictList.get(0).name);
            // The level label is a fixed text, not taken from the teacher data.
            baseViewHolder.tvTeacherLevel.setText("金牌讲师");
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // default photo instead of a Glide load.
            if(TextUtils.isEmpty(mBean.publicClassTecDictList.get(0).imgUrl)) {
                baseViewHolder.ivTeacherPhoto.setImageResource(R.drawable.icon_default_photo);
            } else {
                Glide.with(mContext).load(mBean.publicClassTecDictList.get(0).imgUrl).into(baseViewHolder.ivTeacherPhoto);
            }
        } else {
            baseViewHolder.tvTeacherName.setText("");
            baseViewHolder.tvTeacherLevel.setText("");
            baseViewHolder.ivTeacherPhoto.setImageResource(R.drawable.icon_default_photo);
        }
        baseViewHolder.tvCourseName.setText(mBean.title);
        baseViewHolder.tvCourseDetailed.setText(mBean.subTitle);
        // Splitting on a space separates the date part from the clock part; the guard below needs
        // both times to have a clock part.
        final String[] startDate = mBean.startTime.split(" ");
        final String[] endDate = mBean.endTime.split(" ");
        if(startDate.length > 1 && endDate.length > 1) {
            final String[] startTime = startDate[1].split(":");
            final String[] endTime = endDate[1].split(":");
            // The date comes from the end time and seconds are dropped: start "yyyy-MM-dd
            // 14:00:00" and end "yyyy-MM-dd 15:30:00" give "yyyy-MM-dd 14:00-15:30", and
            // substring(5) then cuts the first five characters, leaving "MM-dd 14:00-15:30".
            String timeAll = endDate[0] + " " + startTime[0] + ":" + startTime[1] + "-" + endTime[0] + ":" + endTime[1];
            if(timeAll.length() > 5) {
                baseViewHolder.tvTime.setText(timeAll.substring(5));
            }
        }
        // Status is a string code, and only "1" to "5" are handled; any other value leaves both
        // badge views as the row's previous bind set them.
        if (mBean.status.equals("1")){
            // Statuses 1, 2 and 4 show the grey tvStated label and hide the tv_state1 live image;
            // only one of the two badges is visible at a time.
            baseViewHolder.tv_state1.setVisibility(View.GONE);
            baseViewHolder.tvStated.setVisibility(View.VISIBLE);
            baseViewHolder.tvStated.setBackgroundResource(R.drawable.bg_live_status_noclicked);
            baseViewHolder.tvStated.setTextColor(mContext.getResources().getColor(R.color.rcolor_CCCCCC_100));
            // A recycled row may still carry the replay listener from a status "5" bind; with
            // clickable false, touches no longer trigger it.
            baseViewHolder.tvStated.setClickable(false);
            baseViewHolder.tvStated.setText("尚未开始");
        } else if(mBean.status.equals("2")){
            baseViewHolder.tv_state1.setVisibility(View.GONE);
            baseViewHolder.tvStated.setVisibility(View.VISIBLE);
            baseViewHolder.tvStated.setBackgroundResource(R.drawable.bg_live_status_noclicked);
            baseViewHolder.tvStated.setTextColor(mContext.getResources().getColor(R.color.rcolor_CCCCCC_100));
            baseViewHolder.tvStated.setClickable(false);
            baseViewHolder.tvStated.setText("即将开始");
        } else if (mBean.status.equals("3")){
            baseViewHolder.tv_state1.setVisibility(View.VISIBLE);
            baseViewHolder.tvStated.setVisibility(View.GONE);
            baseViewHolder.tv_state1.setBackgroundResource(R.mipmap.icon_is_living);
            // The click reports the position this row was bound at, captured as a final parameter.
            baseViewHolder.tv_state1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.goEnterLive(position);
                }
            });
        } else if(mBean.status.equals("4")){
            baseViewHolder.tv_state1.setVisibility(View.GONE);
            baseViewHolder.tvStated.setVisibility(View.VISIBLE);
            baseViewHolder.tvStated.setBackgroundResource(R.drawable.button_bg_playback);
            baseViewHolder.tvStated.setBackgroundResource(R.drawable.bg_live_status_noclicked);
            baseViewHolder.tvStated.setTextColor(mContext.getResources().getColor(R.color.rcolor_CCCCCC_100));
            baseViewHolder.tvStated.setClickable(false);
            baseViewHolder.tvStated.setText("回放准备");
        } else if(mBean.status.equals("5")){
            baseViewHolder.tv_state1.setVisibility(View.GONE);
            baseViewHolder.tvStated.setVisibility(View.VISIBLE);
            baseViewHolder.tvStated.setBackgroundResource(R.drawable.bg_live_status_clicked);
            baseViewHolder.tvStated.setTextColor(mContext.getResources().getColor(R.color.rcolor_red_ff7674));
            // Clickable is set back to true because earlier binds of other statuses on this
            // recycled view turned it off.
            baseViewHolder.tvStated.setClickable(true);
            baseViewHolder.tvStated.setText("直播回放");
            // The listener captures mBean, so the link and title sent are those of the item bound
            // here.
            baseViewHolder.tvStated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.goEnterRecord(mBean.videoLink, mBean.title,position);
                }
            });
        }
    }


    /**
     * Non-static inner class, so the adapter reads its private view fields directly while binding.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView ivTeacherPhoto;//讲师头像
        private TextView tvTime;//直播时间
        private TextView tvTeacherName;//讲师姓名
        private TextView tvTeacherLevel;//讲师等级
        private TextView tvCourseName;//课程名称
        private TextView tvCourseDetailed;//课程详情
        private TextView tvStated;//直播状态
        private TextView tv_state1;//直播状态

        public BaseViewHolder(View itemView) {
            super(itemView);
            ivTeacherPhoto = itemView.findViewById(R.id.iv_open_course);
            tvTime = itemView.findViewById(R.id.tv_date_time);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);
            tvTeacherLevel = itemView.findViewById(R.id.tv_teacher_level);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvCourseDetailed = itemView.findViewById(R.id.tv_course_detailed);
            tvStated = itemView.findViewById(R.id.tv_state);
            tv_state1 = itemView.findViewById(R.id.tv_state1);
        }
    }

    /**
     * It may be null; each click checks it, so it can be set after rows are bound.
     */
    GoEnterLiveListener mListener;
    public void setLiveListener(GoEnterLiveListener mListener){
        this.mListener = mListener;
    }

    /**
     * Receives the row actions: entering a live course (status "3") or playing its recording
     * (status "5").
     */
    public interface GoEnterLiveListener {
        void goEnterLive(int position);
        void goEnterRecord(String videoLink, String title, int position);
    }
}
