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
 * Cells of the notify radar: each entry is a head image URL, or an empty string for a free cell,
 * which stays blank.
 */
public class NotifyAdapter extends BaseAdapter {

	private Context context;
	private List<String> lists;

	public NotifyAdapter(Context context, List<String> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * Takes the given list by reference; the caller calls notifyDataSetChanged.
	 */
	public void setLists(List<String> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public String getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent,
					false);
		}
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_notify_head);
		String headImg = getItem(position);
		if (TextUtils.isEmpty(headImg)) {
			Picasso.with(context).cancelRequest(ivHead);
			ivHead.setImageDrawable(null);
			ivHead.setVisibility(View.INVISIBLE);
		} else {
			ivHead.setVisibility(View.VISIBLE);
			Picasso.with(context).load(headImg + "?imageView2/2/w/100/format/jpg/interlace/1")
					.into(ivHead);
		}
		return convertView;
	}

}
