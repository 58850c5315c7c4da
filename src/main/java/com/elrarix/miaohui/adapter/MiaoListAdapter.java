/*
 * Lists MiaoDataInfo nicknames as plain 16 sp text rows, and getCount treats a null list as empty.
 * getView builds a new TextView on every call and ignores convertView.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrarix.miaohui.model.MiaoDataInfo;

import java.util.List;

public class MiaoListAdapter extends BaseAdapter {  
	
	private Context context;
	private List<MiaoDataInfo> miaoList;
	
	public MiaoListAdapter(Context ct, List<MiaoDataInfo> miaoList) {
		this.context = ct;
		this.miaoList = miaoList;
	}
	@Override
	public int getCount() {
		return miaoList != null ? miaoList.size() : 0;
	}

	@Override
	public MiaoDataInfo getItem(int position) {
		// Indexes the list directly, so it needs a non-null list and a position below getCount.
		return miaoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = new TextView(context);
		v.setTextSize(16);
		v.setText(getItem(position).getNickName());
		return v;						
	}

}
