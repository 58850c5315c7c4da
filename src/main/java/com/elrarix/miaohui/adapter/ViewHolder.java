package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for BaseListViewAdapter. It is kept as the row view's tag and remembers each child
 * view once it has been looked up by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * Inflates layoutId when there is no row to reuse; otherwise returns the holder the reused row
	 * carries.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * The row's child with the given id, cast to what the caller assigns it to.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
