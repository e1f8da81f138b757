/*
 * A pager adapter whose pages come from a list of views. instantiateItem adds the view at a
 * position to the pager and returns that view as the page key, and isViewFromObject matches a page
 * to its key by identity.
 */
package com.priremex.batterysave.international;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter
{
	final BatterySaverActivity activity;
	List views;

	public ViewPagerAdapter(BatterySaverActivity activity, List views)
	{
		this.activity = activity;
		this.views = views;
	}

	@Override
	public final int getCount()
	{
		// The page count is read from the list on every call.
		return views.size();
	}

	@Override
	public final Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)views.get(position), 0);
		// The key returned is the page view itself, which is what makes the identity check in
		// isViewFromObject work.
		return views.get(position);
	}

	/**
	 * Removes the view at this position of the list, so the list must still hold that page.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)views.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
