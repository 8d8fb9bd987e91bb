/*
 * Binds MessageBean rows of a live chat into one item layout that holds both a left bubble for
 * others and a right bubble for the user's own messages, and shows exactly one of them according
 * to isBeSelf. setupView fills the chosen side with name, time, role tag, avatar and text. Own
 * rows also show a send state, and a failed own row becomes clickable so its message can be passed
 * back through GoSendMessageListener. The list given to the constructor is held, not copied, so
 * changes its owner makes appear on the next count or bind. The listener is optional and can be
 * set at any time after construction.
 */
package com.app.xzwl.homepage.live.adaper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.bussiness.view.RoundImageView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.MessageBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.MyViewHolder> {
    /**
     * Obtained from the Activity once in the constructor and reused for every row.
     */
    protected final LayoutInflater inflater;
    private Context mContext;
    private List<MessageBean> messageBeanList;
    private GoSendMessageListener mListener;

    /**
     * Holds the views of both sides; the views of the side not in use stay bound but hidden.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewOtherName, textViewOtherMsg, textViewSelfName, textViewSelfMsg;
        private LinearLayout layoutLeft, layoutRight, ll_right;
        private RoundImageView imageViewL, imageViewR;
        private ProgressBar mIvLoading;
        private ImageView mIvFail;
        private TextView mTvTechSignL, mTvTechSignR;

        public MyViewHolder(View view) {
            super(view);
            textViewOtherName = view.findViewById(R.id.tv_user_nameandtime);
            textViewOtherMsg = view.findViewById(R.id.item_msg_l);
            textViewSelfName = view.findViewById(R.id.item_name_r);
            textViewSelfMsg = view.findViewById(R.id.item_msg_r);
            imageViewL = view.findViewById(R.id.iv_user_photo_l);
            imageViewR = view.findViewById(R.id.iv_user_photo_r);
            layoutLeft = view.findViewById(R.id.item_layout_l);
            layoutRight = view.findViewById(R.id.item_layout_r);
            mTvTechSignL = view.findViewById(R.id.tv_tech_sign);
            mTvTechSignR = view.findViewById(R.id.tv_tech_sign_r);
            mIvFail = view.findViewById(R.id.iv_fail);
            mIvLoading = view.findViewById(R.id.iv_loading);
            ll_right = view.findViewById(R.id.ll_right);
        }
    }

    /**
     * The context must be an Activity, because it is cast to get the layout inflater; any other
     * Context throws ClassCastException. The same context is later passed to Glide for avatar
     * loads.
     */
    public LiveMessageAdapter(Context context, List<MessageBean> messageBeans) {
        inflater = ((Activity) context).getLayoutInflater();
        messageBeanList = messageBeans;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is; the side is chosen later in
        // setupView by visibility.
        View itemView = inflater.inflate(R.layout.msg_item_live, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setupView(holder, position);
    }


    @Override
    public int getItemCount() {
        return messageBeanList.size();
    }


    /**
     * Each branch sets every view it touches on its side (tag visibility, name line, avatar,
     * text), so a recycled holder does not keep the previous row's values. Example: a bean with
     * beSelf false and role "student" hides the left tag, shows the account plus the create time,
     * loads the avatar or the user default, and then hides the right layout.
     */
    private void setupView(MyViewHolder holder, final int position) {
        final MessageBean bean = messageBeanList.get(position);
        if (bean.isBeSelf()) {
            // The role is compared with equals on the bean's value, so every row must carry a
            // non-null role.
            if (bean.getRole().equals("teacher")) {
                holder.mTvTechSignR.setVisibility(View.VISIBLE);
                holder.mTvTechSignR.setText("[讲师] ");
                // Own teacher rows show getCreateTime(); other own rows show getSendTime().
                holder.textViewSelfName.setText(bean.getAccount() + " " + bean.getCreateTime());
                String headUrl = bean.getHeadUrl();
                // A null or empty URL shows the teacher default directly; Glide's error drawable
                // covers URLs that fail to load.
                if (headUrl != null && !TextUtils.isEmpty(headUrl)) {
                    Glide.with(mContext).load(headUrl).error(R.drawable.icon_techer_default_photo).into(holder.imageViewR);
                } else {
                    holder.imageViewR.setImageResource(R.drawable.icon_techer_default_photo);
                }
            } else {
                holder.mTvTechSignR.setVisibility(View.GONE);
                holder.textViewSelfName.setText(bean.getAccount() + " " + bean.getSendTime());
                String headUrl = bean.getHeadUrl();
                if (headUrl != null && !TextUtils.isEmpty(headUrl)) {
                    Glide.with(mContext).load(headUrl).error(R.drawable.icon_user_default_photo).into(holder.imageViewR);
                } else {
                    holder.imageViewR.setImageResource(R.drawable.icon_user_default_photo);
                }
            }
            holder.textViewSelfMsg.setText(bean.getMessage());
            // 复用的条目不保留上一条消息的重发点击
            holder.ll_right.setOnClickListener(null);
//            状态 [1， 待发送]
            if (bean.getStatus() == 1) {
                holder.mIvFail.setVisibility(View.GONE);
                holder.mIvLoading.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 0) {
//               状态 [0， 发送失败]
                holder.mIvFail.setVisibility(View.VISIBLE);
                holder.mIvLoading.setVisibility(View.GONE);
                // Only failed rows get a click handler. Tapping the right bubble passes the row's
                // create time and message to the listener, and does nothing if no listener is set.
                holder.ll_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.goSendMessage(bean.getCreateTime(), bean.getMessage(),bean.getCreateTime());
                        }
                    }
                });
            } else if (bean.getStatus() == 2) {
//               状态 [2， 发送成功]
                holder.mIvFail.setVisibility(View.GONE);
                holder.mIvLoading.setVisibility(View.GONE);
            }

        } else {
            if (bean.getRole().equals("teacher")) {
                holder.mTvTechSignL.setVisibility(View.VISIBLE);
                holder.mTvTechSignL.setText("[讲师] ");
                holder.textViewOtherName.setText(bean.getAccount() + " " + bean.getCreateTime());
                String headUrl = bean.getHeadUrl();
                // Rows from others also treat the literal text "null" as no avatar and fall back
                // to the default.
                if (headUrl != null && !TextUtils.isEmpty(headUrl) && !headUrl.equals("null")) {
                    Glide.with(mContext).load(headUrl).error(R.drawable.icon_techer_default_photo).into(holder.imageViewL);
                } else {
                    holder.imageViewL.setImageResource(R.drawable.icon_techer_default_photo);
                }
            } else {
                holder.mTvTechSignL.setVisibility(View.GONE);
                holder.textViewOtherName.setText(bean.getAccount() + " " + bean.getCreateTime());
                String headUrl = bean.getHeadUrl();
                if (headUrl != null && !TextUtils.isEmpty(headUrl) && !headUrl.equals("null")) {
                    Glide.with(mContext).load(headUrl).error(R.drawable.icon_user_default_photo).into(holder.imageViewL);
                } else {
                    holder.imageViewL.setImageResource(R.drawable.icon_user_default_photo);
                }
            }
            holder.textViewOtherMsg.setText(bean.getMessage());
        }
        // Both layouts are set on every bind, so exactly one side is visible even when a holder is
        // reused between own and others' messages.
        holder.layoutRight.setVisibility(bean.isBeSelf() ? View.VISIBLE : View.GONE);
        holder.layoutLeft.setVisibility(bean.isBeSelf() ? View.GONE : View.VISIBLE);
    }

    public void setSendMessageListener(GoSendMessageListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the adapter's owner to resend a failed own message; it is called only from
     * the click handler of status-0 rows.
     */
    public interface GoSendMessageListener {
        void goSendMessage(String id, String message, String userName);
    }



}
