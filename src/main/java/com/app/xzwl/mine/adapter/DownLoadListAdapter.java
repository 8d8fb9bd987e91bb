/*
 * Shows one row per DownInfo with its course name and an optional select box. Tapping a row opens
 * the download detail screen for that course, passing the shown name and the item's course id.
 * Edit mode works as in the item adapter: zero hides the select box, and any other value shows it
 * with the item's selected state.
 */
package com.app.xzwl.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bussiness.LauncherFacade;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DownLoadListAdapter extends RecyclerArrayAdapter<DownInfo> {
    int mEditMode = MYLIVE_MODE_CHECK;
    private final static int MYLIVE_MODE_CHECK = 0;
    private OnItemClickListener mOnItemClickListener;

    public DownLoadListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebinds all rows so that setData applies the new mode to every select box.
     */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownListHolder(parent);
    }

    /**
     * The row listener is attached once in the constructor, and the select-box listener is
     * attached again on each setData.
     */
    public class DownListHolder extends BaseViewHolder<DownInfo> {

        private TextView mTvClassName;
        private LinearLayout mItemLayout;
        private DownInfo downInfo;
        ImageView mCheckBox;

        public DownListHolder(ViewGroup parent) {
            super(parent, R.layout.item_download_list);
            mTvClassName = $(R.id.tv_project_name);
            mItemLayout = $(R.id.item_layout);
            mCheckBox = $(R.id.iv_select);
            // Set once per holder. It reads downInfo at tap time, so after the holder is recycled it
            // opens the item that is currently bound.
            mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title passed on is read from the row's text view, which setData filled
                    // from getCname.
                    LauncherFacade.Mine.launchDownInfoActivity(getContext(),
                            mTvClassName.getText().toString(),
                            downInfo.getCid()
                    );
                }
            });
        }

        @Override
        public void setData(DownInfo downInfo) {
            super.setData(downInfo);
            this.downInfo = downInfo;
            mTvClassName.setText(this.downInfo.getCname());
            // Zero keeps the select box hidden. Otherwise the icon reflects isSelect at bind time,
            // and the host must rebind the row after changing it.
            if (mEditMode == MYLIVE_MODE_CHECK) {
                mCheckBox.setVisibility(View.GONE);
            } else {
                mCheckBox.setVisibility(View.VISIBLE);
                if (downInfo.isSelect())
                    mCheckBox.setImageResource(R.mipmap.icon_download_selected);
                else
                    mCheckBox.setImageResource(R.mipmap.icon_download_unselect);
            }
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A box can be tapped before any item is bound, in which case nothing is
                    // reported. The host listener must be set, because it is called without a null
                    // check.
                    if (downInfo != null)
                        mOnItemClickListener.onItemClickListener(getAdapterPosition(), downInfo);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, DownInfo downInfo);
    }
}
