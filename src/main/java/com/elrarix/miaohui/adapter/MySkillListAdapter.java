/*
 * Feeds a grid straight from two static arrays of MeFabuXuqiuActivity, with no list of its own:
 * the count comes from textsstr, and each cell gets the image id and the text at its position.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.MeFabuXuqiuActivity;

/**
 * Grid of the need types one can publish: cell i shows MeFabuXuqiuActivity.imagesId[i] above
 * MeFabuXuqiuActivity.textsstr[i].
 */
public class MySkillListAdapter extends BaseAdapter {

	private Context context;

	public MySkillListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// imagesId is read at the same positions, so it needs at least as many entries as
		// textsstr, or getView throws ArrayIndexOutOfBoundsException for the last cells.
		return MeFabuXuqiuActivity.textsstr.length;
	}

	@Override
	public String getItem(int position) {
		return MeFabuXuqiuActivity.textsstr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when none is offered for reuse; both the image and the text are
		// set every time, so a reused cell shows nothing of its old position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_skilllist_item_fabuxuqiu, parent, false);
		}
		ImageView ivSkill = (ImageView) convertView.findViewById(R.id.iv_skill);
		TextView tvSkill = (TextView) convertView.findViewById(R.id.tv_skill);
		ivSkill.setImageResource(MeFabuXuqiuActivity.imagesId[position]);
		tvSkill.setText(getItem(position));
		return convertView;
	}

}
