package com.privatia.mall.modules.home.activity;

import android.content.Intent;
import android.view.View;

import com.privatia.mall.R;
import com.privatia.mall.modules.store.PhotoList;
import com.privatia.mall.modules.store.activity.PhotoShowActivity;

import java.util.ArrayList;

/**
 * A tap on one of the post's pictures opens the photo pager on that picture. The picture's place
 * follows from its view: each row layout (one, two, three, four pictures, the nine-grid) counts
 * from its own first view.
 */
class ImageClickListener implements View.OnClickListener {
	private static final int[][] ROWS = {
			{ R.id.iv_discover_image1 },
			{ R.id.iv_discover_image2, R.id.iv_discover_image3 },
			{ R.id.iv_discover_image4, R.id.iv_discover_image5, R.id.iv_discover_image6 },
			{ R.id.iv_discover_image7, R.id.iv_discover_image8, R.id.iv_discover_image9,
					R.id.iv_discover_image10 },
			{ R.id.iv_discover_image11, R.id.iv_discover_image12, R.id.iv_discover_image13,
					R.id.iv_discover_image14, R.id.iv_discover_image15, R.id.iv_discover_image16,
					R.id.iv_discover_image17, R.id.iv_discover_image18, R.id.iv_discover_image19 } };

	private final DiscoverDetailActivity activity;

	ImageClickListener(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.storeDetail == null || activity.storeDetail.images == null)
			return;
		int index = 0;
		for (int[] row : ROWS) {
			for (int i = 0; i < row.length; i++) {
				if (row[i] == v.getId())
					index = i;
			}
		}
		PhotoList photos = new PhotoList();
		photos.photos = new ArrayList<>(activity.storeDetail.images);
		Intent intent = new Intent(activity, PhotoShowActivity.class);
		intent.putExtra("photoList", photos);
		intent.putExtra("photoIndex", index);
		activity.startActivity(intent);
	}
}
