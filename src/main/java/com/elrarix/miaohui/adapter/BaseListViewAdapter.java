package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller's list, kept by reference: after changing that list the caller calls
 * notifyDataSetChanged. Each row is inflated from the layout given at construction and bound in
 * convert.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> mList;
	protected int mLayout;

	public BaseListViewAdapter(Context context, List<T> mList, int mLayout) {
		this.context = context;
		this.mList = mList;
		this.mLayout = mLayout;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, mLayout);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * Fills one row from its item.
	 */
	public abstract void convert(ViewHolder holder, T t, int position);
}
