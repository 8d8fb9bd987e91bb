/*
 * Shows a list of download items, one row per DownInfo, and uses the shared HttpDownManager to
 * start, pause and continue downloads. When a row binds, it attaches its own progress listener to
 * the item, so the row's status text, icon and round progress bar follow that item's callbacks.
 * Tapping the download area pauses every download and starts this one. It also stores the row
 * position in the adapter-wide index field, which onComplete later uses to start the next
 * unfinished item. Edit mode shows or hides the select box, and taps on the box or the row go to
 * the two host interfaces.
 */
package com.app.xzwl.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.util.FormatUtils;
import com.app.bussiness.view.RoundProgressBar;
import com.app.xzwl.R;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;
import com.app.xzwl.audio.download.listener.HttpDownManager;
import com.app.xzwl.audio.download.listener.HttpDownOnNextListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DownLoadInfoAdapter extends RecyclerArrayAdapter<DownInfo> {
    /**
     * Zero (check mode) hides the select box in every row. Any other value shows it with the
     * selected or unselected icon.
     */
    int mEditMode = MYLIVE_MODE_CHECK;
    private final static int MYLIVE_MODE_CHECK = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnLayoutClickListener mOnLayoutClickListenser;

    public DownLoadInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownInfoHolder(parent);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so setData reads the new mode and updates
     * each select box.
     */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The select-box handler calls this listener with no null check, so the host must set it
     * before rows can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The whole-row handler also calls this listener with no null check, so the host must set it
     * before rows can be tapped.
     */
    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        mOnLayoutClickListenser = listener;
    }

    public class DownInfoHolder extends BaseViewHolder<DownInfo> implements View.OnClickListener {

        private TextView mTvClassName;
        private RelativeLayout mRlItemLayout;

        private TextView mTvDownStatus;
        private TextView mTvDownProgress;
        private ImageView mIvDownloadStatus;
        private RoundProgressBar rPvProgress;
        private RelativeLayout mRlDownload;

        /**
         * Per-holder toggle for the download area. True means the next tap starts this item, and
         * false means the next tap pauses it. It is not reset when the holder binds a different
         * item.
         */
        private boolean flagDownload = true;
        private DownInfo downInfo;
        ImageView mCheckBox;
        /**
         * The same manager instance is used by every holder, so pauseAll in one row affects the
         * downloads of every row.
         */
        private HttpDownManager manager;

        public DownInfoHolder(ViewGroup parent) {
            super(parent, R.layout.item_download_info);
            manager = HttpDownManager.getInstance();
            // The download area goes through this holder's onClick. The progress text's id is also
            // handled there, but this constructor registers no listener on it.
            $(R.id.rL_download).setOnClickListener(this);
            mTvClassName = $(R.id.tv_class_name);
            mRlItemLayout = $(R.id.item_layout);
            mTvDownStatus = $(R.id.tv_download_status);
            mTvDownProgress = $(R.id.tv_download_progress);
            mIvDownloadStatus = $(R.id.iv_download_staus);
            rPvProgress = $(R.id.rpv_progrss);
            mRlDownload = $(R.id.rL_download);
            mCheckBox = $(R.id.iv_select);
        }

        @Override
        public void setData(DownInfo downInfo) {
            super.setData(downInfo);
            // Points the item's download callbacks at this holder's views, so progress for this
            // DownInfo updates whichever row last bound it; the item shown before lets go of them.
            if (this.downInfo != null && this.downInfo.getListener() == httpProgressOnNextListener)
                this.downInfo.setListener(null);
            downInfo.setListener(httpProgressOnNextListener);
            this.downInfo = downInfo;
            if (mEditMode == MYLIVE_MODE_CHECK) {
                mCheckBox.setVisibility(View.GONE);
            } else {
                mCheckBox.setVisibility(View.VISIBLE);
                if (downInfo.isSelect())
                    mCheckBox.setImageResource(R.mipmap.icon_download_selected);
                else
                    mCheckBox.setImageResource(R.mipmap.icon_download_unselect);
            }
            // These handlers are created again on each bind and capture this bind's item.
            // getAdapterPosition is read at tap time, so the host gets the row's current position.
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClickListener(getAdapterPosition(), downInfo);
                }
            });
            mRlItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnLayoutClickListenser.onLayoutClickListener(getAdapterPosition(), downInfo);
                }
            });
            mTvClassName.setText(this.downInfo.getLabel());


            // A total length of zero means the size is not known yet, so the "read/total" text is
            // hidden rather than showing a zero total.
            if (this.downInfo.getCountLength() == 0) {
                mTvDownProgress.setVisibility(View.GONE);
            } else {
                mTvDownProgress.setVisibility(View.VISIBLE);
                mTvDownProgress.setText(FormatUtils.formatSize(this.downInfo.getReadLength()) + "/" + FormatUtils.formatSize(this.downInfo.getCountLength()));
            }
            // The bar keeps its old max and progress when the total is unknown. Lengths are cast
            // to int for the bar.
            if (this.downInfo.getCountLength() != 0) {
                rPvProgress.setMax((int) this.downInfo.getCountLength());
                rPvProgress.setProgress((int) this.downInfo.getReadLength());
            }

            mRlDownload.setVisibility(View.VISIBLE);
            // Each case sets the status text and icon, and the DOWN case and the first-row START
            // case also start the download again. The area was made visible above, so only FINISH
            // hides it.
            switch (this.downInfo.getState()) {
                case START:
                    // Only a START item at position 0 is handed to the manager. START items
                    // further down are shown as waiting, so binding a list does not start many
                    // queued downloads at once.
                    if (getAdapterPosition() == 0) {
                        manager.startDown(this.downInfo);
                        mTvDownStatus.setText("正在下载");
                        mIvDownloadStatus.setImageResource(R.mipmap.icon_go_download);
                    } else {
                        mTvDownStatus.setText("等待下载");
                        mIvDownloadStatus.setImageResource(R.mipmap.icon_go_download);
                    }
                    break;
                case PAUSE:
                    mTvDownStatus.setText("暂停下载");
                    mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);
                    break;
                // An item already downloading is passed to the manager again whenever its row
                // binds, for example after scrolling back or after setEditMode.
                case DOWN:
                    manager.startDown(this.downInfo);
                    mTvDownStatus.setText("正在下载");
                    mIvDownloadStatus.setImageResource(R.mipmap.icon_go_download);
                    break;
                case STOP:
                    mTvDownStatus.setText("暂停下载");
                    mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);
                    break;
                case ERROR:
                    mTvDownStatus.setText("下载失败");
                    mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);
                    break;
                case FINISH:
                    mTvDownStatus.setText("下载完成");
                    mRlDownload.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * 监听点击事件
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            // The download area's first tap starts the item and the next tap pauses it,
            // alternating through flagDownload.
            int id = v.getId();
            if (id == R.id.rL_download) {
                if (flagDownload) {
                    if (downInfo.getState() != DownState.FINISH) {
                        // Every download is paused first so that only this item runs. index
                        // records this row so onComplete can continue from the following position.
                        manager.pauseAll();
                        index = getAdapterPosition();
                        manager.startDown(this.downInfo);

                    }
                    // The toggle flips even for a finished item, so the next tap on a finished row
                    // calls pause on it.
                    flagDownload = false;
                } else {
                    manager.pause(downInfo);
                    flagDownload = true;
                }
            } else if (id == R.id.tv_download_progress) {
                manager.pause(downInfo);
            }
        }

        /**
         * One listener per holder. Its callbacks write to this holder's views and to the downInfo
         * field, which is whatever item the holder bound most recently.
         */
        HttpDownOnNextListener<DownInfo> httpProgressOnNextListener = new HttpDownOnNextListener<DownInfo>() {
            @Override
            public void onNext(DownInfo value) {


            }

            /**
             * 监听下载进度
             *
             * @param readLength  已经下载完成的字节数
             * @param countLength 文件总字节数
             */
            @Override
            public void updateProgress(long readLength, long countLength) {
                // The lengths are written back into the DownInfo so that a later setData for this
                // item shows the latest progress even in a new holder.
                mTvDownStatus.setText("正在下载");
                mIvDownloadStatus.setImageResource(R.mipmap.icon_go_download);
                downInfo.setCountLength(countLength);
                downInfo.setReadLength(readLength);

                rPvProgress.setMax((int) downInfo.getCountLength());
                rPvProgress.setProgress((int) downInfo.getReadLength());
                if (downInfo.getCountLength() == 0) {
                    mTvDownProgress.setVisibility(View.GONE);
                } else {
                    mTvDownProgress.setVisibility(View.VISIBLE);
                    mTvDownProgress.setText(FormatUtils.formatSize(downInfo.getReadLength()) + "/" + FormatUtils.formatSize(downInfo.getCountLength()));
                }

            }

            @Override
            public void onStart() {
                mTvDownStatus.setText("正在下载");
                mTvDownStatus.setTextColor( getContext().getResources().getColor(R.color.rcolor_999999_100));
                mIvDownloadStatus.setImageResource(R.mipmap.icon_go_download);
            }

            /**
             * 停止下载
             */
            @Override
            public void onStop() {
                super.onStop();
                mTvDownStatus.setText("暂停下载");
                mTvDownStatus.setTextColor( getContext().getResources().getColor(R.color.rcolor_999999_100));
                mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);
            }

            /**
             * 下载暂停
             */
            @Override
            public void onPuase() {
                super.onPuase();
                mTvDownStatus.setText("暂停下载");
                mTvDownStatus.setTextColor( getContext().getResources().getColor(R.color.rcolor_999999_100));
                mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);
            }

            /**
             * 下载完成，接着下载下一个未完成的任务
             */
            @Override
            public void onComplete() {
                mTvDownStatus.setText("下载完成");
                mTvDownStatus.setTextColor( getContext().getResources().getColor(R.color.rcolor_999999_100));
                mRlDownload.setVisibility(View.GONE);
                mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);

                // Advances to the next position and starts it. If that position is past the end,
                // or is already FINISH, the list is scanned from 0 for the first unfinished item.
                // Example with three items and index 1: completion gives index 2, and if item 2 is
                // FINISH the scan may start item 0. If every item is FINISH, nothing starts and
                // index keeps its incremented value.
                if (getAllData().size() > 0) {
                    index++;
                    if (index >= getAllData().size()) {
                        for (int i = 0; i < getAllData().size(); i++) {
                            if (getAllData().get(i).getState() != DownState.FINISH) {
                                index = i;
                                manager.startDown(getAllData().get(i));
                                break;
                            }
                        }

                    } else {
                        if (getAllData().get(index).getState() == DownState.FINISH) {
                            for (int i = 0; i < getAllData().size(); i++) {
                                if (getAllData().get(i).getState() != DownState.FINISH) {
                                    index = i;
                                    manager.startDown(getAllData().get(i));
                                    break;
                                }
                            }
                        } else {
                            manager.startDown(getAllData().get(index));
                        }
                    }
                }
            }


            /**
             * 下载失败
             *
             * @param e
             */
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mTvDownStatus.setText("下载失败");
                mIvDownloadStatus.setImageResource(R.mipmap.icon_pause_download);

            }
        };
    }

    //记录当前下载的位置
    int index = 0;

    /**
     * Reports select-box taps with the row position at tap time and the item that was bound when
     * the handler was set.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, DownInfo info);
    }

    /**
     * Reports taps on the whole row, with the same position and item as the select-box callback.
     */
    public interface OnLayoutClickListener {
        void onLayoutClickListener(int position, DownInfo info);
    }
}
