// Stand-in for the ZListView library's BaseSwipeAdapter (its source is not served): a BaseAdapter for rows holding a ZSwipeItem.
package com.socks.zlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.socks.zlistview.widget.ZSwipeItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses make a row with generateView and bind it with fillValues; getView reuses rows. The
 * ZSwipeItem with id getSwipeLayoutResourceId(position) in each row is tracked so that opening one
 * row shuts the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	private final Set<ZSwipeItem> mSwipeItems = new HashSet<ZSwipeItem>();

	private final ZSwipeItem.SwipeListener mOneOpen = new ZSwipeItem.SwipeListener() {
		@Override
		public void onOpen(ZSwipeItem item) {
			for (ZSwipeItem other : mSwipeItems) {
				if (other != item) {
					other.close();
				}
			}
		}
	};

	/** The id of the ZSwipeItem in the row for position. */
	public abstract int getSwipeLayoutResourceId(int position);

	/** Makes a new row for position; fillValues binds it. */
	public abstract View generateView(int position, ViewGroup parent);

	/** Binds a row (new or reused) to position. */
	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
			View swipe = v.findViewById(getSwipeLayoutResourceId(position));
			if (swipe instanceof ZSwipeItem && mSwipeItems.add((ZSwipeItem) swipe)) {
				((ZSwipeItem) swipe).addSwipeListener(mOneOpen);
			}
		}
		fillValues(position, v);
		return v;
	}
}
