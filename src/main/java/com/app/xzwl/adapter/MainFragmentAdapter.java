/*
 * Supplies the four pages of the main screen, creating a new fragment for each tab constant
 * defined in MainActivity. FragmentPagerAdapter calls getItem only when no fragment is yet stored
 * for a position, so each page is created once and then reused.
 */
package com.app.xzwl.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.app.bussiness.base.mvp.BaseMVPFragment;
import com.app.xzwl.MainActivity;
import com.app.xzwl.course.HomeCourseFragment;
import com.app.xzwl.homepage.HomePageFragment;
import com.app.xzwl.mine.HomeMineFragment;
import com.app.xzwl.opencourse.HomeOpenFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseMVPFragment fragment = null;
        // Each case maps one tab constant to its page; a position matching no case returns null,
        // so getCount must stay in step with these cases.
        switch (position) {
            case MainActivity.TAB_HOME:
                fragment = new HomePageFragment();
                break;
            case MainActivity.TAB_COURSE:
                fragment = new HomeCourseFragment();
                break;
            case MainActivity.TAB_OPEN:
                fragment = new HomeOpenFragment();
                break;
            case MainActivity.TAB_MINE:
                fragment = new HomeMineFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only defers to the base class, which detaches the fragment rather than removing it, so
        // its instance is kept for reuse.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Fixed at four, one per tab case above.
        return 4;
    }
}
