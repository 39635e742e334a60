/*
 * Shows a store's photos in a swipeable pager: the launching intent supplies a PhotoList and a
 * start index, the photos are copied into a local list, and PhotoPagerAdapter feeds the ViewPager
 * under a page counter and a description line. onCreate reads the extras before building views,
 * because the counter and the first description come from that list. It binds
 * PhotoPageChangeListener before jumping to the start page.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.store.PhotoList;
import com.privatia.mall.modules.store.StoreImage;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowActivity extends BaseActivity {
	private PhotoPagerAdapter adapter;
	private ViewPager viewPager;
	TextView pageCounter;
	TextView descriptionView;

	private PhotoList photoList;
	List<StoreImage> photos;
	private int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_pager);
		readIntentExtras();
		initViews();
		bindPageListener();
		// Runs after the listener is bound, so a move off page 0 is reported to it; an index of 0
		// causes no page change.
		viewPager.setCurrentItem(currentIndex);
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		this.photoList = (PhotoList) intent.getSerializableExtra("photoList");
		this.photos = new ArrayList<StoreImage>();
		if (this.photoList != null && this.photoList.photos != null)
			this.photos.addAll(this.photoList.photos);
		// A missing extra gives 0, and an index past the end is reset to 0, e.g. 7 with three
		// photos.
		this.currentIndex = intent.getIntExtra("photoIndex", 0);
		if (currentIndex >= this.photos.size())
			this.currentIndex = 0;
	}

	private void initViews() {
		this.pageCounter = (TextView) this.findViewById(R.id.pageNumber);
		this.viewPager = (ViewPager) this.findViewById(R.id.pager);
		this.descriptionView = (TextView) this.findViewById(R.id.pictureTitle);
		this.adapter = new PhotoPagerAdapter(this, this);
		this.viewPager.setAdapter(adapter);

		this.pageCounter.setText(String.format("%1$s／%2$s", "1", photos.size()));
		if (!photos.isEmpty())
			this.descriptionView.setText(photos.get(0).description);
	}

	private void bindPageListener() {
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}
}
