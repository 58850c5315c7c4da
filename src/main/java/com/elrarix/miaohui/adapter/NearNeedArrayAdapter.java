/*
 * Shows nearby needs from a list the caller supplies, inflating near_need_item only when no
 * recycled view is given. Tapping the detail area opens NeedDetailActvity with the need id. For an
 * untouched need (opStatus "0"), accept and reject first set the status locally and refresh the
 * list, then report the choice through SelectUser with the stored user id. Accepted needs show a
 * message button in place of accept and reject, and other statuses hide the button area. Avatars
 * load through App.imageDownloader on the given handler.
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
import com.elrarix.miaohui.activity.NeedDetailActvity;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.NearNeed;
import com.elrarix.miaohui.view.RoundImageView;

import java.util.List;

public class NearNeedArrayAdapter extends ArrayAdapter<NearNeed> {
	private Context mContext;
	private int _resource;
	private List<NearNeed> _items;

	private View my_bid_item_all_button_view;
	private RoundImageView riv;
	private TextView nickNameTextView;
	private TextView sexTextView;
	private TextView needTypeTextView;
	private TextView needTimeTextView;
	private TextView priceTextView;
	private ImageButton messageButton;
	private ImageButton agreeButton;
	private ImageButton rejectButton;
	private Handler _handler;

	public NearNeedArrayAdapter(Context context,
			List<NearNeed> objects, Handler handler) {
		// Passes resource 0 because getView inflates its own layout and never relies on
		// ArrayAdapter's default view.
		super(context, 0, objects);
		mContext = context;
		_items = objects;
		_handler = handler;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(mContext);
			v = li.inflate(R.layout.near_need_item, parent, false);
		} else {
			v = convertView;
		}

		// ArrayAdapter's getItem returns the element at this position in the list passed to the
		// constructor.
		final NearNeed need = (NearNeed) getItem(position);

		View my_bid_item_detail_view = v
				.findViewById(R.id.my_bid_item_detail_view);

		riv = (RoundImageView) v.findViewById(R.id.my_bid_item_headImage);
		nickNameTextView = (TextView) v.findViewById(R.id.my_bid_item_nickname);
		sexTextView = (TextView) v.findViewById(R.id.my_bid_item_sex);
		needTypeTextView = (TextView) v.findViewById(R.id.my_bid_item_bidtype);
		needTimeTextView = (TextView) v.findViewById(R.id.my_bid_item_bidtime);
		priceTextView = (TextView) v.findViewById(R.id.my_bid_item_bidprice);
		my_bid_item_all_button_view = v
				.findViewById(R.id.my_bid_item_all_button_view);
		// 回应按钮
		messageButton = (ImageButton) v
				.findViewById(R.id.my_bid_item_message_button);

		// 接受/拒绝
		View buttonView = v.findViewById(R.id.my_bid_item_button_view);
		View bidItemAllButtonView = v
				.findViewById(R.id.my_bid_item_all_button_view);
		agreeButton = (ImageButton) v
				.findViewById(R.id.my_bid_item_agree_button);
		rejectButton = (ImageButton) v
				.findViewById(R.id.my_bid_item_reject_button);

		my_bid_item_detail_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (need != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, NeedDetailActvity.class);

					Bundle mBundle = new Bundle();
					// NeedDetailActvity receives the need's id under the key "needId".
					mBundle.putString("needId", need.getNearNeedId());
					intent.putExtras(mBundle);

					mContext.startActivity(intent);
				}
			}
		});

		// An empty or null head image falls back to the default avatar; otherwise the download is
		// queued for this view.
		if (!TextUtils.isEmpty(need.getHeadImg())) {
			App.imageDownloader.queueImage(_handler, riv, need.getHeadImg());
		} else {
			riv.setImageResource(R.drawable.default_avatar);
		}

		nickNameTextView.setText(need.getNickName());
		sexTextView.setText(need.getSex());
		// The trimmed need type is parsed as an int, so a non-numeric value throws
		// NumberFormatException.
		needTypeTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(need.getNeedType().trim())));
		needTimeTextView.setText(need.getNeedDateTime());
		priceTextView.setText(new StringBuilder(String.valueOf(need.getPrice()))
				.append("元").toString());

		// Read from the "Miaohui" preferences on every bind, then captured with the need id for
		// the agree and reject calls.
		final String userId = PreferencesUtil.getString(mContext, "Miaohui", "userId");
		final String needNearNeedId = need.getNearNeedId();

		if ("0".equals(need.getOpStatus())) {
			// 0为未操作 1为同意，2为拒绝
			buttonView.setVisibility(View.VISIBLE);
			bidItemAllButtonView.setVisibility(View.VISIBLE);
			agreeButton.setVisibility(View.VISIBLE);
			rejectButton.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.GONE);
			agreeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "agree", Toast.LENGTH_SHORT)
							.show();
					// The status is changed before the refresh, so the redraw takes the "1" branch
					// and shows the message button straight away, before SelectUser is called.
					need.setOpStatus("1");
					NearNeedArrayAdapter.this.notifyDataSetChanged();
					// 同意
					SelectUser.getInstance().agreeNearNeed(userId,
							needNearNeedId);

				}
			});

			rejectButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "reject", Toast.LENGTH_SHORT)
							.show();
					// Likewise, setting "2" first makes the refresh draw the row in the rejected
					// state.
					need.setOpStatus("2");
					NearNeedArrayAdapter.this.notifyDataSetChanged();
					// 拒绝
					SelectUser.getInstance().rejectNearNeed(userId,
							needNearNeedId);
				}
			});

		} else if ("1".equals(need.getOpStatus())) { // 已接受，显示 消息按钮
			// An accepted row hides accept and reject and shows the message button in their place.
			messageButton.setVisibility(View.VISIBLE);

			agreeButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);

		} else { // 已拒绝
			// Reached by any status other than "0" or "1", including null.
			buttonView.setVisibility(View.INVISIBLE);

			messageButton.setVisibility(View.INVISIBLE);
			buttonView.setVisibility(View.INVISIBLE);
			bidItemAllButtonView.setVisibility(View.GONE);
		}

		return v;
	}
}
