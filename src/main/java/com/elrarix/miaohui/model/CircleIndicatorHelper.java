package com.elrarix.miaohui.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * Draws one dot per page along the bottom of a ViewPager, the current page's dot filled. When one
 * page is the video (page 1, after the first photo), the video view is shown on that page only.
 */
public class CircleIndicatorHelper {

	private static final int VIDEO_PAGE = 1;

	private final Context context;
	private final boolean hasVideo;
	private final ImageView videoView;
	private ViewPager viewPager;
	private int currentPage;
	private int fillColor = Color.WHITE;
	private int defaultColor = Color.GRAY;
	private float radius;
	private final Dots dots = new Dots();

	public CircleIndicatorHelper(Context context, boolean hasVideo, ImageView videoView) {
		this.context = context;
		this.hasVideo = hasVideo;
		this.videoView = videoView;
		setRadius(4);
	}

	public void setViewpager(ViewPager viewPager) {
		this.viewPager = viewPager;
		currentPage = viewPager.getCurrentItem();
		viewPager.getOverlay().add(dots);
		viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				dots.setBounds(0, 0, right - left, bottom - top);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				showVideoView();
				CircleIndicatorHelper.this.viewPager.invalidate();
			}
		});
		showVideoView();
	}

	/** Colour of the current page's dot, as #rrggbb. */
	public void setFillColor(String color) {
		fillColor = Color.parseColor(color);
		invalidate();
	}

	/** Colour of the other dots, as #rrggbb. */
	public void setDefaultColor(String color) {
		defaultColor = Color.parseColor(color);
		invalidate();
	}

	/** Dot radius in dp. */
	public void setRadius(int radiusDp) {
		radius = radiusDp * context.getResources().getDisplayMetrics().density;
		invalidate();
	}

	private void invalidate() {
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	private void showVideoView() {
		if (videoView != null) {
			videoView.setVisibility(hasVideo && currentPage == VIDEO_PAGE ? View.VISIBLE : View.GONE);
		}
	}

	/** Drawn over the pager; it follows the pager's scroll so the dots stay in place. */
	private class Dots extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count == 0) {
				return;
			}
			float spacing = radius * 3;
			float startX = viewPager.getScrollX() + (viewPager.getWidth() - spacing * (count - 1)) / 2f;
			float y = viewPager.getHeight() - radius * 3;
			for (int i = 0; i < count; i++) {
				paint.setColor(i == currentPage ? fillColor : defaultColor);
				canvas.drawCircle(startX + i * spacing, y, radius, paint);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
