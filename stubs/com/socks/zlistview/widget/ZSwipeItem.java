// Stand-in for the ZListView library's ZSwipeItem (its source is not served): a list row whose surface slides aside to show a bottom view.
package com.socks.zlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout of two children: the first is the bottom view, the last the surface view over it.
 * The bottom view sits at the drag edge. Dragging the surface away from that edge opens the item
 * by the bottom view's width; past half way it stays open, otherwise it shuts. A tap on a shut
 * item is passed to the list it is in as an item click; a tap on an open item shuts it. The
 * bottom view of a shut item is hidden, so it takes no taps.
 */
public class ZSwipeItem extends FrameLayout {

	public interface SwipeListener {
		void onOpen(ZSwipeItem item);
	}

	private ShowMode mShowMode = ShowMode.PullOut;
	private DragEdge mDragEdge = DragEdge.Right;
	private boolean mOpen;
	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();

	private final int mTouchSlop;
	private float mDownX, mDownY;
	private float mStartOffset;
	private boolean mDragging;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		requestLayout();
	}

	public void setDragEdge(DragEdge edge) {
		mDragEdge = edge;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener listener) {
		mSwipeListeners.add(listener);
	}

	public void open() {
		boolean wasOpen = mOpen;
		mOpen = true;
		applyOffset(getBottomWidth());
		if (!wasOpen) {
			for (SwipeListener l : mSwipeListeners) {
				l.onOpen(this);
			}
		}
	}

	public void close() {
		mOpen = false;
		applyOffset(0);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	private View getSurfaceView() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
	}

	private int getBottomWidth() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		if (bottomView == null) {
			return;
		}
		int width = right - left;
		int bw = bottomView.getMeasuredWidth();
		int l = mDragEdge == DragEdge.Right ? width - getPaddingRight() - bw : getPaddingLeft();
		bottomView.layout(l, bottomView.getTop(), l + bw, bottomView.getBottom());
		if (!mDragging) {
			applyOffset(mOpen ? bw : 0);
		}
	}

	/** Places the views for an item opened by offset pixels (0 is shut). */
	private void applyOffset(float offset) {
		View bottom = getBottomView();
		View surface = getSurfaceView();
		if (bottom == null) {
			return;
		}
		int bw = getBottomWidth();
		float sign = mDragEdge == DragEdge.Right ? -1 : 1;
		surface.setTranslationX(sign * offset);
		bottom.setTranslationX(mShowMode == ShowMode.PullOut ? -sign * (bw - offset) : 0);
		bottom.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		return getBottomView() != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mStartOffset = mOpen ? getBottomWidth() : 0;
		mDragging = false;
	}

	private void startDrag() {
		mDragging = true;
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && isHorizontalDrag(ev)) {
				startDrag();
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && isHorizontalDrag(ev)) {
				startDrag();
			}
			if (mDragging) {
				float dx = ev.getX() - mDownX;
				float offset = mStartOffset + (mDragEdge == DragEdge.Right ? -dx : dx);
				applyOffset(Math.max(0, Math.min(getBottomWidth(), offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				float dx = ev.getX() - mDownX;
				float offset = mStartOffset + (mDragEdge == DragEdge.Right ? -dx : dx);
				if (offset > getBottomWidth() / 2f) {
					open();
				} else {
					close();
				}
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				if (mOpen) {
					close();
				} else {
					clickInList();
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** Reports this row to the enclosing list as an item click, as the list does for its rows. */
	private void clickInList() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			boolean enabled = !(list.getAdapter() instanceof ListAdapter)
					|| ((ListAdapter) list.getAdapter()).isEnabled(position);
			if (position != AdapterView.INVALID_POSITION && enabled) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
