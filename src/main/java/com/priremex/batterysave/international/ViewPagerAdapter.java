package com.priremex.batterysave.international;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter
{
	final BatterySaverActivity activity;
	List views;

	public ViewPagerAdapter(BatterySaverActivity batterysaveractivity, List list)
	{
		activity = batterysaveractivity;
		views = list;
	}

	@Override
	public final int getCount()
	{
		return views.size();
	}

	@Override
	public final Object instantiateItem(View view, int i)
	{
		((ViewPager)view).addView((View)views.get(i), 0);
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity.
		return views.get(i);
	}

	/**
	 * Removes the view at position i of the list, so the list must still hold that page.
	 */
	@Override
	public final void destroyItem(View view, int i, Object obj)
	{
		((ViewPager)view).removeView((View)views.get(i));
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}
}
