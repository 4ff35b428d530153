/*
 * Supplies a ViewPager with fragments and tab titles from two caller-given lists, where index i of
 * each list belongs to the same page. The page count comes from the fragments list, so titles
 * needs at least that many entries. The page-change callbacks are implemented but do nothing.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener {
	
	Context context;
	private List<String> titles=new ArrayList<String>();
	private List<Fragment> fragments;
	
	public TabsPagerAdapter(Context context, android.support.v4.app.FragmentManager fm,List<String> titles,List<Fragment> fragments){
		super(fm);
		this.context=context;
		this.titles=titles;
		this.fragments=fragments;
	}

	@Override
	public Fragment getItem(int position){
		
		return fragments.get(position);
	}

	@Override
	public int getCount() {
	    return fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		
		return titles.get(position);
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}
	
}
