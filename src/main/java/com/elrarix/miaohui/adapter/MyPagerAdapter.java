package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrarix.miaohui.activity.MediaPlayerActivity;

import java.util.List;

/**
 * Pages a fixed list of views, one view per page, in list order. In the profile form, when
 * isvideoimg is true, page 1 is the video's cover: tapping it, or the play icon videoiv, opens
 * MediaPlayerActivity with the video URL.
 */
public class MyPagerAdapter extends PagerAdapter {

	private final List<? extends View> mListViews;
	private Context context;
	private String videourl;

	public MyPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	public MyPagerAdapter(ImageView videoiv, String videourl, Context context,
			List<ImageView> mListViews, Boolean isvideoimg) {
		this.mListViews = mListViews;
		this.context = context;
		this.videourl = videourl;
		if (Boolean.TRUE.equals(isvideoimg)) {
			View.OnClickListener playVideo = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playVideo();
				}
			};
			if (videoiv != null) {
				videoiv.setOnClickListener(playVideo);
			}
			if (mListViews.size() > 1) {
				mListViews.get(1).setOnClickListener(playVideo);
			}
		}
	}

	private void playVideo() {
		Intent intent = new Intent(context, MediaPlayerActivity.class);
		intent.putExtra("videoUrl", videourl);
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
