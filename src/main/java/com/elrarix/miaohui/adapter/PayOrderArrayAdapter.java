package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.PayOrder;

import java.util.List;

/**
 * Rows of the user's orders. Head images go through App.imageDownloader, which posts
 * what 1000 with an ImageDownloadModel to the handler given here.
 */
public class PayOrderArrayAdapter extends ArrayAdapter<PayOrder> {

	private Context mContext;
	private Handler _handler;

	public PayOrderArrayAdapter(Context context, List<PayOrder> items, Handler handler) {
		// Resource 0 is passed because getView inflates R.layout.pay_order_item itself.
		super(context, 0, items);
		this.mContext = context;
		this._handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(R.layout.pay_order_item, parent, false);
		}
		ImageView headImageView = (ImageView) view.findViewById(R.id.pay_order_item_headImage);
		TextView nicknameTextView = (TextView) view.findViewById(R.id.pay_order_item_nickname);
		TextView typeTextView = (TextView) view.findViewById(R.id.pay_order_item_type);
		TextView timeTextView = (TextView) view.findViewById(R.id.pay_order_item_time);
		TextView priceTextView = (TextView) view.findViewById(R.id.pay_order_item_price);

		PayOrder payOrder = getItem(position);
		// Cleared first so a recycled row does not keep the previous order's picture.
		headImageView.setImageDrawable(null);
		if (!TextUtils.isEmpty(payOrder.getHeadImg())) {
			App.imageDownloader.queueImage(_handler, headImageView, payOrder.getHeadImg());
		}
		nicknameTextView.setText(payOrder.getNickName());
		typeTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(payOrder.getType().trim())));
		timeTextView.setText(payOrder.getAppointTime());
		priceTextView.setText(payOrder.getPrice() + "元");
		return view;
	}

}
