/*
 * Provides the home page's top bar with a download icon and a learning-history icon. The download
 * click is wired once at inflation and forwarded to DownInfoListener.goDownInfo. setData rewires
 * the history click on each call based on the bean's type. The listener is read at click time, so
 * it may be registered before or after setData.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;

public class HomePageTopSearchView extends RelativeLayout {

    private ImageView mIvHomeHistory;
    private ImageView mIvHomeDownload;

    public HomePageTopSearchView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageTopSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageTopSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_home_page_search, this);
        mIvHomeHistory = findViewById(R.id.iv_home_history);
        mIvHomeDownload = findViewById(R.id.iv_home_download);
        // Bound once here; setData never changes it.
        mIvHomeDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downInfoListener != null){
                    downInfoListener.goDownInfo();
                }
            }
        });

    }

    /**
     * A null bean changes nothing, so the history icon keeps whatever click handler it had before,
     * or none.
     */
    public void setData(final HomeLearnRecordBean liveBean){
        if (liveBean != null ) {
            // Types other than 0, 1 and 3 are treated as having a video record; videoInfo must
            // then be non-null when the icon is clicked, since it is read only inside the click.
            if (liveBean.type != 3 && liveBean.type != 0 && liveBean.type != 1) {
                mIvHomeHistory.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downInfoListener != null){
                            // ratio_total is always passed as an empty string here.
                            downInfoListener.goHisInfo(liveBean.videoInfo.class_id,
                                    liveBean.videoInfo.cid,
                                    liveBean.videoInfo.url,liveBean.videoInfo.cname
                            ,liveBean.videoInfo.last_id,"",liveBean.videoInfo.last_pos,
                                    liveBean.videoInfo.last);
                        }
                    }
                });
            } else if (liveBean.type == 0 || liveBean.type == 1) {
                // Types 0 and 1 get the same "no record" toast as type 3 in the final branch.
                mIvHomeHistory.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getContext(),"暂无学习记录",Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                mIvHomeHistory.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getContext(),"暂无学习记录",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private DownInfoListener downInfoListener;

    public void setDownListener(DownInfoListener listener){
        this.downInfoListener = listener;
    }

    public interface DownInfoListener{
        void goDownInfo();
        /**
         * Arguments are positional; goHisInfo receives videoInfo's class_id, cid, url, cname,
         * last_id, an empty ratio_total, last_pos and last, in that order.
         */
        void goHisInfo(String class_id,String course_id,String video_url,String project_name,String last_id,String ratio_total,String last_pos,String last);
    }
}
