/*
 * currentItem and scrollOffset are the state every method shares: onTouchEvent feeds finger
 * movement into scrollBy, which turns whole row heights of offset into steps of currentItem, and
 * onDraw places each row from both. The adapter supplies the count, the texts and the widest text
 * length, so nothing is drawn or dragged until setAdapter is called. Listeners hear
 * onScrollingStarted on a drag's first move and onScrollingFinished on release or cancel.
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
 * A wheel picker: shows VISIBLE_ITEMS items of its adapter around the current one, which sits in
 * the middle band with the label after it. Dragging up or down turns the wheel item by item; on
 * release it settles on the nearest item and tells the scrolling listeners.
 */
public class WheelView extends View {

	/**
	 * Rows in the middle band plus two above and two below; onMeasure takes the height from it.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Twice the text size, so row spacing follows the font size set in the constructor.
	 */
	private final int itemHeight;
	private final int labelGap;

	/** How far the items are drawn below their rest position while dragging. */
	private float scrollOffset;
	/**
	 * Y of the previous touch event; each move scrolls by the difference from it.
	 */
	private float lastY;
	/**
	 * Set on a drag's first move and cleared on release, so each listener hears one start and one
	 * finish per drag.
	 */
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		itemHeight = (int) (textPaint.getTextSize() * 2);
		labelGap = (int) (textPaint.getTextSize() / 3);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Keeps the current item, moved back to the last one if the new adapter is shorter. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** A cyclic wheel goes from its last item on to its first and back. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// A cyclic wheel wraps the index: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11 and
		// 13 gives 1; otherwise the index is clamped to 0..count-1.
		currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		scrollOffset = 0;
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float itemsWidth() {
		if (adapter == null) {
			return 0;
		}
		// Width of the widest item, taken as getMaximumLength digit widths.
		return textPaint.measureText("0") * adapter.getMaximumLength();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = itemsWidth() + getPaddingLeft() + getPaddingRight();
		if (label != null) {
			width += labelGap + textPaint.measureText(label);
		}
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		float textX = getWidth() / 2f;
		if (label != null) {
			// Shifts the items left by half the label's share, so items and label together sit
			// centred in the view.
			textX -= (labelGap + textPaint.measureText(label)) / 2f;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Distance from a row's centre to its baseline that centres the glyphs vertically.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// Three rows each side, one more than are visible, so a row sliding in during a drag is
		// already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			canvas.drawText(adapter.getItem(index), textX, y + baseline, textPaint);
		}
		if (label != null) {
			// The same paint draws the items, so its alignment is set back to CENTER after the
			// label.
			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, textX + itemsWidth() / 2f + labelGap, centerY + baseline, textPaint);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settle on the item nearest the middle band.
			if (Math.abs(scrollOffset) > itemHeight / 2f) {
				// Past half a row, a half-row push makes scrollBy step once: with itemHeight 100
				// and offset 60 the offset becomes 110, the wheel steps to the previous item with
				// 10 left, and that leftover is then dropped.
				scrollBy(scrollOffset > 0 ? itemHeight / 2f : -itemHeight / 2f);
			}
			scrollOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** Moves the items down by dy pixels (up when negative), stepping the current item. */
	private void scrollBy(float dy) {
		int count = getItemsCount();
		scrollOffset += dy;
		// The cast truncates toward zero, so only whole rows of offset step the item; a positive
		// offset (dragging down) moves to earlier items.
		int steps = (int) (scrollOffset / itemHeight);
		if (steps != 0) {
			int item = currentItem - steps;
			if (cyclic) {
				item = ((item % count) + count) % count;
			} else if (item < 0 || item > count - 1) {
				// At item 0 with itemHeight 100, an offset of 120 gives item -1, which is clamped
				// back to 0 with the offset dropped.
				item = Math.max(0, Math.min(item, count - 1));
				scrollOffset = 0;
				steps = 0;
			}
			currentItem = item;
			scrollOffset -= steps * itemHeight;
		}
		// Stops a non-cyclic wheel from being dragged beyond its first or last item.
		if (!cyclic && ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0))) {
			scrollOffset = 0;
		}
		invalidate();
	}
}
