/*
 * Draws a looping list of strings and lets the user drag through it. A drag adds to mMoveLen, and
 * moveBy turns each whole row of drag into a change of mCurrentSelected, keeping only the part-row
 * offset. onDraw draws rows around the selection shifted by that offset, shrinking and fading them
 * with their distance from the centre. On release the offset snaps to the nearest row and the
 * listener gets the selected text.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker over a list of strings that goes round (after the last entry comes the first).
 * The selected entry is drawn large in the middle with its neighbours above and below; dragging
 * moves the selection, and on release the listener gets the selected text.
 */
public class PickerView extends View {

	/**
	 * onDraw draws one more row beyond this on each side, so a row sliding in during a drag is
	 * already drawn.
	 */
	private static final int SHOWN_EACH_SIDE = 2;

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mMaxTextSize;
	private final float mMinTextSize;
	private final int mItemHeight;

	private float mLastY;
	private float mMoveLen;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
		// The smallest text is 60% of the largest, and a row is 1.8 times the largest text size
		// tall.
		mMinTextSize = mMaxTextSize * 0.6f;
		mItemHeight = (int) (mMaxTextSize * 1.8f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setData(List<String> data) {
		mDataList = data;
		mCurrentSelected = 0;
		mMoveLen = 0;
		requestLayout();
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** Selects entry selected; an index past the end goes round to the start. */
	public void setSelected(int selected) {
		if (mDataList.isEmpty()) {
			return;
		}
		mCurrentSelected = wrap(selected);
		mMoveLen = 0;
		invalidate();
	}

	private int wrap(int index) {
		int size = mDataList.size();
		// Java's % keeps the sign of the dividend, so size is added before the second %. Example
		// with 5 entries: -1 gives (-1 + 5) % 5 = 4, and 7 gives 2.
		return ((index % size) + size) % size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mPaint.setTextSize(mMaxTextSize);
		float width = 0;
		for (String s : mDataList) {
			width = Math.max(width, mPaint.measureText(s));
		}
		// Asks for room for the selected row plus SHOWN_EACH_SIDE rows above and below it, which
		// is 5 rows.
		int height = mItemHeight * (2 * SHOWN_EACH_SIDE + 1);
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList.isEmpty()) {
			return;
		}
		float centerY = getHeight() / 2f;
		for (int i = -SHOWN_EACH_SIDE - 1; i <= SHOWN_EACH_SIDE + 1; i++) {
			float y = centerY + i * mItemHeight + mMoveLen;
			// distance runs from 0 at the centre to 1 at three rows away and beyond, and sets both
			// the text size and the alpha. At 1 the alpha is 255 × 0.3 = 76.
			float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * (SHOWN_EACH_SIDE + 1)));
			mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance);
			mPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Moves the baseline so the middle of the text lies on y.
			float baseline = y - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(mDataList.get(wrap(mCurrentSelected + i)), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - mLastY);
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// mMoveLen is always under one row here, so adding half a row only crosses a whole row
			// when more than half a row was dragged. Example with a row height of 70: 40 > 35, 40
			// + 35 = 75 makes one step, and the selection moves back one entry.
			if (Math.abs(mMoveLen) > mItemHeight / 2f) {
				moveBy(mMoveLen > 0 ? mItemHeight / 2f : -mItemHeight / 2f);
			}
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				// Called on every release or cancel, even when the selection has not changed.
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			return true;
		default:
			return true;
		}
	}

	/** Moves the entries down by dy (up when negative), stepping the selection a row at a time. */
	private void moveBy(float dy) {
		mMoveLen += dy;
		// The int cast truncates toward zero, so what is left of mMoveLen stays strictly between
		// minus one row and one row.
		int steps = (int) (mMoveLen / mItemHeight);
		if (steps != 0) {
			// Dragging down brings earlier entries to the centre, so the index goes down. Example
			// with a row height of 70 and mMoveLen 150: 2 steps back, and 10 is left over.
			mCurrentSelected = wrap(mCurrentSelected - steps);
			mMoveLen -= steps * mItemHeight;
		}
		invalidate();
	}
}
