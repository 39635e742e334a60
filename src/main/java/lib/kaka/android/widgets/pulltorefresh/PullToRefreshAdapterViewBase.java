/*
 * Supplies AbsListView readiness tests to PullToRefreshBase. A pull from the start is allowed only
 * when the first item sits flush with the top padding, a pull from the end only when the last item
 * ends above the bottom padding, and either pull when the list is empty. The class registers
 * itself as the list's scroll listener, records in onScroll whether the end is in view, and fires
 * OnLastItemVisibleListener when scrolling comes to rest there.
 */
package lib.kaka.android.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The list and grid forms: adapter, empty view, item clicks and the last-item listener are passed
 * to the refreshable AbsListView.
 */
abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;

	PullToRefreshAdapterViewBase(Context context) {
		super(context);
		// Runs after super() has created the refreshable view, and replaces any scroll listener
		// that view had; each constructor repeats this step.
		getRefreshableView().setOnScrollListener(this);
	}

	PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
		getRefreshableView().setOnScrollListener(this);
	}

	PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * The empty view moves into the refreshable view's frame, so it shows in place of this list
	 * only and hides with it.
	 */
	public final void setEmptyView(View emptyView) {
		// A view can have only one parent, so it is detached from its old parent before going into
		// the frame; a view already in the frame is left where it is.
		if (emptyView != null && emptyView.getParent() != refreshableViewFrame) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			refreshableViewFrame.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The end counts as reached one item early: a first visible item of 8 plus 11 visible
		// gives 19, which meets a total of 20 minus 1.
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	/** lastItemVisible is from the last onScroll: an adapter emptied since (a list reloading) has no last item. */
	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		if (state == SCROLL_STATE_IDLE && lastItemVisible && !view.getAdapter().isEmpty()
				&& onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		if (view.getCount() == 0) {
			return true;
		}
		if (view.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = view.getChildAt(0);
		// Ready only when the first child's top lies at or below the top padding, meaning it is
		// not scrolled partly out of view.
		return first == null || first.getTop() >= view.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		int count = view.getCount();
		if (count == 0) {
			return true;
		}
		if (view.getLastVisiblePosition() < count - 1) {
			return false;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		// The same test for the end: the last child's bottom must lie within the height minus the
		// bottom padding.
		return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
