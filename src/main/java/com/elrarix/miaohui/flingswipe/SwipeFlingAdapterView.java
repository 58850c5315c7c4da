package com.elrarix.miaohui.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards taken from the top of its adapter. Item 0 is the top card; the next items lie
 * under it. Dragging the top card sideways past a threshold (or calling selectLeft/selectRight on
 * getTopCardListener()) makes it leave to that side; a tap on it reports onItemClicked.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	/** An exit left or right is reported when the adapter has this many items or fewer. */
	private static final int MIN_ADAPTER_STACK = 6;

	private Adapter mAdapter;
	private onFlingListener mFlingListener;
	private OnItemClickListener mItemClickListener;
	private int mMaxVisible = 4;
	private boolean mDataChanged;
	private View mTopCard;
	private final TopCardListener mTopCardListener = new TopCardListener();
	private final Rect mContainer = new Rect();
	private final Rect mChildRect = new Rect();

	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMaxVisible(int maxVisible) {
		mMaxVisible = maxVisible;
		mDataChanged = true;
		requestLayout();
	}

	public void setFlingListener(onFlingListener listener) {
		mFlingListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	/** The object that throws the top card out, as a drag past the threshold does. */
	public TopCardListener getTopCardListener() {
		return mTopCardListener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	/** The top card, or null when the stack is empty. */
	@Override
	public View getSelectedView() {
		return mTopCard;
	}

	@Override
	public void setSelection(int position) {
		// The top card is always item 0; there is no other selection.
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			mTopCard = null;
			int count = mAdapter == null ? 0 : Math.min(mAdapter.getCount(), mMaxVisible);
			// Added bottom card first, so the top card (item 0) is drawn last.
			for (int i = count - 1; i >= 0; i--) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = generateDefaultLayoutParams();
				}
				addViewInLayout(child, -1, lp, true);
				if (i == 0) {
					mTopCard = child;
				}
			}
		}
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
			int wSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
			int hSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
					getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
			child.measure(wSpec, hSpec);
			int gravity = lp.gravity == -1 ? Gravity.TOP | Gravity.START : lp.gravity;
			mContainer.set(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin,
					width - getPaddingRight() - lp.rightMargin, height - getPaddingBottom() - lp.bottomMargin);
			Gravity.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), mContainer, mChildRect,
					getLayoutDirection());
			child.layout(mChildRect.left, mChildRect.top, mChildRect.right, mChildRect.bottom);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FrameLayout.LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mTopCard != null && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTopCard == null) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				mTopCard.setTranslationX(dx);
				mTopCard.setTranslationY(dy);
				if (mFlingListener != null) {
					mFlingListener.onScroll(Math.max(-1f, Math.min(1f, dx / exitThreshold())));
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				performClick();
			} else if (Math.abs(dx) > exitThreshold()) {
				exitTopCard(dx < 0);
			} else {
				resetTopCard();
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			resetTopCard();
			mDragging = false;
			return true;
		default:
			return true;
		}
	}

	/** A tap on the stack is a tap on its top card: the listener hears item 0. */
	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mTopCard == null || mItemClickListener == null) {
			return handled;
		}
		mItemClickListener.onItemClicked(0, mAdapter.getItem(0));
		return true;
	}

	private float exitThreshold() {
		return getWidth() / 4f;
	}

	private void resetTopCard() {
		if (mTopCard != null) {
			mTopCard.setTranslationX(0);
			mTopCard.setTranslationY(0);
			if (mFlingListener != null) {
				mFlingListener.onScroll(0);
			}
		}
	}

	/**
	 * Takes the top card off: the listener removes item 0 from its data, then hears which side it
	 * left by with that item, then hears how many items are left when few remain.
	 */
	private void exitTopCard(boolean left) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		Object item = mAdapter.getItem(0);
		if (mTopCard != null) {
			mTopCard.setVisibility(View.INVISIBLE);
			mTopCard = null;
		}
		mDataChanged = true;
		if (mFlingListener != null) {
			mFlingListener.removeFirstObjectInAdapter();
			if (left) {
				mFlingListener.onLeftCardExit(item);
			} else {
				mFlingListener.onRightCardExit(item);
			}
			int remaining = mAdapter.getCount();
			if (remaining <= MIN_ADAPTER_STACK) {
				mFlingListener.onAdapterAboutToEmpty(remaining);
			}
		}
		requestLayout();
	}

	/**
	 * Throws the top card out as a drag would: it flies off to that side and the listener hears of
	 * its exit when it is gone, not during the call. Does nothing when the stack is empty or a card
	 * is still flying; a stack not laid out yet loses its first item at once.
	 */
	public class TopCardListener {
		public void selectLeft() {
			throwTopCard(true);
		}

		public void selectRight() {
			throwTopCard(false);
		}
	}

	private boolean mThrowing;

	private void throwTopCard(final boolean left) {
		if (mThrowing) {
			return;
		}
		if (mTopCard == null) {
			exitTopCard(left);
			return;
		}
		mThrowing = true;
		mTopCard.animate().translationX(left ? -getWidth() : getWidth()).setDuration(200)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mThrowing = false;
						exitTopCard(left);
					}
				});
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		/** -1 at the left threshold, 0 at rest, 1 at the right threshold. */
		void onScroll(float scrollProgressPercent);
	}
}
