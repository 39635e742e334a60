/*
 * Runs the channel-management screen, with one grid of the user's channels and one of further
 * channels. Each grid's adapter wraps a list that this activity owns. The load task starts in
 * onCreate, and edit mode is toggled from the mine grid's button. When the user leaves through
 * either back path, the edited mine list is saved and RESULT_OK is set. Channel moves are animated
 * on a full-window overlay added to the decor view, using a bitmap snapshot of the tapped cell.
 */
package com.privatia.mall.modules.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.home.Channel;
import com.privatia.mall.modules.home.adapter.ChannelGridAdapter;
import com.privatia.mall.modules.home.adapter.MoreChannelAdapter;
import com.privatia.mall.modules.home.model.ChannelModel;
import com.privatia.mall.modules.home.model.ChannelModelImpl;
import com.privatia.mall.widgets.ChannelMineGridView;
import com.privatia.mall.widgets.ChannelMoreGridView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

public class ChannelActivity extends BaseActivity {
	/**
	 * These lists are the same instances handed to the two adapters in initViews, so changes made
	 * to them in place appear in the grids after notifyDataSetChanged.
	 */
	List<Channel> mineChannels = new ArrayList<Channel>(), moreChannels = new ArrayList<Channel>();
	List<Channel> pendingChannels = new ArrayList<Channel>();
	ChannelMineGridView mineGrid; // mine channels
	ChannelMoreGridView moreGrid;
	ChannelGridAdapter mineAdapter;
	MoreChannelAdapter moreAdapter;
	ChannelModel channelModel = new ChannelModelImpl();
	String currentChannelId;
	boolean isEditMode;
	boolean isChannelsReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_manage);
		// loadTask and itemClickListener are field initializers, so both already exist when
		// loadChannels and initViews run here.
		loadChannels();
		initViews();
	}

	@Override
	public void onBackPressed() {
		// Only a changed mine list is saved. setResult runs before super.onBackPressed so that
		// RESULT_OK is set before the activity finishes; an unchanged list leaves the default
		// result.
		if (mineAdapter.isChanged()) {
			accountManager.saveChannels(mineAdapter.getChannels());
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onTopLeftClick(View v) {
		// Applies the same save-and-result rule as onBackPressed, for the title-bar back button.
		if (mineAdapter.isChanged()) {
			accountManager.saveChannels(mineAdapter.getChannels());
			setResult(RESULT_OK);
		}
		super.onTopLeftClick(v);
	}

	public void onMineEditClick(View v) {
		isEditMode = !isEditMode;
		if (isEditMode) {
			editButton.setText(R.string.home_channel_finish);
			editHintView.setVisibility(View.VISIBLE);

		} else {
			editButton.setText(R.string.home_channel_edit_channel);
			editHintView.setVisibility(View.GONE);
		}
		// The adapter gets the new flag and is then redrawn, so every cell reflects the current
		// mode.
		mineAdapter.setEditMode(isEditMode);
		mineAdapter.notifyDataSetChanged();
	}

	// Switches the mine grid into edit mode.
	public void enterEditMode() {
		isEditMode = true;
		editButton.setText(R.string.home_channel_finish);
		editHintView.setVisibility(View.VISIBLE);
		mineAdapter.setEditMode(isEditMode);
		mineAdapter.notifyDataSetChanged();
	}

	private void loadChannels() {
		currentChannelId = "0";
		executeTask(loadTask);
	}

	/**
	 * Assigned in initViews; onMineEditClick and enterEditMode dereference them, so they may only
	 * run after onCreate.
	 */
	private Button editButton;
	private TextView editHintView;

	private void initViews() {
		initTitleBar();
		mineGrid = (ChannelMineGridView) findViewById(R.id.grid_mine);
		moreGrid = (ChannelMoreGridView) findViewById(R.id.grid_more);
		editButton = (Button) findViewById(R.id.btn_edit_mine);
		editHintView = (TextView) findViewById(R.id.tv_hint);

		// prepate data
		mineAdapter = new ChannelGridAdapter(this, mineChannels);
		moreAdapter = new MoreChannelAdapter(this, moreChannels);
		mineGrid.setAdapter(mineAdapter);
		moreGrid.setAdapter(moreAdapter);

		// Both grids share one listener, which must tell them apart by the AdapterView it
		// receives.
		mineGrid.setOnItemClickListener(itemClickListener);
		moreGrid.setOnItemClickListener(itemClickListener);
	}

	private void initTitleBar() {
		findViewById(R.id.title_left_button).setVisibility(View.VISIBLE);
		findViewById(R.id.title_center_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_left_button_text)).setText(R.string.back);
		((TextView) findViewById(R.id.title_text)).setText(R.string.home_channel_manage);
	}

	private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);

	private AsyncWorker<List<Channel>> loadTask = new ChannelLoadTask(this);

	// Animates the given view from the start location to the end location on an overlay.
	final void animateChannelMove(View startView, int[] startLocation,
			int[] endLocation, final Channel moveChannel,
			final GridView clickGrid) {
		// Holds startView's window coordinates, which become its margins on the overlay.
		int[] initLocation = new int[2];
		// Get start view's position.
		startView.getLocationInWindow(initLocation);

		// Generate animation viewGroup and add start view on it.
		final ViewGroup moveViewGroup = createOverlay();
		// startView is added to the overlay, so it must not already have a parent; addView throws
		// IllegalStateException otherwise.
		View moveView = placeViewAt(moveViewGroup, startView, initLocation);

		// Arguments are fromX, toX, fromY, toY, as deltas from moveView's laid-out spot. For
		// example, start {0,0} and end {120,-80} move the view 120 px right and 80 px up over 300
		// ms.
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300);

		AnimationSet moveAnimationSet = new AnimationSet(true);
		// With fill-after off, the view snaps back to its margin position when the animation ends.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		moveView.startAnimation(moveAnimationSet);

		// The listener receives the overlay, the moved view and the clicked grid, so it can act on
		// them once the move ends.
		moveAnimationSet
				.setAnimationListener(new MoveAnimationListener(this,
						moveViewGroup, moveView, clickGrid));
	}

	/**
	 * Margins place the view's top-left at location within the parent, so window coordinates map
	 * straight onto the overlay.
	 */
	private View placeViewAt(ViewGroup parent, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		parent.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private ViewGroup createOverlay() {
		// The overlay matches the decor view's size and sits at its origin. A new one is added on
		// every call.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	final ImageView snapshotView(View v) {
		// Destroying the old cache first makes the snapshot reflect the view's current drawing.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		// The bitmap is created before the cache is disabled, because disabling it allows the
		// cache bitmap to be released.
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bitmap);
		return iv;
	}

}
