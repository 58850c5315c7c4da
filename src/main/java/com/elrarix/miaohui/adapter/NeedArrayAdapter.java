/*
 * Lists the user's own needs from the supplied SNeed list, one need_manager_item row each, showing
 * the service-type label, the publish time and how many people agreed.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.SNeed;
import com.elrarix.miaohui.view.RoundImageView;

import java.util.List;

public class NeedArrayAdapter extends ArrayAdapter<SNeed> {
	private Context mContext;
	private int _resource;
	private List<SNeed> _items;

	private Handler _handler;

	private RoundImageView riv;
	private TextView serviceTypeTextView;
	private TextView needTimeTextView;
	private TextView numbersTextView;

	public NeedArrayAdapter(Context context,
			List<SNeed> objects, Handler handler) {
		// Resource 0 is passed because getView inflates need_manager_item itself.
		super(context, 0, objects);
		mContext = context;
		_items = objects;
		_handler = handler;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(mContext);
			v = li.inflate(R.layout.need_manager_item, parent, false);
		} else {
			v = convertView;
		}

		serviceTypeTextView = (TextView) v.findViewById(R.id.need_manage_item_servicetype);
		needTimeTextView = (TextView) v.findViewById(R.id.need_manage_item_needtime);
		numbersTextView = (TextView) v.findViewById(R.id.need_manage_item_numbers);

		SNeed need = (SNeed) getItem(position);

		// The trimmed need type is parsed as an int before being mapped to a label, so a
		// non-numeric value throws.
		serviceTypeTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(need.getNeedType().trim())));
		needTimeTextView.setText(need.getPublishDateTime());
		// An agree count of 3, for example, shows as "3人".
		numbersTextView.setText(new StringBuilder(String.valueOf(need.getAgreeCount())).append("人").toString());

		return v;
	}
}
