package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of a skill's album images, one image URL per cell.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public ImageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Takes the given list by reference and redraws the grid.
	 */
	public void change(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.imageview_item, parent,
					false);
		}
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
		String url = getItem(position);
		// A blank URL leaves the cell empty; the resize query is appended after "?".
		if (TextUtils.isEmpty(url)) {
			Picasso.with(context).cancelRequest(ivImage);
			ivImage.setImageDrawable(null);
		} else {
			Picasso.with(context).load(url + "?imageView2/2/w/200/format/jpg/interlace/1")
					.into(ivImage);
		}
		return convertView;
	}

}
