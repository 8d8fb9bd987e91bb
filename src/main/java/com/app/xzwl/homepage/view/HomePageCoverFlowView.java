/*
 * Composite view that shows images as a carousel with card-style page movement. initView runs from
 * every constructor. It inflates the layout, finds the BannerView, installs a CardPageTransformer
 * and turns on the side-page display. setData builds one image entry per wheel_h item, hands the
 * entries to the banner, and registers a click listener that reads the clicked item's type.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.bussiness.view.BannerEntry;
import com.app.bussiness.view.BannerView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeCoverFlowBean;
import com.app.xzwl.homepage.transformer.CardPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class HomePageCoverFlowView extends RelativeLayout {

    private BannerView mBannerView;

    public HomePageCoverFlowView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageCoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageCoverFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_page_cover_flow, this);
        mBannerView = findViewById(R.id.vp_view_pager);
        mBannerView.setPageTransformer(true, new CardPageTransformer());
        mBannerView.setShowLeftAndRightPage();
    }

    public void setData(final HomeCoverFlowBean bean) {
        // With an empty list, the banner keeps its previous entries and click listener.
        if (bean.wheel_h.size() > 0){
            List<BannerEntry> entryList = new ArrayList<BannerEntry>();
            for (int i = 0; i < bean.wheel_h.size(); i++) {
                // Only the third argument, the item's img_url, comes from the data; the first two
                // are empty strings.
                ImageBannerEntry entry = new ImageBannerEntry("", "", bean.wheel_h.get(i).img_url);
                entryList.add(entry);
            }
            mBannerView.setEntries(entryList);

            mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerEntry selectedEntry, int selectedBannerIndex) {
                    // no action is taken for any banner type yet
                    if (bean.wheel_h.get(selectedBannerIndex).type == 1) {

                    } else if (bean.wheel_h.get(selectedBannerIndex).type == 2) {

                    } else {
                        int type = bean.wheel_h.get(selectedBannerIndex).type;
                    }
                }
            });
        }
    }
}
