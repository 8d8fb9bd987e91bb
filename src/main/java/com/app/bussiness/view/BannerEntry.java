package com.app.bussiness.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a BannerView: its view, title, subtitle and value.
 */
public interface BannerEntry<T> {

    /** Makes the page's view (not attached to parent). */
    @NonNull
    View onCreateView(ViewGroup parent);

    CharSequence getTitle();

    @Nullable
    CharSequence getSubTitle();

    T getValue();

    /** Whether this entry shows the same as newEntry (then the banner keeps its pages). */
    boolean same(BannerEntry newEntry);
}
