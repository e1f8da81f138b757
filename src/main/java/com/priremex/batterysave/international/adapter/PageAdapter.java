/*
 * Serves a fixed list of View pages to a ViewPager. Each page object is the view itself: it is
 * added on instantiate and removed on destroy, so isViewFromObject is an identity check.
 */
package com.priremex.batterysave.international.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class PageAdapter extends PagerAdapter {
	List pages;

	public PageAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
