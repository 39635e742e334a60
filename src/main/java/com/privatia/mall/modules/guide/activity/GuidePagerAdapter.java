/*
 * Supplies the guide pager with page views that were built beforehand and kept in a list. Each
 * page's image and start button are bound when that page is instantiated.
 */
package com.privatia.mall.modules.guide.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnerex.adapter.ViewsPagerAdapter;
import com.privatia.mall.R;

import java.util.List;

/**
 * The guide's pages: page n shows the drawable "guide_page_n"; the last page also shows the
 * button that opens the main screen.
 */
class GuidePagerAdapter extends ViewsPagerAdapter {
	private final MainGuideActivity activity;
	private final List<View> pages;

	GuidePagerAdapter(MainGuideActivity activity, List<View> pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions count from 0 but drawable names count from 1. Position 0 loads guide_page_1,
		// and position 2 of three pages loads guide_page_3.
		View page = pages.get(position);
		((ImageView) page.findViewById(R.id.iv_guide_page))
				.setImageResource(activity.getResourceId("guide_page_" + (position + 1), "drawable"));
		View start = page.findViewById(R.id.btn_guide_start);
		// Visibility is set on both branches, so a page's button always matches whether that page
		// is the last one.
		if (position == pages.size() - 1) {
			start.setVisibility(View.VISIBLE);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openMainActivity();
				}
			});
		} else {
			start.setVisibility(View.GONE);
		}
		container.addView(page);
		return page;
	}
}
