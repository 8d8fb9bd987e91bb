/*
 * Turns a list of live-class items into RecyclerView rows and sends row taps to a listener the
 * host registers. onCreateViewHolder inflates each row, and BaseViewHolder caches that row's
 * views. onBindViewHolder then uses an item's liveProductType, type and status to choose how the
 * row looks and what a tap does, and fills in its time, name, teacher, photo and status label. A
 * tap on a live row calls goEnterLive, a tap on a finished row calls goEnterRecord with a chosen
 * link, other open rows show a Toast, and locked rows show a warning dialog. The listener comes
 * from setLiveListener and may be unset, in which case listener-based taps do nothing.
 */
package com.app.xzwl.homepage.live.adaper;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bussiness.view.RoundImageView;
import com.app.widget.adapter.BaseCommonRecyclerViewAdapter;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.bean.HomeLiveBean;
import com.bumptech.glide.Glide;

/**
 * Items are read through getItems() of BaseCommonRecyclerViewAdapter, and the position the
 * callbacks report is an index into that list.
 */
public class HomeLiveAdapter extends BaseCommonRecyclerViewAdapter<HomeLiveBean.LiveItem> {

    /**
     * Colors, the Toast, the locked-row dialog, the window service and Glide all use this Context,
     * so every row and every tap depends on it.
     */
    private Context mContext;
    /**
     * Stays null until setLiveListener is called. Each click handler reads this field when clicked
     * rather than when bound, so a listener set after binding still takes effect.
     */
    GoEnterLiveListener mListener;

