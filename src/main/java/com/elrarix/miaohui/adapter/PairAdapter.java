/*
 * Binds Pair objects to pair_item rows, caching the three child views in a holder kept as the
 * row's tag, so a reused row skips the lookups. Each row gets the nickname and the pair time, and
 * its head image is loaded with Picasso from the URL plus a resize query.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.Pair;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of the pair list: head image, nickname and the time of pairing. The list is kept by
 * reference; the caller changes it and calls notifyDataSetChanged.
 */
public class PairAdapter extends BaseAdapter {

	private Context context;
	private List<Pair> pairs;

	public PairAdapter(Context context, List<Pair> pairs) {
		this.context = context;
		this.pairs = pairs;
	}

	@Override
	public int getCount() {
		// Needs a non-null list, because its size is read directly.
		return pairs.size();
	}

	@Override
	public Pair getItem(int position) {
		return pairs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pair_item, parent, false);
			vh = new ViewHolder();
			vh.ivHead = (ImageView) convertView.findViewById(R.id.pair_item_head);
			vh.tvNickName = (TextView) convertView.findViewById(R.id.pair_item_nickname);
			vh.tvPairTime = (TextView) convertView.findViewById(R.id.pair_item_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Pair pair = getItem(position);
		vh.tvNickName.setText(pair.getNickName());
		vh.tvPairTime.setText(pair.getPairTime());
		// With no head URL the pending load is cancelled and the image cleared, so a reused row
		// neither keeps the previous pair's face nor receives it from a late load.
		if (TextUtils.isEmpty(pair.getHeadImg())) {
			Picasso.with(context).cancelRequest(vh.ivHead);
			vh.ivHead.setImageDrawable(null);
		} else {
			Picasso.with(context)
					.load(pair.getHeadImg() + "?imageView2/2/w/100/format/jpg/interlace/1")
					.into(vh.ivHead);
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; one is made for each inflated row.
	 */
	private static class ViewHolder {
		ImageView ivHead;
		TextView tvNickName;
		TextView tvPairTime;
	}

}
