/*
 * Renders MyBid items as my_bid_service_item rows for bids the user can act on. Tapping the detail
 * area starts MyBidServiceDetailActvity with the bid's fields in a Bundle. The row layout depends
 * on status: "0" shows agree and reject buttons, "1" shows the message button, and anything else
 * shows the status text and hides the button area. Agree and reject first change the bid's status
 * in the list, then refresh through notifyDataSetChanged so the row redraws in its new state, and
 * then call SelectUser with the stored user id and the bid id.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.MyBidServiceDetailActvity;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.Global;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.view.RoundImageView;

import java.util.List;

public class BidServiceArrayAdapter extends ArrayAdapter<MyBid> {

    private List<MyBid> _items;
    private Context mContext;
    private Handler _handler;

    private int _resource;

	/**
	 * Refilled in every getView call, so these fields only refer to the row bound last; the
	 * listeners below use final locals instead.
	 */
	private RoundImageView riv;
    private TextView nicknameTextView;
    private TextView sexTextView;
    private TextView bidTypeTextView;
    private TextView bidTimeTextView;
    private TextView bidPriceTextView;
    private TextView bidStatusTextView;

    private TextView bidRecordTextView;

    private ImageButton messageButton;
    private ImageButton agreeButton;
    private ImageButton rejectButton;

	public BidServiceArrayAdapter(Context context, List<MyBid> items, Handler handler) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0, items);
		this.mContext = context;
		this._items = items;
		this._handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if(null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.my_bid_service_item, parent, false);
        }

        View detailView = view.findViewById(R.id.my_bid_item_detail_view);
        riv = (RoundImageView) view.findViewById(R.id.my_bid_item_headImage);
        nicknameTextView = (TextView) view.findViewById(R.id.my_bid_item_nickname);
        sexTextView = (TextView) view.findViewById(R.id.my_bid_item_sex);
        bidTypeTextView = (TextView) view.findViewById(R.id.my_bid_item_bidtype);
        bidRecordTextView = (TextView) view.findViewById(R.id.my_bid_item_bidrecord);
        bidTimeTextView = (TextView) view.findViewById(R.id.my_bid_item_bidtime);
        bidPriceTextView = (TextView) view.findViewById(R.id.my_bid_item_bidprice);
        bidStatusTextView = (TextView) view.findViewById(R.id.my_bid_item_status);

        messageButton = (ImageButton) view.findViewById(R.id.my_bid_item_message_button);
	    View buttonView = view.findViewById(R.id.my_bid_item_button_view);
	    View allButtonView = view.findViewById(R.id.my_bid_item_all_button_view);
        agreeButton = (ImageButton) view.findViewById(R.id.my_bid_item_agree_button);
        rejectButton = (ImageButton) view.findViewById(R.id.my_bid_item_reject_button);

        // bid is final so the detail, agree and reject listeners act on the item bound in this
        // call.
        final MyBid bid = getItem(position);
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bid != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyBidServiceDetailActvity.class);

                    // The bid object itself is not passed; its fields are copied one by one as
                    // String extras, so a field added to MyBid needs its own putString here to
                    // reach the activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("bidId", bid.getBidId());
                    bundle.putString("nickName", bid.getNickName());
                    bundle.putString("headImg", bid.getHeadImg());
                    bundle.putString("sex", bid.getSex());
                    bundle.putString("bidType", bid.getBidType());
                    bundle.putString("bidRecord", bid.getBidRecord());
                    bundle.putString("bidDateTime", bid.getBidDateTime());
                    bundle.putString("bidPrice", bid.getBidPrice());
                    bundle.putString("status", bid.getStatus());
                    bundle.putString("bidMessage", bid.getBidMessage());
                    bundle.putString("voiceUrl", bid.getVoiceUrl());
                    bundle.putString("videoAuth", bid.getVideoUrl());
                    bundle.putString("longitude", bid.getLongitude());
                    bundle.putString("latitude", bid.getLatitude());

                    bundle.putString("videoImg", bid.getVideoImg());
                    bundle.putString("videoUrl", bid.getVideoUrl());
                    bundle.putString("phoneNum", bid.getPhoneNum());
                    bundle.putString("lastActivityTime", bid.getLastActivityTime());
                    bundle.putString("targetUserId", bid.getTargetUserId());

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        // An empty head image URL queues no download.
        if(!TextUtils.isEmpty(bid.getHeadImg())) {
            App.imageDownloader.queueImage(_handler, riv, bid.getHeadImg());
        }
        nicknameTextView.setText(bid.getNickName());
        sexTextView.setText(bid.getSex());
        bidTypeTextView.setText(bid.getBidType());
        bidRecordTextView.setText(bid.getBidRecord());
        bidTimeTextView.setText(bid.getBidDateTime());
        bidPriceTextView.setText(bid.getBidPrice() + "元");
        bidStatusTextView.setText(Global.getBidStatusString(bid.getStatus()));

        // The user id is read from the "Miaohui" preferences on every getView call and, with
        // bidId, captured as a final local for the button listeners.
        final String userId = PreferencesUtil.getString(mContext, "Miaohui", "userId");
        final String bidId = bid.getBidId();
        // Status "0" is the only state with active agree and reject buttons; the status text and
        // message button are hidden so only those buttons show.
        if("0".equals(bid.getStatus())) {
            allButtonView.setVisibility(View.VISIBLE);
            bidStatusTextView.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "agree", Toast.LENGTH_SHORT).show();
                    // Status is set before the refresh so the redraw takes the "1" branch, hiding
                    // the buttons and showing the message button; the local change is made before
                    // SelectUser.agreeBid runs and nothing here undoes it.
                    bid.setStatus("1");
                    notifyDataSetChanged();// 刷新
                    SelectUser.getInstance();
                    SelectUser.agreeBid(userId, bidId);
                }
            });
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "reject", Toast.LENGTH_SHORT).show();
                    // Same order as agree, with status "2", so the redraw falls into the last
                    // branch and shows the status text.
                    bid.setStatus("2");
                    notifyDataSetChanged();
                    SelectUser.getInstance();
                    SelectUser.rejectBid(userId, bidId);
                }
            });
        }
        else if("1".equals(bid.getStatus())) {
            // Status "1" keeps the button area visible but swaps the agree and reject buttons for
            // the message button.
            allButtonView.setVisibility(View.VISIBLE);
            bidStatusTextView.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
            messageButton.setVisibility(View.VISIBLE);
        }
        else {
            bidStatusTextView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button area's space, so the row layout does not
            // shift for other statuses.
            allButtonView.setVisibility(View.INVISIBLE);
        }
		return view;
	}

}
