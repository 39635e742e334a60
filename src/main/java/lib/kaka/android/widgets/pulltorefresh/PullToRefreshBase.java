/*
 * Lays out the header LoadingLayout, a FrameLayout holding the subclass's refreshable view, and
 * the footer LoadingLayout, with header and footer hidden behind negative padding.
 * onInterceptTouchEvent uses the drag direction and isReadyForPullStart/End to decide whether a
 * pull begins and at which end (currentMode). onTouchEvent then scrolls the whole layout by half
 * the drag and switches the pulled layout between PULL and RELEASE. Releasing in RELEASE calls
 * setRefreshing, which pins the header or footer in view, blocks touches and calls the listener
 * that is set, until onRefreshComplete scrolls back to 0.
 */
package lib.kaka.android.widgets.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privatia.mall.R;

/**
 * A refreshable view (list, grid, scroll view...) between a header and a footer: pulled past its
 * start or end by more than the header's height, it calls the refresh listener and shows
 * "loading" until onRefreshComplete(). Which ends may be pulled is the Mode (XML: ptrMode).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/** Called when a pull of either end is released past the threshold. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the end that was pulled. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called when the last item of a list comes into view. */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/**
	 * Drag distance is divided by this, so a 200 px pull scrolls the layout by 100 px.
	 */
	private static final float FRICTION = 2.0f;

	/**
	 * The ends the user may pull: start only by default, replaced by ptrMode from XML or by the
	 * Mode constructors.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * Selects the header or footer and the sign of the scroll in onTouchEvent and setRefreshing.
	 */
	private Mode currentMode = Mode.PULL_FROM_START;
	private T refreshableView;
	/** Holds the refreshable view, and the empty view that shows in its place. */
	FrameLayout refreshableViewFrame;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/**
	 * While true, both touch handlers return false at once, so no new pull starts until
	 * onRefreshComplete.
	 */
	private boolean refreshing;
	private boolean beingDragged;
	/**
	 * initialMotion is where the touch went down and is the origin of the scroll amount;
	 * lastMotion is the point the slop test measures from.
	 */
	private float initialMotion;
	private float lastMotion;
	private int touchSlop;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
		this(context, mode);
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	private void init(Context context, AttributeSet attrs) {
		// The subclass answers this while this constructor is still running, before the subclass's
		// own fields are set, so its answer must not depend on them.
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			// The attribute's integer indexes Mode in declaration order (0 DISABLED, 1
			// PULL_FROM_START, 2 PULL_FROM_END, 3 BOTH); when the attribute is absent, the current
			// mode stays.
			mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, mode.ordinal())];
			a.recycle();
		}
		// Header and footer are created before updateUIForMode, which reads their visibility and
		// measures them.
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setVisibility(View.VISIBLE);   // the XML's visibility is this view's, not the inner one's
		refreshableViewFrame = new FrameLayout(context);
		refreshableViewFrame.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// super.addView is used because the overridden addView would put these views inside the
		// refreshable view when it is a ViewGroup; the frame's weight of 1 gives it the space left
		// over.
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableViewFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateUIForMode();
	}

	/**
	 * Children declared in XML go into the refreshable view when it is a ViewGroup.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// When the refreshable view is not a ViewGroup, children stay in this layout beside the
		// header, frame and footer.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		// Setting the same mode again skips the relayout and the scroll reset.
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	/** The end of the current (or last) pull. */
	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one listener kind is kept at a time, so setting one clears the other; setRefreshing
		// checks OnRefreshListener first.
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Ends the loading state and hides the header or footer. */
	public final void onRefreshComplete() {
		// Both layouts are reset because either one may have been refreshing.
		refreshing = false;
		headerLayout.setState(LoadingLayout.PULL);
		footerLayout.setState(LoadingLayout.PULL);
		setScroll(0);
	}

	private void updateUIForMode() {
		// Header and footer sit off-screen through negative padding until a pull uncovers them.
		headerLayout.setVisibility(mode.permitsPullFromStart() ? View.VISIBLE : View.GONE);
		footerLayout.setVisibility(mode.permitsPullFromEnd() ? View.VISIBLE : View.GONE);
		// Recomputes the negative padding now that visibility has changed; the sizes passed in do
		// not affect it.
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		// With BOTH, the end is chosen on each drag in onInterceptTouchEvent; otherwise it is
		// fixed: PULL_FROM_END for PULL_FROM_END, PULL_FROM_START for the rest, DISABLED included.
		if (mode != Mode.BOTH) {
			currentMode = mode.permitsPullFromEnd() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		}
		setScroll(0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Lets the refreshable view fill the whole box, with header and footer outside it.
		int headerSize = headerLayout.getVisibility() == View.VISIBLE ? measuredSize(headerLayout) : 0;
		int footerSize = footerLayout.getVisibility() == View.VISIBLE ? measuredSize(footerLayout) : 0;
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			setPadding(getPaddingLeft(), -headerSize, getPaddingRight(), -footerSize);
		} else {
			setPadding(-headerSize, getPaddingTop(), -footerSize, getPaddingBottom());
		}
	}

	private int measuredSize(View v) {
		// Before the first layout pass the height is 0, so the view is measured unconstrained to
		// learn its natural size; later calls reuse the stored measure.
		if (v.getMeasuredHeight() == 0) {
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? v.getMeasuredHeight()
				: v.getMeasuredWidth();
	}

	private float motionOf(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// When disabled or refreshing, touches pass to the children untouched.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts undecided.
			initialMotion = lastMotion = motionOf(event);
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive value means movement toward the end (down or right), which is a pull from
			// the start.
			float diff = motionOf(event) - lastMotion;
			// Moves within the slop neither start a pull nor move lastMotion.
			if (Math.abs(diff) > touchSlop) {
				if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
					currentMode = Mode.PULL_FROM_START;
					beingDragged = true;
				} else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
					currentMode = Mode.PULL_FROM_END;
					beingDragged = true;
				}
				// Updated even when neither end is ready, so the next slop test measures from
				// here; a list that reaches its top mid-gesture can begin a pull with one more
				// slop-sized move.
				lastMotion = motionOf(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			beingDragged = false;
			break;
		}
		// Returning true makes the parent take this and the following events away from the child
		// and send them to onTouchEvent.
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialMotion = lastMotion = motionOf(event);
			// Claims the gesture when an end is reachable, so later moves reach this handler even
			// when no child took the down event.
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (beingDragged) {
				lastMotion = motionOf(event);
				// Only movement toward the pulled end counts: for a start pull, initialMotion 100
				// and lastMotion 300 give min(-200, 0) / 2 = -100, shifting the content down 100
				// px to uncover the header; moving back past the origin clamps to 0.
				int value = currentMode == Mode.PULL_FROM_START
						? Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION)
						: Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
				setScroll(value);
				LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
				// Shows RELEASE once the shift reaches the layout's full size; with an 80 px
				// header, a 100 px shift reads RELEASE and a 60 px shift reads PULL.
				layout.setState(Math.abs(value) >= measuredSize(layout) ? LoadingLayout.RELEASE : LoadingLayout.PULL);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				beingDragged = false;
				LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
				// A refresh starts only when the pull is released in RELEASE; otherwise the layout
				// snaps back hidden.
				if (layout.state == LoadingLayout.RELEASE) {
					setRefreshing();
				} else {
					setScroll(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void setRefreshing() {
		refreshing = true;
		LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
		layout.setState(LoadingLayout.REFRESHING);
		int size = measuredSize(layout);
		// Scrolls by exactly the layout's size, so the header (negative) or the footer (positive)
		// stays fully shown while refreshing.
		setScroll(currentMode == Mode.PULL_FROM_START ? -size : size);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setScroll(int value) {
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	/**
	 * The header or footer: a spinner and a line of text that follows the pull.
	 */
	static final class LoadingLayout extends LinearLayout {
		/**
		 * These states drive the text; REFRESHING also shows the spinner.
		 */
		static final int PULL = 0;
		static final int RELEASE = 1;
		static final int REFRESHING = 2;

		private final boolean start;
		private final ProgressBar progress;
		private final TextView text;
		/**
		 * -1 matches no state, so the constructor's setState(PULL) is not skipped by the equality
		 * guard.
		 */
		int state = -1;

		LoadingLayout(Context context, boolean start) {
			super(context);
			this.start = start;
			setGravity(Gravity.CENTER);
			// 16 dp in pixels; a density of 2 gives 32 px of padding.
			int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(progress);
			text = new TextView(context);
			text.setPadding(pad / 2, 0, 0, 0);
			addView(text);
			setState(PULL);
		}

		void setState(int newState) {
			// onTouchEvent calls this on every move, and the guard skips updating the text when
			// the state has not changed.
			if (newState == state) {
				return;
			}
			state = newState;
			progress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
			if (newState == REFRESHING) {
				text.setText(R.string.kaka_ptr_refreshing);
			} else if (newState == RELEASE) {
				text.setText(R.string.kaka_ptr_release);
			} else {
				text.setText(start ? R.string.kaka_ptr_pull_down : R.string.kaka_ptr_pull_up);
			}
		}
	}
}
