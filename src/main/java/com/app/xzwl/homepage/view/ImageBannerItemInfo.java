/*
 * Supplies a BannerEntry whose page is an image loaded by Glide from a URL into the
 * item_banner_image layout. It has the same shape as ImageBannerEntry but uses its own layout.
 * same() only matches other ImageBannerItemInfo objects, so the two kinds never count as the same
 * entry.
 */
package com.app.xzwl.homepage.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bussiness.view.BannerEntry;
import com.app.xzwl.R;
import com.bumptech.glide.Glide;

public class ImageBannerItemInfo implements BannerEntry<String> {

    private String title;
    private String subTitle;
    private String imgUrl;

    public ImageBannerItemInfo(String title, String subTitle, String imgUrl) {
        this.title = title;
        this.subTitle = subTitle;
        this.imgUrl = imgUrl;
    }

    @NonNull
    @Override
    public View onCreateView(ViewGroup parent) {
        // Each call inflates a new page and starts a new Glide load into it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
        ImageView imageView = view.findViewById(R.id.iv_image);
        Glide.with(parent.getContext()).load(imgUrl).into(imageView);
        return view;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Used only by same(), which reaches it on the other instance through Java's class-level
     * private access.
     */
    private String getImgUrl() {
        return imgUrl;
    }

    @Nullable
    @Override
    public CharSequence getSubTitle() {
        return subTitle;
    }

    @Override
    public String getValue() {
        return title;
    }

    @Override
    public boolean same(BannerEntry newEntry) {
        // Compares all three fields with null-tolerant TextUtils.equals; getValue returns the
        // title but is not used here.
        return newEntry instanceof ImageBannerItemInfo
                && TextUtils.equals(this.title, newEntry.getTitle())
                && TextUtils.equals(this.subTitle, newEntry.getSubTitle())
                && TextUtils.equals(this.imgUrl, ((ImageBannerItemInfo) newEntry).getImgUrl());
    }
}