    /**
     * The same Context goes to the base adapter and is kept here for the binding code.
     */
    public HomeLiveAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public HomeLiveAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView and leaves attaching the row to the RecyclerView. viewType is ignored,
        // so every row uses one layout.
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_live_list,parent,false);
        return new HomeLiveAdapter.BaseViewHolder(inflate);
    }

    /**
     * Caches the row's views once per inflated row. Because holders are reused across items, these
     * views keep whatever state the last bind gave them, which is why binding sets them again.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlBack;
        RoundImageView ivPhoto;
        TextView mTvSattus,mTvLiveTime,mTvProgjectName,mTvTecherName;
        ImageView iv_live_way;
        ImageView iv_lock;

        /**
         * Every id here has to exist in item_home_live_list; otherwise the field stays null and
         * binding fails when it touches it.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            rlBack = itemView.findViewById(R.id.rl_back);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            mTvLiveTime = itemView.findViewById(R.id.tv_live_time);
            mTvProgjectName = itemView.findViewById(R.id.tv_project_name);
            mTvTecherName = itemView.findViewById(R.id.tv_techer_name);
            mTvSattus = itemView.findViewById(R.id.tv_live_status);
            iv_live_way = itemView.findViewById(R.id.iv_live_way);
            iv_lock= itemView.findViewById(R.id.iv_lock);
        }
    }

    /**
     * Fills one row. Every branch sets the background, the lock icon and the click handlers again,
     * because the holder may still carry values from a recycled row; the status label's action is
     * dropped first, as locked and waiting rows set none.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        final HomeLiveAdapter.BaseViewHolder viewHolder= (HomeLiveAdapter.BaseViewHolder) holder;
        final HomeLiveBean.LiveItem item=getItems().get(position);
        // status is used through equals on this reference, so each item needs a non-null status.
        // Codes 3 and 5 get listener actions below, and any other code gets the waiting Toast.
        final String status=item.status;
        viewHolder.mTvSattus.setOnClickListener(null);
        // In product type 1, only item types 1 and 2 open and every other type is locked. In
        // product type 2, only item type 3 is locked. Any other product value locks nothing.
        if(item.liveProductType==1) {                                                           //普通课程
            if (item.type == 1) {                                                               //普通课程--导学
                viewHolder.rlBack.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // White at alpha 0 leaves the row background fully transparent, which removes the
                // dark tint a locked row may have left on this recycled holder.
                viewHolder.rlBack.getBackground().setAlpha(0);
                viewHolder.iv_lock.setVisibility(View.GONE);
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_daoxue);
                // For status 3, both the row and the status label forward the bound position to
                // goEnterLive. The position is captured when the row is bound, not looked up when
                // it is clicked.
                if (status.equals("3")) {           //直播中                                    //普通课程--导学--直播中
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.goEnterLive(position);
                            }
                        }
                    });
                    // Setting a listener on the label also makes it clickable, so the label
                    // handles its own taps instead of relying on the row.
                    viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.goEnterLive(position);
                            }
                        }
                    });
                } else if (status.equals("5")) {    //直播完成                                 //普通课程--导学--直播完成
                    // For status 5, both targets call goEnterRecord; the link is chosen inside the
                    // handler each time the row is tapped.
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If is_live equals 1, live_link is passed; any other value, such as
                            // 0, passes video_link. The item name and the bound position go along
                            // with it.
                            String url = item.is_live == 1 ? item.live_link : item.video_link;
                            if (mListener != null) {
                                mListener.goEnterRecord(url, item.name, position);
                            }
                        }
                    });
                    viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = item.is_live == 1 ? item.live_link : item.video_link;
                            if (mListener != null) {
                                mListener.goEnterRecord(url, item.name, position);
                            }
                        }
                    });
                } else {                            // 其他
                    // Any status other than 3 or 5 shows a short Toast and sends nothing to the
                    // listener. The status label keeps the null listener it was given at the top
                    // of this method.
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "课程尚未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (item.type == 2) {                                                        //普通课程--作业
                // Homework rows use the same open-row styling and the same three status outcomes
                // as the branch above; only the icon differs.
                viewHolder.rlBack.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.rlBack.getBackground().setAlpha(0);
                viewHolder.iv_lock.setVisibility(View.GONE);
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_work);
                if (status.equals("3")) {           //直播中                                    //普通课程--作业--直播中
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.goEnterLive(position);
                            }
                        }
                    });
                    viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.goEnterLive(position);
                            }
                        }
                    });
                } else if (status.equals("5")) {    //直播完成                                 //普通课程--作业--直播完成
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = item.is_live == 1 ? item.live_link : item.video_link;
                            if (mListener != null) {
                                mListener.goEnterRecord(url, item.name, position);
                            }
                        }
                    });
                    viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = item.is_live == 1 ? item.live_link : item.video_link;
                            if (mListener != null) {
                                mListener.goEnterRecord(url, item.name, position);
                            }
                        }
                    });
                } else {                            // 其他
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "课程尚未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {                                                                            //普通课程--其他
                // Every product-type-1 item whose type is not 1 or 2 counts as locked. Tapping it
                // opens the warning dialog instead of reaching the listener, even when its status
                // is 3 or 5.
                viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new dialog is built from dialog_live_noclick_warm on every tap, and
                        // nothing is cached between taps.
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.dialog_live_noclick_warm, null);
                        dialog.setView(dialogView);
                        // With a transparent window background, only the inflated layout draws,
                        // not the default dialog frame.
                        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        ImageView ll_warm = dialogView.findViewById(R.id.ll_warm);
                        final ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);

                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        // The default display's width, in pixels, sizes the image below.
                        int width = wm.getDefaultDisplay().getWidth();

                        // This cast requires ll_warm's parent in dialog_live_noclick_warm to be a
                        // LinearLayout; otherwise the tap throws ClassCastException.
                        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll_warm.getLayoutParams();
                        // Integer math. On a 1080-pixel-wide screen the width is 1080*243/375 =
                        // 699 and the height is 699*241/243 = 693, which keeps the image at
                        // 243/375 of the screen width with a 243:241 shape.
                        lp.width=width*243/375;
                        lp.height=lp.width*241/243;
                        ll_warm.setLayoutParams(lp);
                        // Touching outside the dialog closes it, just as the cancel icon does.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();

                        // Attaching this handler after show() still works, because it only
                        // registers a listener on a view already inflated into the dialog.
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
                // Locked look: the lock icon is shown and the background is black at alpha 15 out
                // of 255, a dark tint of about 6 percent.
                viewHolder.iv_lock.setVisibility(View.VISIBLE);
                viewHolder.rlBack.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                viewHolder.rlBack.getBackground().setAlpha(15);
                // Locked rows pick their icon from the variants ending in _no, and only types 3, 4
                // and 5 are matched here.
                if (item.type == 3) {        //考核
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_contrause_no);
                } else if (item.type == 4) { //考试
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_test_no);
                } else if (item.type == 5) { //答疑
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_answer_no);
                }
            }
        }else if(item.liveProductType==2){                                                      //情景课程
            // In product type 2 only item type 3 is locked, using the same tint, lock icon, locked
            // icon and warning dialog as the locked rows of product type 1.
            if (item.type == 3) {//情景课程--考核
                viewHolder.rlBack.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                viewHolder.rlBack.getBackground().setAlpha(15);
                viewHolder.iv_lock.setVisibility(View.VISIBLE);
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_contrause_no);
                viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {                //提示弹框
                    @Override
                    public void onClick(View view) {
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.dialog_live_noclick_warm, null);
                        dialog.setView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        ImageView ll_warm = dialogView.findViewById(R.id.ll_warm);
                        final ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);

                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();

                        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll_warm.getLayoutParams();
                        lp.width=width*243/375;
                        lp.height=lp.width*241/243;
                        ll_warm.setLayoutParams(lp);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();

                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                // The remaining types open, so the tint and lock are cleared. Types 4 and 5 here
                // use icon_live_test and icon_live_answer rather than the locked variants used in
                // product type 1.
                viewHolder.rlBack.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.rlBack.getBackground().setAlpha(0);
                viewHolder.iv_lock.setVisibility(View.GONE);
                if (item.type == 1) {//情景课程--导学
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_daoxue);
                } else if (item.type == 2) {//情景课程--作业
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_work);
                } else if (item.type == 4) {//情景课程--考试
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_test);
                } else if (item.type == 5) {//情景课程--答疑
                    viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_answer);
                }
                // Unlike product type 1, one status check serves every open type here, with the
                // same live, replay and Toast outcomes.
                if (status.equals("3")) {           //直播中                                    //情景课程--直播中
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.goEnterLive(position);
                            }
                        }
                    });
                    viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.goEnterLive(position);
                            }
                        }
                    });
                } else if (status.equals("5")) {    //直播完成                                 //情景课程--直播完成
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = item.is_live == 1 ? item.live_link : item.video_link;
                            if (mListener != null) {
                                mListener.goEnterRecord(url, item.name, position);
                            }
                        }
                    });
                    viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = item.is_live == 1 ? item.live_link : item.video_link;
                            if (mListener != null) {
                                mListener.goEnterRecord(url, item.name, position);
                            }
                        }
                    });
                } else {                            // 其他                                      //情景课程--其他
                    viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "课程尚未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }else{
            // A liveProductType other than 1 or 2 locks nothing. All five types get an open icon,
            // including icon_live_contrsue for type 3, and the status alone decides what a tap
            // does.
            viewHolder.rlBack.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.rlBack.getBackground().setAlpha(0);
            viewHolder.iv_lock.setVisibility(View.GONE);
            if (item.type == 1) {
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_daoxue);
            } else if (item.type == 2) {
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_work);
            } else if (item.type == 3) {
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_contrsue);
            } else if (item.type == 4) {
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_test);
            } else if (item.type == 5) {
                viewHolder.iv_live_way.setImageResource(R.drawable.icon_live_answer);
            }
            if (status.equals("3")) {           //直播中
                viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.goEnterLive(position);
                        }
                    }
                });
                viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.goEnterLive(position);
                        }
                    }
                });
            } else if (status.equals("5")) {    //直播完成
                viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = item.is_live == 1 ? item.live_link : item.video_link;
                        if (mListener != null) {
                            mListener.goEnterRecord(url, item.name, position);
                        }
                    }
                });
                viewHolder.mTvSattus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = item.is_live == 1 ? item.live_link : item.video_link;
                        if (mListener != null) {
                            mListener.goEnterRecord(url, item.name, position);
                        }
                    }
                });
            } else {                            // 其他
                viewHolder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "课程尚未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Both times are expected as a day part and a time part separated by a space. Both are
        // used directly, so neither may be null.
        String startTime = item.start_time;     //日期 时间
        String endTime = item.end_time;         //日期 时间
        String[] startArray = startTime.split(" ");
        String[] endArray = endTime.split(" ");
        // If either value has no space, the time label is not written during this bind.
        if (startArray.length > 1 && endArray.length > 1) {
            // Each time part needs at least one colon, because index 1 of the split is read
            // without a length check.
            String[] startTimeArray = startArray[1].split(":");
            String[] endTimeArray = endArray[1].split(":");
            // The day comes from end_time, and only hours and minutes are kept. A start time part
            // of 09:30:00 and an end time part of 11:00:00 give the end day followed by
            // 09:30-11:00.
            viewHolder.mTvLiveTime.setText(endArray[0]+" "+startTimeArray[0] + ":" + startTimeArray[1] + "-" + endTimeArray[0] + ":" + endTimeArray[1]);
        }
        // Name and teacher are set on every bind, so a recycled row shows the current item's text.
        viewHolder.mTvProgjectName.setText(item.name);
        viewHolder.mTvTecherName.setText(item.tname);

        // TextUtils.isEmpty is true for both null and an empty string, and either one shows the
        // bundled default photo. Otherwise Glide loads img_url into the photo view.
        if (TextUtils.isEmpty(item.img_url)) {
            viewHolder.ivPhoto.setImageResource(R.drawable.icon_default_photo);
        } else {
            Glide.with(mContext).load(item.img_url).into(viewHolder.ivPhoto);
        }
        // The label style follows status: 3 and 5 get the red highlighted background and are made
        // clickable, while 1, 2 and 4 get the grey style. What a tap on the label does was decided
        // in the branches above.
        if (status.equals("3")) {
            viewHolder.mTvSattus.setBackgroundResource(R.drawable.bg_live_status_clicked);
            viewHolder.mTvSattus.setTextColor(mContext.getResources().getColor(R.color.rcolor_red_ff7674));
            // On a locked row with status 3 or 5, the label is clickable but has only the null
            // listener, so tapping the label itself runs no action.
            viewHolder.mTvSattus.setClickable(true);
            viewHolder.mTvSattus.setText("正在直播");
        } else if (status.equals("5")) {
            viewHolder.mTvSattus.setBackgroundResource(R.drawable.bg_live_status_clicked);
            viewHolder.mTvSattus.setTextColor(mContext.getResources().getColor(R.color.rcolor_red_ff7674));
            viewHolder.mTvSattus.setClickable(true);
            viewHolder.mTvSattus.setText("直播回放");
        } else if (status.equals("1")) { //尚未开始
            viewHolder.mTvSattus.setBackgroundResource(R.drawable.bg_live_status_noclicked);
            viewHolder.mTvSattus.setTextColor(mContext.getResources().getColor(R.color.rcolor_CCCCCC_100));
            // Together with the null listener set at the top, this leaves the label with no tap
            // behavior of its own for the not-yet-playable codes.
            viewHolder.mTvSattus.setClickable(false);
            viewHolder.mTvSattus.setText("尚未开始");
        } else if (status.equals("2")) { //准备开始
            viewHolder.mTvSattus.setBackgroundResource(R.drawable.bg_live_status_noclicked);
            viewHolder.mTvSattus.setTextColor(mContext.getResources().getColor(R.color.rcolor_CCCCCC_100));
            viewHolder.mTvSattus.setClickable(false);
            viewHolder.mTvSattus.setText("即将开始");
        } else if (status.equals("4")) { //准备回放
            viewHolder.mTvSattus.setBackgroundResource(R.drawable.bg_live_status_noclicked);
            viewHolder.mTvSattus.setTextColor(mContext.getResources().getColor(R.color.rcolor_CCCCCC_100));
            viewHolder.mTvSattus.setClickable(false);
            viewHolder.mTvSattus.setText("回放准备");
        }
    }

    /**
     * Can be called before or after rows are bound, since handlers read mListener when clicked.
     * Passing null stops live and replay taps from reaching anyone.
     */
    public void setLiveListener(GoEnterLiveListener listener){
        this.mListener = listener;
    }
    /**
     * Receives taps on open rows: goEnterLive for status 3 and goEnterRecord for status 5. Locked
     * rows and other statuses never call it.
     */
    public interface GoEnterLiveListener{
        /**
         * pos is the position the row was bound at, which is an index into getItems().
         */
        void goEnterLive(int pos);
        /**
         * url is live_link when the item's is_live is 1 and video_link otherwise, and name is the
         * item's name field.
         */
        void goEnterRecord(String url, String name, int pos);
    }
}
