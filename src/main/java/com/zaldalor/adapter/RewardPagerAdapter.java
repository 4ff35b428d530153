package com.zaldalor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments without titles (the tabs show icons). getItem returns the
 * instances passed in, so the hosts can reach a page through their own list.
 */
public class RewardPagerAdapter extends FragmentPagerAdapter {
    Context context;
    private List<Fragment> fragments;

    public RewardPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
