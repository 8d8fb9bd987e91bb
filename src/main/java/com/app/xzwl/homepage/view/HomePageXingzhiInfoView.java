/*
 * Shows the about_xz images from a cover-flow bean in a card-style BannerView that also shows the
 * neighbouring pages. setData wraps each image URL in an ImageBannerItemInfo and hands the list to
 * the banner. Clicks on type-3 items open the about-us screen with that item's target URL.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.view.BannerEntry;
import com.app.bussiness.view.BannerView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeCoverFlowBean;
import com.app.xzwl.homepage.transformer.CardPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class HomePageXingzhiInfoView extends LinearLayout {

    private BannerView mBannerView;

    public HomePageXingzhiInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageXingzhiInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageXingzhiInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The transformer and side-page display are set once here, before any entries exist.
     */
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_home_page_xingzhi_info, this);
        setOrientation(VERTICAL);
        mBannerView = findViewById(R.id.vp_view_pager);
        mBannerView.setPageTransformer(true, new CardPageTransformer());
        mBannerView.setShowLeftAndRightPage();
    }

    /**
     * flowBean.about_xz must be non-null; an empty list leaves the banner and its click listener
     * untouched.
     */
    public void setData(final HomeCoverFlowBean flowBean){
        if (flowBean.about_xz.size()>0){
            final List<ImageBannerItemInfo> items = new ArrayList<>();
            for (int i = 0 ; i < flowBean.about_xz.size();i ++) {
                // Title and subtitle are empty strings, so two items are only the same for the
                // banner if their image URLs match.
                ImageBannerItemInfo item = new ImageBannerItemInfo("", "", flowBean.about_xz.get(i).img_url);
                items.add(item);
            }
            // The entries are handed to the banner 500 ms later through the view's message queue,
            // while the click listener below is installed at once.
            mBannerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBannerView.setEntries(items, false);
                }
            },500);
            mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerEntry entry, int position) {
                    // The banner position is used directly as an index into about_xz; this works
                    // because items were built in the same order, one per element.
                    if (flowBean.about_xz.get(position).type == 3){
                        LauncherFacade.Home.launchAboutUsActivity(getContext()
                                ,flowBean.about_xz.get(position).target_url);
                    }
                }
            });
        }
    }
}
