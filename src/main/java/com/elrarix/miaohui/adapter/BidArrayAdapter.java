/*
 * Renders MyBid items from the list given to ArrayAdapter as my_bid_item rows: text fields come
 * straight from the bid, the head image is queued on App.imageDownloader with the supplied
 * Handler, and the message area is shown only for status "1".
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.view.RoundImageView;

import java.util.List;

public class BidArrayAdapter extends ArrayAdapter<MyBid> {

    private List<MyBid> _items;
    private Context mContext;
    private Handler _handler;

    private int _resource;

	/**
	 * Row views are looked up again in every getView call, so these fields only point at the row
	 * bound last.
	 */
	private RoundImageView riv;
    private TextView nicknameTextView;
    private TextView sexTextView;
    private TextView bidTypeTextView;
    private TextView bidTimeTextView;
    private TextView bidPriceTextView;
    private TextView bidStatusTextView;

    private ImageButton messageButton;

	public BidArrayAdapter(Context context, List<MyBid> items, Handler handler) {
		// Resource id 0 is passed because getView inflates my_bid_item itself and does not rely on
		// a superclass layout.
		super(context, 0, items);
		this.mContext = context;
		this._items = items;
		this._handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if(null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.my_bid_item, parent, false);
        }

        riv = (RoundImageView) view.findViewById(R.id.my_bid_item_headImage);
        nicknameTextView = (TextView) view.findViewById(R.id.my_bid_item_nickname);
        sexTextView = (TextView) view.findViewById(R.id.my_bid_item_sex);
        bidTypeTextView = (TextView) view.findViewById(R.id.my_bid_item_bidtype);
        bidTimeTextView = (TextView) view.findViewById(R.id.my_bid_item_bidtime);
        bidPriceTextView = (TextView) view.findViewById(R.id.my_bid_item_bidprice);
        bidStatusTextView = (TextView) view.findViewById(R.id.my_bid_item_status);

        messageButton = (ImageButton) view.findViewById(R.id.my_bid_item_message_button);
	    View messageView = view.findViewById(R.id.my_bid_item_message_view);

        MyBid bid = getItem(position);
        // An empty or null head image URL queues nothing, leaving whatever image the row view
        // already shows.
        if(!TextUtils.isEmpty(bid.getHeadImg())) {
            App.imageDownloader.queueImage(_handler, riv, bid.getHeadImg());
        }
        nicknameTextView.setText(bid.getNickName());
        sexTextView.setText(bid.getSex());
        bidTypeTextView.setText(bid.getBidType());
        bidTimeTextView.setText(bid.getBidDateTime());
        // The price gets a fixed suffix, so "30" becomes "30元"; the status text comes from
        // Global.getBidStatusString.
        bidPriceTextView.setText(bid.getBidPrice() + "元");
        bidStatusTextView.setText(Global.getBidStatusString(bid.getStatus()));

        // The literal is written first so a null status takes the hidden branch instead of
        // throwing.
        if(!"1".equals(bid.getStatus())) {
	        messageView.setVisibility(View.GONE);
        }
        else {
            messageView.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.VISIBLE);
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

		return view;
	}

}
