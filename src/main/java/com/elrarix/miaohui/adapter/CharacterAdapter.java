/*
 * Feeds a grid from a list of strings held by reference: getView inflates character_item only when
 * no cell is offered for reuse, then writes the item's text into tv_character.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrarix.miaohui.R;

import java.util.List;

/**
 * Grid of character tags (a skill's "nature" entries), one text per cell.
 */
public class CharacterAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public CharacterAdapter(Context context, List<String> list) {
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
		// A null list counts as empty, so change(null) clears the grid.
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
		// A reused cell keeps its layout and gets only new text below, so every cell must have its
		// text set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.character_item, parent,
					false);
		}
		TextView tvCharacter = (TextView) convertView.findViewById(R.id.tv_character);
		tvCharacter.setText(getItem(position));
		return convertView;
	}

}
