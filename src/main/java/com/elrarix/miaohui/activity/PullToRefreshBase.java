package com.elrarix.miaohui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrarix.miaohui.R;

/**
 * A vertical box holding a header, the refreshable view T and a footer. Pulling down while T is at
 * its top opens the header; let go past its full height and onPullDownToRefresh is called.
 * Pulling up at the bottom does the same with the footer and onPullUpToRefresh, when pull-load is
 * enabled. Both stay open until onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Pull distance on screen per finger distance. */
	private static final float FRICTION = 2.0f;

	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;

	private final int mTouchSlop;
	private float mLastY;
	/** The layout being pulled in this gesture: mHeader, mFooter or null. */
	private LoadingLayout mPulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mFooter = new LoadingLayout(context, R.string.pull_to_load_pull_label,
				R.string.pull_to_load_release_label, R.string.pull_to_load_loading_label);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when T shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** True when T shows its last row at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** When enabled, reaching the end of T by scrolling starts a pull-up load by itself. */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeader.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		mHeader.setState(ILoadingLayout.State.RESET);
		setOpenHeight(mHeader, 0);
	}

	public void onPullUpRefreshComplete() {
		mFooter.setState(ILoadingLayout.State.RESET);
		setOpenHeight(mFooter, 0);
	}

	/** Opens the footer and calls onPullUpToRefresh, as a pull up released far enough does. */
	protected void startPullUpLoad() {
		if (!mPullLoadEnabled || isRefreshing()) {
			return;
		}
		refresh(mFooter);
	}

	private boolean isRefreshing() {
		return mHeader.getState() == ILoadingLayout.State.REFRESHING
				|| mFooter.getState() == ILoadingLayout.State.REFRESHING;
	}

	private void refresh(LoadingLayout layout) {
		layout.setState(ILoadingLayout.State.REFRESHING);
		setOpenHeight(layout, layout.getContentSize());
		if (mRefreshListener != null) {
			if (layout == mHeader) {
				mRefreshListener.onPullDownToRefresh(this);
			} else {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setOpenHeight(LoadingLayout layout, int height) {
		LayoutParams lp = (LayoutParams) layout.getLayoutParams();
		lp.height = Math.max(0, height);
		layout.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mPulling = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing()) {
				return false;
			}
			float dy = ev.getY() - mLastY;
			if (dy > mTouchSlop && isReadyForPullDown()) {
				mPulling = mHeader;
			} else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
				mPulling = mFooter;
			}
			if (mPulling != null) {
				mLastY = ev.getY();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - mLastY) / FRICTION;
			mLastY += (int) dy * FRICTION;
			LayoutParams lp = (LayoutParams) mPulling.getLayoutParams();
			int height = lp.height + (int) (mPulling == mHeader ? dy : -dy);
			setOpenHeight(mPulling, height);
			mPulling.onPull(height / (float) mPulling.getContentSize());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH
					&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refresh(mPulling);
			} else {
				mPulling.setState(ILoadingLayout.State.RESET);
				setOpenHeight(mPulling, 0);
			}
			mPulling = null;
			return true;
		default:
			return true;
		}
	}

	/** The header or footer: a label, the last update label and a progress bar while refreshing. */
	private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final int mPullLabel;
		private final int mReleaseLabel;
		private final int mRefreshingLabel;
		private final TextView mHintView;
		private final TextView mTimeView;
		private final ProgressBar mProgressBar;
		private final int mContentSize;
		private State mState = State.NONE;

		LoadingLayout(Context context, int pullLabel, int releaseLabel, int refreshingLabel) {
			super(context);
			mPullLabel = pullLabel;
			mReleaseLabel = releaseLabel;
			mRefreshingLabel = refreshingLabel;
			setGravity(Gravity.CENTER);
			mContentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
			mProgressBar = new ProgressBar(context);
			mProgressBar.setVisibility(GONE);
			int barSize = mContentSize / 2;
			addView(mProgressBar, new LayoutParams(barSize, barSize));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			mHintView = new TextView(context);
			mHintView.setText(pullLabel);
			texts.addView(mHintView);
			mTimeView = new TextView(context);
			mTimeView.setVisibility(GONE);
			texts.addView(mTimeView);
			addView(texts);
		}

		void setLastUpdatedLabel(CharSequence label) {
			mTimeView.setText(label);
			mTimeView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		}

		@Override
		public int getContentSize() {
			return mContentSize;
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public void setState(State state) {
			if (mState == state) {
				return;
			}
			mState = state;
			mProgressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
			if (state == State.RELEASE_TO_REFRESH) {
				mHintView.setText(mReleaseLabel);
			} else if (state == State.REFRESHING) {
				mHintView.setText(mRefreshingLabel);
			} else {
				mHintView.setText(mPullLabel);
			}
		}

		/** of: the open height as a share of the full height; 1 or more means let go to refresh. */
		@Override
		public void onPull(float of) {
			setState(of >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
	}
}
