/*
 * Arranges children in rows that wrap, and keeps the measuring and placing in two static helpers
 * that take any ViewGroup, so FlowRadioGroup can share them. Both helpers visit the children in
 * the same order, skip GONE ones and wrap on the same test, so the rows placed match the rows
 * measured. layoutLines only reads measured sizes, so it depends on measureLines having run first.
 * Children must carry MarginLayoutParams, which the layout-params overrides at the end guarantee.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next child (with its margins)
 * does not fit in the width that is left.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = measureLines(this, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutLines(this, r - l);
	}

	/** Measures the group's children in wrapped lines and answers the width and height it wants. */
	static int[] measureLines(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int padding = group.getPaddingLeft() + group.getPaddingRight();
		// An UNSPECIFIED width means no limit, so every child stays on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - padding;

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// Each child is measured against the group's own spec minus padding and its margins,
			// so a match_parent child takes the whole inner width.
			child.measure(getChildMeasureSpec(widthMeasureSpec, padding + lp.leftMargin + lp.rightMargin, lp.width),
					getChildMeasureSpec(heightMeasureSpec, group.getPaddingTop() + group.getPaddingBottom()
							+ lp.topMargin + lp.bottomMargin, lp.height));
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// lineWidth > 0 keeps a child wider than the line on a row of its own instead of
			// leaving an empty row before it. Example with a limit of 300 and children 120 wide:
			// 120, then 240, then 360 > 300 wraps, giving rows of 240 and 120 and usedWidth 240.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// The last row never meets the wrap test, so it is added here.
		usedWidth = Math.max(usedWidth, lineWidth);
		totalHeight += lineHeight;

		// An EXACTLY width is taken as given; otherwise the widest row plus padding is asked for,
		// and resolveSize caps it at an AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + padding;
		return new int[] { resolveSize(width, widthMeasureSpec),
				resolveSize(totalHeight + group.getPaddingTop() + group.getPaddingBottom(), heightMeasureSpec) };
	}

	/** Places the measured children of a group of the given width in wrapped lines. */
	static void layoutLines(ViewGroup group, int width) {
		int maxRight = width - group.getPaddingRight();
		int x = group.getPaddingLeft();
		int y = group.getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The same wrap test as in measuring: x past the left padding means the row already
			// holds something.
			if (x > group.getPaddingLeft() && x + childWidth > maxRight) {
				x = group.getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Together with generateLayoutParams(LayoutParams), this converts children added with
		// plain params, so the MarginLayoutParams casts in both helpers hold.
		return p instanceof MarginLayoutParams;
	}
}
